/*
 * Serializable bean that holds the detail fields of one attorn record, all as Strings with plain
 * getters and setters. The accessors appear in a different order from the field declarations, but
 * every field has exactly one getter and one setter. No accessor validates, parses or converts the
 * value it passes.
 */
package model;

import java.io.Serializable;

public class AttornDetail implements Serializable {

	/**
	 * Fixed so that stored instances stay readable. Altering it, or changing fields in an
	 * incompatible way, makes old serialized data fail to load.
	 */
	private static final long serialVersionUID = -5699649077118741302L;
	private String title;
	private String url;
	private String attorn_desc;
	private String qx_desc;
	private String tx_desc;
	private String num_id;
	private String shouyilv;
    private String money;
    private String attorn_lock;
    private String attorn_money;
    /**
     * The two time fields are kept as raw text. Their format is not defined or checked here.
     */
    private String qx_time;
    private String tx_time;
    private String year_syl;
    private String year_first_add;
    private String year_sy2;
    
    /**
     * Three free-text descriptions, each set independently.
     */
    private String two_desc;
    private String three_desc;
    private String one_desc;
    
    /**
     * A second title and url pair, held separately from title and url. Setting one pair never
     * touches the other.
     */
    private String title_one;
	private String url_one;
	
	public String getTitle_one() {
		return title_one;
	}
	public void setTitle_one(String title_one) {
		this.title_one = title_one;
	}
	public String getUrl_one() {
		return url_one;
	}
	public void setUrl_one(String url_one) {
		this.url_one = url_one;
	}
	public String getOne_desc() {
		return one_desc;
	}
	public void setOne_desc(String one_desc) {
		this.one_desc = one_desc;
	}
	public String getTwo_desc() {
		return two_desc;
	}
	public void setTwo_desc(String two_desc) {
		this.two_desc = two_desc;
	}
	public String getThree_desc() {
		return three_desc;
	}
	public void setThree_desc(String three_desc) {
		this.three_desc = three_desc;
	}
	public String getYear_sy2() {
		return year_sy2;
	}
	public void setYear_sy2(String year_sy2) {
		this.year_sy2 = year_sy2;
	}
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
	public String getYear_first_add() {
		return year_first_add;
	}
	public void setYear_first_add(String year_first_add) {
		this.year_first_add = year_first_add;
	}
	public String getYear_syl() {
		return year_syl;
	}
	public void setYear_syl(String year_syl) {
		this.year_syl = year_syl;
	}
	public String getQx_time() {
		return qx_time;
	}
	public void setQx_time(String qx_time) {
		this.qx_time = qx_time;
	}
	public String getTx_time() {
		return tx_time;
	}
	public void setTx_time(String tx_time) {
		this.tx_time = tx_time;
	}
	public String getAttorn_lock() {
		return attorn_lock;
	}
	public void setAttorn_lock(String attorn_lock) {
		this.attorn_lock = attorn_lock;
	}
	public String getAttorn_money() {
		return attorn_money;
	}
	public void setAttorn_money(String attorn_money) {
		this.attorn_money = attorn_money;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getQx_desc() {
		return qx_desc;
	}
	public void setQx_desc(String qx_desc) {
		this.qx_desc = qx_desc;
	}
	public String getTx_desc() {
		return tx_desc;
	}
	public void setTx_desc(String tx_desc) {
		this.tx_desc = tx_desc;
	}
	public String getAttorn_desc() {
		return attorn_desc;
	}
	public void setAttorn_desc(String attorn_desc) {
		this.attorn_desc = attorn_desc;
	}
	public String getShouyilv() {
		return shouyilv;
	}
	public void setShouyilv(String shouyilv) {
		this.shouyilv = shouyilv;
	}
	public String getNum_id() {
		return num_id;
	}
	public void setNum_id(String num_id) {
		this.num_id = num_id;
	}
  	
    
}
