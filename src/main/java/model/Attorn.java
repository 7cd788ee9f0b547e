/*
 * Serializable bean with eight String fields, each behind a plain getter and setter. The setters
 * store whatever they are given and check nothing about the values or how they relate.
 */
package model;

import java.io.Serializable;

public class Attorn implements Serializable {

	/**
	 * Changing this constant breaks deserialization of instances saved with the old value.
	 */
	private static final long serialVersionUID = -2163111895567267276L;
	private String title;
	private String url;
    private String num_id;
    private String shouyilv;
    private String money;
    /**
     * The rate and the two money limits are plain text. Nothing here keeps the minimum at or below
     * the maximum.
     */
    private String attorn_handling_rate;    
    private String max_attorn_money;    
    private String min_attorn_money;
    
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getNum_id() {
		return num_id;
	}
	public void setNum_id(String num_id) {
		this.num_id = num_id;
	}
	public String getShouyilv() {
		return shouyilv;
	}
	public void setShouyilv(String shouyilv) {
		this.shouyilv = shouyilv;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getAttorn_handling_rate() {
		return attorn_handling_rate;
	}
	public void setAttorn_handling_rate(String attorn_handling_rate) {
		this.attorn_handling_rate = attorn_handling_rate;
	}
	public String getMax_attorn_money() {
		return max_attorn_money;
	}
	public void setMax_attorn_money(String max_attorn_money) {
		this.max_attorn_money = max_attorn_money;
	}
	public String getMin_attorn_money() {
		return min_attorn_money;
	}
	public void setMin_attorn_money(String min_attorn_money) {
		this.min_attorn_money = min_attorn_money;
	}
  	    
}
