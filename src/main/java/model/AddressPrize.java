/*
 * Serializable bean that holds one prize record. Each of its nine fields is a String with a
 * matching plain getter and setter. No accessor validates or converts its value, so callers must
 * parse any numeric text themselves.
 */
package model;

import java.io.Serializable;

public class AddressPrize implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps stored instances readable across builds. Changing the value
	 * makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = -4096550822401776493L;
	private String prize_id;
	private String num_id;
	private String shop_img;
	private String shop_name;
	private String prize_img;
	private String prize_desc;
	/**
	 * Both price fields are text, so comparing or adding them needs parsing first.
	 */
	private String liyu_price;
	private String tmall_price;
	private String send_way;
	
	
	public String getPrize_id() {
		return prize_id;
	}
	public void setPrize_id(String prize_id) {
		this.prize_id = prize_id;
	}
	public String getNum_id() {
		return num_id;
	}
	public void setNum_id(String num_id) {
		this.num_id = num_id;
	}
	public String getShop_img() {
		return shop_img;
	}
	public void setShop_img(String shop_img) {
		this.shop_img = shop_img;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getPrize_img() {
		return prize_img;
	}
	public void setPrize_img(String prize_img) {
		this.prize_img = prize_img;
	}
	public String getPrize_desc() {
		return prize_desc;
	}
	public void setPrize_desc(String prize_desc) {
		this.prize_desc = prize_desc;
	}
	public String getLiyu_price() {
		return liyu_price;
	}
	public void setLiyu_price(String liyu_price) {
		this.liyu_price = liyu_price;
	}
	public String getTmall_price() {
		return tmall_price;
	}
	public void setTmall_price(String tmall_price) {
		this.tmall_price = tmall_price;
	}
	public String getSend_way() {
		return send_way;
	}
	public void setSend_way(String send_way) {
		this.send_way = send_way;
	}
	
}
