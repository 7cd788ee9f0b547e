/*
 * Serializable bean for one card record. Its fields are public and also have getters and setters,
 * so code can write a field directly or through its setter. gift_price_unit, is_new_user_card and
 * remain_day have no accessors and can only be reached as fields. Field declarations are spread
 * between the methods, which Java allows. Without a declared serialVersionUID, the runtime
 * computes one from the class shape, so adding or removing members changes it and makes older
 * serialized forms unreadable.
 */
package model;

import java.io.Serializable;

/**
 * 卡券
 */
public class CardInfo implements Serializable{
    public String id;              // 奖品id
    public String act_title;       // 标题
    public String uid;             // 用户id
    /**
     * One of only two int fields; every other field is a String.
     */
    public int gift_type;            // 奖品类型
    public String gift_name;       // 名字
    public String type_title;      // 卡片类型
    /**
     * e_time and e_time_num are separate fields, and neither is derived from the other.
     */
    public String e_time;
    public String freezing_text;
    public String freezing_days;

    public String getFreezing_text() {
        return freezing_text;
    }

    public void setFreezing_text(String freezing_text) {
        this.freezing_text = freezing_text;
    }

    public String getFreezing_days() {
        return freezing_days;
    }

    public void setFreezing_days(String freezing_days) {
        this.freezing_days = freezing_days;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getGift_type() {
        return gift_type;
    }

    public void setGift_type(int gift_type) {
        this.gift_type = gift_type;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getE_time() {
        return e_time;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    /**
     * Returns e_time_num, which is declared further down. Java resolves fields anywhere in the
     * class body.
     */
    public String getE_time_num() {
        return e_time_num;
    }

    public void setE_time_num(String e_time_num) {
        this.e_time_num = e_time_num;
    }

    public String getEffect_days() {
        return effect_days;
    }

    public void setEffect_days(String effect_days) {
        this.effect_days = effect_days;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getAccount_text() {
        return account_text;
    }

    public void setAccount_text(String account_text) {
        this.account_text = account_text;
    }

    public String getAccount_msg() {
        return account_msg;
    }

    public void setAccount_msg(String account_msg) {
        this.account_msg = account_msg;
    }

    public String getMin_recharge_money() {
        return min_recharge_money;
    }

    public void setMin_recharge_money(String min_recharge_money) {
        this.min_recharge_money = min_recharge_money;
    }

    public String e_time_num;
    public String effect_days;     // 有效天数
    public String gift_price;      // 赠送金额.
    public String gift_price_unit; // 金额单位
    /**
     * Compared as text, so the value must match the string exactly. This field has no accessor.
     */
    public String is_new_user_card; // "1" 新手卡
    public String remain_day;      // 剩余天数文字
    public String account_text;    // 账户类型描述.
    public String account_msg;     // 账户描述
    public String min_recharge_money; // 最低充值金额


    public String status_text;     // 状态
    /**
     * An int code kept next to status_text. Nothing here keeps the two in agreement.
     */
    public int status;
    public String account_type;    //账户类型
    public String rule_text;       //描述
    /**
     * other_id and other_type are plain strings with accessors. This class gives them no further
     * meaning.
     */
    public String other_id;
    public String other_type;


    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getRule_text() {
        return rule_text;
    }

    public void setRule_text(String rule_text) {
        this.rule_text = rule_text;
    }

    public String getOther_id() {
        return other_id;
    }

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }

    public String getOther_type() {
        return other_type;
    }

    public void setOther_type(String other_type) {
        this.other_type = other_type;
    }
}
