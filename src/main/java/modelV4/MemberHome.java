/*
 * Member home figures and texts: four money values and card_num as strings, invite details, a
 * greeting and grade data. Most fields are private with getters and setters, but head_stitle,
 * user_grade and grade_title are public and have no accessors, so they are read and written
 * directly. Everything is stored as set and nothing is computed.
 */
package modelV4;

import java.io.Serializable;

public class MemberHome implements Serializable {
    /**
     * Money values are strings, so no rounding or parsing happens in this class.
     */
    private String account_money;
    private String coin_money;
    private String wallet_money;
    private String cun_money;
    private String card_num;
    private String rich_name;
    public String head_stitle;
    /**
     * Primitive int, so it reads 0 when never set, unlike the string fields, which read null.
     */
    public int user_grade; // 用户等级
    public String grade_title;
    private String greetings;
    /**
     * invite_url, invite_activity_id and invite_title are set one by one; nothing keeps them
     * consistent with each other.
     */
    private String invite_url;
    private String invite_activity_id;
    private String invite_title;

    public String getRich_name() {
        return rich_name;
    }

    public void setRich_name(String rich_name) {
        this.rich_name = rich_name;
    }

    public String getCun_money() {
        return cun_money;
    }

    public void setCun_money(String cun_money) {
        this.cun_money = cun_money;
    }

    public String getWallet_money() {
        return wallet_money;
    }

    public void setWallet_money(String wallet_money) {
        this.wallet_money = wallet_money;
    }

    public String getAccount_money() {
        return account_money;
    }

    public void setAccount_money(String account_money) {
        this.account_money = account_money;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public String getInvite_activity_id() {
        return invite_activity_id;
    }

    public void setInvite_activity_id(String invite_activity_id) {
        this.invite_activity_id = invite_activity_id;
    }

    public String getInvite_title() {
        return invite_title;
    }

    public void setInvite_title(String invite_title) {
        this.invite_title = invite_title;
    }

    public String getCoin_money() {
        return coin_money;
    }

    public void setCoin_money(String coin_money) {
        this.coin_money = coin_money;
    }
}
