/*
 * Bank card record holding owner, card and branch details as strings plus an int review state. Two
 * derived reads sit on top of the raw fields: canModify tests the review state and getTailNo cuts
 * the last four characters of bank_no. Both read the fields at call time, so their results follow
 * the latest setter call.
 */
package modelV4;

import android.text.TextUtils;

import java.io.Serializable;

public class BankInfo implements Serializable {
    private String real_name; // 姓名
    private String binding_tel; // 银行预留手机号
    private String card_id;
    private String bank_name;
    private String zone_province;
    private String zone_city;
    private String open_bank;
    private String bank_id;
    private String zone_id;
    private String bank_no;
    private String bank_logo;
    private int is_check; // 当前银行卡审核状态

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    /**
     * True only when is_check is 0, which is also its value before setIs_check runs, so a fresh
     * instance reports true.
     */
    public boolean canModify() {
        return is_check == 0;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getZone_province() {
        return zone_province;
    }

    public void setZone_province(String zone_province) {
        this.zone_province = zone_province;
    }

    public String getZone_city() {
        return zone_city;
    }

    public void setZone_city(String zone_city) {
        this.zone_city = zone_city;
    }

    public String getOpen_bank() {
        return open_bank;
    }

    public void setOpen_bank(String open_bank) {
        this.open_bank = open_bank;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getBank_no() {
        return bank_no;
    }

    /**
     * Returns the last four characters, for example "12345678" gives "5678"; null or empty gives
     * an empty string through TextUtils.isEmpty.
     */
    public String getTailNo() {
        if (TextUtils.isEmpty(bank_no)) {
            return "";
        }
        // A non-empty value shorter than four characters makes the start index negative and
        // substring throws StringIndexOutOfBoundsException, so callers need a bank_no of at least
        // four characters.
        return bank_no.substring(bank_no.length() - 4);
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getBinding_tel() {
        return binding_tel;
    }

    public void setBinding_tel(String binding_tel) {
        this.binding_tel = binding_tel;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getBank_logo() {
        return bank_logo;
    }

    public void setBank_logo(String bank_logo) {
        this.bank_logo = bank_logo;
    }
}
