/*
 * Serializable bean that carries the figures and texts of one product overview screen. Each value
 * is held as a String with a plain getter and setter, so rates, amounts, days and times are all
 * passed through unparsed. Callers must convert them before doing any arithmetic or comparison.
 * Accessor order does not follow declaration order, and two fields are declared after their
 * accessors. Java allows this, and it does not change behavior.
 */
package model;

import java.io.Serializable;

public class DayAddIndex implements Serializable {
	
	/**
	 * Fixed so that stored instances stay readable. It must change only if the field layout
	 * becomes incompatible.
	 */
	private static final long serialVersionUID = 15453546546564L;
	private String thirtysix_top_syl;// 天天赚最高收益率
	private String thirtysix_syl;// 天天赚收益率
	private String hq_money;// 活期金额
	private String thirtysix_first_add;// 天天赚首次加息
	/**
	 * Day counts kept as text. An empty or non-numeric value reaches callers unchanged.
	 */
	private String transfer_day;
	private String thirtysix_store_day;
	/**
	 * The money fields are separate strings. None is computed from another here.
	 */
	private String thirtysix_money;
	private String thirtysix_lj_money;
	private String thirtysix_wf_money;
	/**
	 * The time fields are raw text, and this class defines no format for them.
	 */
	private String back_money_time;//赎回回款时间
	private String jixi_time;//计息时间
	private String today_time;//当日赎回时间
	/**
	 * Set and read only as plain text.
	 */
	private String thirtysix_lang;
	private String buy_limit_time;
	
	/**
	 * Descriptive texts, each held and returned unchanged.
	 */
	private String xiangou_desc;
	private String qitou_desc;
	private String jixi_desc;
	/**
	 * A url, an image and an id, each set independently.
	 */
	private String day_shop_url;
	private String day_shop_img;
	private String day_pic_id;
	/**
	 * Another amount held as text, with no parsing.
	 */
	private String hb_sum_money;
	private String tq_syl;
	private String thirtysix_safe;
	
	
	public String getThirtysix_safe() {
		return thirtysix_safe;
	}


	public void setThirtysix_safe(String thirtysix_safe) {
		this.thirtysix_safe = thirtysix_safe;
	}


	public String getTq_syl() {
		return tq_syl;
	}


	public void setTq_syl(String tq_syl) {
		this.tq_syl = tq_syl;
	}


	public String getHb_sum_money() {
		return hb_sum_money;
	}


	public void setHb_sum_money(String hb_sum_money) {
		this.hb_sum_money = hb_sum_money;
	}


	public String getDay_pic_id() {
		return day_pic_id;
	}


	public void setDay_pic_id(String day_pic_id) {
		this.day_pic_id = day_pic_id;
	}


	public String getDay_shop_img() {
		return day_shop_img;
	}


	public void setDay_shop_img(String day_shop_img) {
		this.day_shop_img = day_shop_img;
	}


	public String getDay_shop_url() {
		return day_shop_url;
	}


	public void setDay_shop_url(String day_shop_url) {
		this.day_shop_url = day_shop_url;
	}


	public String getJixi_desc() {
		return jixi_desc;
	}


	public void setJixi_desc(String jixi_desc) {
		this.jixi_desc = jixi_desc;
	}


	public String getQitou_desc() {
		return qitou_desc;
	}


	public void setQitou_desc(String qitou_desc) {
		this.qitou_desc = qitou_desc;
	}


	public String getXiangou_desc() {
		return xiangou_desc;
	}


	public void setXiangou_desc(String xiangou_desc) {
		this.xiangou_desc = xiangou_desc;
	}


	public String getToday_time() {
		return today_time;
	}


	public void setToday_time(String today_time) {
		this.today_time = today_time;
	}


	public String getJixi_time() {
		return jixi_time;
	}


	public void setJixi_time(String jixi_time) {
		this.jixi_time = jixi_time;
	}


	public String getBack_money_time() {
		return back_money_time;
	}


	public void setBack_money_time(String back_money_time) {
		this.back_money_time = back_money_time;
	}


	public String getBuy_limit_time() {
		return buy_limit_time;
	}


	public void setBuy_limit_time(String buy_limit_time) {
		this.buy_limit_time = buy_limit_time;
	}


	public String getThirtysix_lang() {
		return thirtysix_lang;
	}


	public void setThirtysix_lang(String thirtysix_lang) {
		this.thirtysix_lang = thirtysix_lang;
	}


	public String getThirtysix_wf_money() {
		return thirtysix_wf_money;
	}


	public void setThirtysix_wf_money(String thirtysix_wf_money) {
		this.thirtysix_wf_money = thirtysix_wf_money;
	}


	public String getThirtysix_pre_money() {
		return thirtysix_pre_money;
	}


	public void setThirtysix_pre_money(String thirtysix_pre_money) {
		this.thirtysix_pre_money = thirtysix_pre_money;
	}


	public String getThirtysix_lj_money() {
		return thirtysix_lj_money;
	}


	public void setThirtysix_lj_money(String thirtysix_lj_money) {
		this.thirtysix_lj_money = thirtysix_lj_money;
	}


	public String getThirtysix_money() {
		return thirtysix_money;
	}


	public void setThirtysix_money(String thirtysix_money) {
		this.thirtysix_money = thirtysix_money;
	}


	public String getThirtysix_store_day() {
		return thirtysix_store_day;
	}


	public void setThirtysix_store_day(String thirtysix_store_day) {
		this.thirtysix_store_day = thirtysix_store_day;
	}


	public String getThirtysix_txmoney() {
		return thirtysix_txmoney;
	}


	public void setThirtysix_txmoney(String thirtysix_txmoney) {
		this.thirtysix_txmoney = thirtysix_txmoney;
	}
	/**
	 * Declared after their accessors. This is legal Java, since member order inside a class has no
	 * effect.
	 */
	private String thirtysix_pre_money;
	private String thirtysix_txmoney;
	public String getThirtysix_top_syl() {
		return thirtysix_top_syl;
	}

	public void setThirtysix_top_syl(String thirtysix_top_syl) {
		this.thirtysix_top_syl = thirtysix_top_syl;
	}

	public String getThirtysix_syl() {
		return thirtysix_syl;
	}

	public void setThirtysix_syl(String thirtysix_syl) {
		this.thirtysix_syl = thirtysix_syl;
	}

	public String getHq_money() {
		return hq_money;
	}

	public void setHq_money(String hq_money) {
		this.hq_money = hq_money;
	}

	public String getThirtysix_first_add() {
		return thirtysix_first_add;
	}

	public void setThirtysix_first_add(String thirtysix_first_add) {
		this.thirtysix_first_add = thirtysix_first_add;
	}

	public String getTransfer_day() {
		return transfer_day;
	}

	public void setTransfer_day(String transfer_day) {
		this.transfer_day = transfer_day;
	}





}
