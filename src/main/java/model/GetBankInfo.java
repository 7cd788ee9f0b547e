/*
 * Holds one record as a serializable bean of one int field and fourteen String fields, each with a
 * plain getter and setter, plus a toString that joins most of them into one comma-separated line.
 * No method checks or converts any value, so callers must supply already formatted text, and
 * Strings never set stay null.
 */
package model;

import java.io.Serializable;

public class GetBankInfo implements Serializable {


	/**
	 * Changing this constant stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The only numeric field; it defaults to 0 rather than null when never set, and toString
	 * prints that 0.
	 */
	private int bank_card;
	private String bank_type;
	private String bank_id;
	private String bank_img;
	private String bankinfo_id;

	public String getBank_type() {
		return bank_type;
	}

	public void setBank_type(String bank_type) {
		this.bank_type = bank_type;
	}

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_img() {
		return bank_img;
	}

	public void setBank_img(String bank_img) {
		this.bank_img = bank_img;
	}

	public String getBankinfo_id() {
		return bankinfo_id;
	}

	public void setBankinfo_id(String bankinfo_id) {
		this.bankinfo_id = bankinfo_id;
	}

	/**
	 * These fields belong to the same record as those declared above; the split in declaration
	 * order has no effect on behaviour.
	 */
	private String bank_name;
	private String bank_num;
	private String bank_num_all;
	private String city_id;
	private String bank_city;
	private String open_bank;
	private String binding_tel;
	private String realname;
	private String idnum;
	private String is_check;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_num() {
		return bank_num;
	}

	public void setBank_num(String bank_num) {
		this.bank_num = bank_num;
	}

	public String getBank_num_all() {
		return bank_num_all;
	}

	public void setBank_num_all(String bank_num_all) {
		this.bank_num_all = bank_num_all;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getBank_city() {
		return bank_city;
	}

	public void setBank_city(String bank_city) {
		this.bank_city = bank_city;
	}

	public String getOpen_bank() {
		return open_bank;
	}

	public void setOpen_bank(String open_bank) {
		this.open_bank = open_bank;
	}

	public String getBinding_tel() {
		return binding_tel;
	}

	public void setBinding_tel(String binding_tel) {
		this.binding_tel = binding_tel;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public int getBank_card() {
		return bank_card;
	}

	public void setBank_card(int bank_card) {
		this.bank_card = bank_card;
	}

	@Override
	public String toString() {
		// Labels bank_id as "id:", leaves bank_type out and appends bank_card last. Strings never
		// set print as null, so a fresh object with only bank_id set to "7" gives
		// "id:7,bank_img:null,...,bank_card:0".
		return "id:" + bank_id + ",bank_img:" + bank_img + ",bankinfo_id:"
				+ bankinfo_id + ",bank_name:" + bank_name + ",bank_num:"
				+ bank_num + ",bank_num_all:" + bank_num_all + ",city_id:"
				+ city_id + ",bank_city:" + bank_city + ",open_bank:"
				+ open_bank + ",binding_tel:" + binding_tel + ",realname:"
				+ realname + ",idnum:" + idnum + ",is_check:" + is_check
				+",bank_card:"+bank_card;
	}


}
