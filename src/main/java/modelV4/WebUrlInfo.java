/*
 * Holds a flat set of named string values with no logic. Each value is stored and returned
 * unchanged, and none depends on another. Every private field has a get/set pair whose name
 * matches the field name except for the prefix and the capitalised first letter, so renaming one
 * side without the other breaks the pairing. Any value that was never set reads as null.
 */
package modelV4;

import java.io.Serializable;

public class WebUrlInfo implements Serializable {
    /**
     * The numeric suffixes in acc_type_*, acc_in_* and acc_out_* are simply part of the field
     * names. No code here links them to numbers or to each other, so each one is an independent
     * entry.
     */
    private String register_bindcard,acc_type_15,acc_type_16,acc_type_17,acc_type_49,credit_contract,limit_money;
    private String acc_out_11,acc_in_11,acc_in_12,acc_in_13,about_liyu,investment_cash,base_safe,about_safe;
    private String autochange_protocol,acc_out_13,tfbank_protocol,user_benefits,card_tip;
    private String ue_tip,register_protocol,risk_protocol,about_yield,financial;
    /**
     * Public and with no accessor, unlike every other field here. Code that uses only getters and
     * setters will neither read nor write it, so callers have to touch the field directly.
     */
    public String grade_rule;
    /**
     * Returns null until the matching setter or some field-level filling has stored a value.
     */
    public String getRegister_protocol() {
        return register_protocol;
    }

    /**
     * Accepts null or any text without checks. A later set replaces the earlier value.
     */
    public void setRegister_protocol(String register_protocol) {
        this.register_protocol = register_protocol;
    }

    public String getAutochange_protocol() {
        return autochange_protocol;
    }

    public void setAutochange_protocol(String autochange_protocol) {
        this.autochange_protocol = autochange_protocol;
    }

    public String getRisk_protocol() {
        return risk_protocol;
    }

    public void setRisk_protocol(String risk_protocol) {
        this.risk_protocol = risk_protocol;
    }

    public String getTfbank_protocol() {
        return tfbank_protocol;
    }

    public void setTfbank_protocol(String tfbank_protocol) {
        this.tfbank_protocol = tfbank_protocol;
    }
    /**
     * Held as a String even though the name refers to money, so anyone who needs a number must
     * parse it and handle text that does not parse.
     */
    public String getLimit_money() {
        return limit_money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    public String getFinancial() {
        return financial;
    }

    public void setFinancial(String financial) {
        this.financial = financial;
    }

    public String getBase_safe() {
        return base_safe;
    }

    public void setBase_safe(String base_safe) {
        this.base_safe = base_safe;
    }

    public String getAcc_out_13() {
        return acc_out_13;
    }

    public void setAcc_out_13(String acc_out_13) {
        this.acc_out_13 = acc_out_13;
    }

    public String getUser_benefits() {
        return user_benefits;
    }

    public void setUser_benefits(String user_benefits) {
        this.user_benefits = user_benefits;
    }

    public String getRegister_bindcard() {
        return register_bindcard;
    }

    public void setRegister_bindcard(String register_bindcard) {
        this.register_bindcard = register_bindcard;
    }

    public String getAcc_type_17() {
        return acc_type_17;
    }

    public void setAcc_type_17(String acc_type_17) {
        this.acc_type_17 = acc_type_17;
    }

    public String getAcc_type_16() {
        return acc_type_16;
    }

    public void setAcc_type_16(String acc_type_16) {
        this.acc_type_16 = acc_type_16;
    }

    public String getAcc_type_15() {
        return acc_type_15;
    }

    public void setAcc_type_15(String acc_type_15) {
        this.acc_type_15 = acc_type_15;
    }

    public String getAcc_type_49() {
        return acc_type_49;
    }

    public void setAcc_type_49(String acc_type_49) {
        this.acc_type_49 = acc_type_49;
    }

    public String getCredit_contract() {
        return credit_contract;
    }

    public void setCredit_contract(String credit_contract) {
        this.credit_contract = credit_contract;
    }

    public String getAcc_in_13() {
        return acc_in_13;
    }

    public void setAcc_in_13(String acc_in_13) {
        this.acc_in_13 = acc_in_13;
    }



    /**
     * The in and out families with the same suffix are separate fields: setting acc_in_11 leaves
     * acc_out_11 unchanged.
     */
    public String getAcc_in_11() {
        return acc_in_11;
    }

    public void setAcc_in_11(String acc_in_11) {
        this.acc_in_11 = acc_in_11;
    }

    public String getAcc_in_12() {
        return acc_in_12;
    }

    public void setAcc_in_12(String acc_in_12) {
        this.acc_in_12 = acc_in_12;
    }

    public String getAcc_out_11() {
        return acc_out_11;
    }

    public void setAcc_out_11(String acc_out_11) {
        this.acc_out_11 = acc_out_11;
    }


    public String getAbout_safe() {
        return about_safe;
    }

    public void setAbout_safe(String about_safe) {
        this.about_safe = about_safe;
    }

    public String getUe_tip() {
        return ue_tip;
    }

    public void setUe_tip(String ue_tip) {
        this.ue_tip = ue_tip;
    }

    public String getAbout_yield() {
        return about_yield;
    }

    public void setAbout_yield(String about_yield) {
        this.about_yield = about_yield;
    }



    public String getCard_tip() {
        return card_tip;
    }

    public void setCard_tip(String card_tip) {
        this.card_tip = card_tip;
    }

    public String getInvestment_cash() {
        return investment_cash;
    }

    public void setInvestment_cash(String investment_cash) {
        this.investment_cash = investment_cash;
    }

    public String getAbout_liyu() {
        return about_liyu;
    }

    public void setAbout_liyu(String about_liyu) {
        this.about_liyu = about_liyu;
    }


}
