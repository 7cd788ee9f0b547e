/*
 * Holds fifteen String fields and three boolean flags as a serializable bean, each reached only
 * through its getter and setter. No value is parsed or checked, so amounts and counts stay as
 * text, unset Strings are null and unset flags are false.
 */
package model;

import java.io.Serializable;

public class GiftItem implements Serializable{
	/**
	 * Fixed stream version; changing it stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = -7015038630291297693L;
	private String id;
	private String sname;
	private String shopdesc;
	private String moneydesc;
	private String photox1;
	private String url;
	/**
	 * Follows the JavaBeans boolean pattern: the getter is isSelect and the setter drops the
	 * prefix, so bean tools see a property named select rather than isSelect.
	 */
	private boolean isSelect;
	private String web_title;
	private String fight;
	private String money;
	private String group_buy_money;
	private String group_buy_num;
	private String group_buy_desc;
	/**
	 * The three flags are separate fields and nothing here keeps them mutually exclusive; setting
	 * isSelectTuan true leaves isSelect and isSelectAlonge unchanged, so a caller wanting a single
	 * choice must clear the others itself.
	 */
	private boolean isSelectTuan;
	private boolean isSelectAlonge;
	private String money_short_desc;
	private String lixi;
	private String ts;

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getLixi() {
		return lixi;
	}

	public void setLixi(String lixi) {
		this.lixi = lixi;
	}

	public String getMoney_short_desc() {
		return money_short_desc;
	}

	public void setMoney_short_desc(String money_short_desc) {
		this.money_short_desc = money_short_desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isSelectAlonge() {
		return isSelectAlonge;
	}

	/**
	 * Assigns through this because the parameter shares the field's name and would otherwise
	 * shadow it.
	 */
	public void setSelectAlonge(boolean isSelectAlonge) {
		this.isSelectAlonge = isSelectAlonge;
	}

	public boolean isSelectTuan() {
		return isSelectTuan;
	}

	public void setSelectTuan(boolean isSelectTuan) {
		this.isSelectTuan = isSelectTuan;
	}

	public String getGroup_buy_money() {
		return group_buy_money;
	}

	public void setGroup_buy_money(String group_buy_money) {
		this.group_buy_money = group_buy_money;
	}

	public String getGroup_buy_num() {
		return group_buy_num;
	}

	public void setGroup_buy_num(String group_buy_num) {
		this.group_buy_num = group_buy_num;
	}

	public String getGroup_buy_desc() {
		return group_buy_desc;
	}

	public void setGroup_buy_desc(String group_buy_desc) {
		this.group_buy_desc = group_buy_desc;
	}

	public String getFight() {
		return fight;
	}

	public void setFight(String fight) {
		this.fight = fight;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getWeb_title() {
		return web_title;
	}

	public void setWeb_title(String web_title) {
		this.web_title = web_title;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getShopdesc() {
		return shopdesc;
	}

	public void setShopdesc(String shopdesc) {
		this.shopdesc = shopdesc;
	}

	public String getMoneydesc() {
		return moneydesc;
	}

	public void setMoneydesc(String moneydesc) {
		this.moneydesc = moneydesc;
	}

	public String getPhotox1() {
		return photox1;
	}

	public void setPhotox1(String photox1) {
		this.photox1 = photox1;
	}

}
