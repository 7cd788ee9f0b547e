/*
 * Holds eleven String values as a serializable bean. The fields are public, so code can read or
 * assign them directly as well as through the getters and setters; those accessors add no logic,
 * so both routes reach the same field.
 */
package model;

import java.io.Serializable;

public class HuoqiIndex implements Serializable {

	/**
	 * Serial version 1; changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public and mutable: a direct write such as index.day_money = "5" is seen at once by
	 * getDay_money, and no setter runs to check it.
	 */
	public String lj_day_money;
	public String day_money;
	public String hb_sum_money;
	public String remain_money;
	public String hq_fight_status;
	public String hq_money;
	public String day_syl;
	public String day_wf_money;
	public String day_pre_money;
	public String tq_syl;

	/**
	 * Null like the other fields until a setter or a direct assignment fills it.
	 */
	public String lang;

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getHq_fight_status() {
		return hq_fight_status;
	}

	public void setHq_fight_status(String hq_fight_status) {
		this.hq_fight_status = hq_fight_status;
	}

	public String getHq_money() {
		return hq_money;
	}

	public void setHq_money(String hq_money) {
		this.hq_money = hq_money;
	}

	public String getTq_syl() {
		return tq_syl;
	}

	public void setTq_syl(String tq_syl) {
		this.tq_syl = tq_syl;
	}

	public String getDay_syl() {
		return day_syl;
	}

	public void setDay_syl(String day_syl) {
		this.day_syl = day_syl;
	}

	public String getDay_wf_money() {
		return day_wf_money;
	}

	public void setDay_wf_money(String day_wf_money) {
		this.day_wf_money = day_wf_money;
	}

	public String getDay_pre_money() {
		return day_pre_money;
	}

	public void setDay_pre_money(String day_pre_money) {
		this.day_pre_money = day_pre_money;
	}

	public String getLj_day_money() {
		return lj_day_money;
	}

	public void setLj_day_money(String lj_day_money) {
		this.lj_day_money = lj_day_money;
	}

	public String getDay_money() {
		return day_money;
	}

	public void setDay_money(String day_money) {
		this.day_money = day_money;
	}

	public String getHb_sum_money() {
		return hb_sum_money;
	}

	public void setHb_sum_money(String hb_sum_money) {
		this.hb_sum_money = hb_sum_money;
	}

	public String getRemain_money() {
		return remain_money;
	}

	public void setRemain_money(String remain_money) {
		this.remain_money = remain_money;
	}
}
