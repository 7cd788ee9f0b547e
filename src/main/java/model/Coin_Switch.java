/*
 * Serializable holder of seven String switch and status fields, each with a plain getter and
 * setter. No serialVersionUID is declared, so the computed one changes whenever members change.
 */
package model;

import java.io.Serializable;

public class Coin_Switch implements Serializable{
   	 
	private String attorn;
	/**
	 * is_switch and url have no access modifier. Classes in package model can read and write them
	 * directly as well as through the accessors.
	 */
	String is_switch;
	String url;
	private String wx_status;
	private String wx_name;
	private String aid;
    
	/**
	 * Also set through its setter, with no check on the value.
	 */
	private String risk_desc;
    
	public String getRisk_desc() {
		return risk_desc;
	}
	public void setRisk_desc(String risk_desc) {
		this.risk_desc = risk_desc;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getAttorn() {
		return attorn;
	}
	public void setAttorn(String attorn) {
		this.attorn = attorn;
	}
	public String getIs_switch() {
		return is_switch;
	}
	public void setIs_switch(String is_switch) {
		this.is_switch = is_switch;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getWx_status() {
		return wx_status;
	}
	public void setWx_status(String wx_status) {
		this.wx_status = wx_status;
	}
	public String getWx_name() {
		return wx_name;
	}
	public void setWx_name(String wx_name) {
		this.wx_name = wx_name;
	}
}
