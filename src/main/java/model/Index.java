/*
 * Holds one flat snapshot of account and product values as plain text, plus two int flags, and can
 * be passed around in serialized form. Every field has a matching getter and setter, and each
 * accessor only reads or assigns its field. Nothing is parsed, checked or derived, so amounts,
 * rates and flags keep exactly the text they were given. Nine fields are also public, so writes
 * made directly to the field and writes made through the accessors land in the same storage. No
 * call order is required: unset String fields read as null, unset ints read as 0, and the last
 * write wins.
 */
package model;

import java.io.Serializable;

public class Index implements Serializable {
    /**
     * Keeping the UID fixed at 1 lets streams written before fields were added or removed still be
     * read. On deserialization, any field missing from the stream keeps its default of null or 0.
     * Changing this value makes previously serialized instances fail to load with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The public fields in this class are bank_id, sum_money, hb_sum_money, pre_money, cur_tishi,
     * mon_money, zq_tishi, pwd and bank_status. They can be assigned without calling their
     * setters, so any rule later added to one of those setters would not cover direct writes.
     */
    public String bank_id;
    /**
     * Amounts are kept as text, so any arithmetic or ordering must parse them first. Compared as
     * strings, "100" sorts before "9" because '1' comes before '9'. Parsing null or an empty
     * string throws, so the unset case needs a guard before conversion.
     */
    public String sum_money;
    public String hb_sum_money;
    private String hb_shouyi;
    public String pre_money;        // 转入中资金
    public String cur_tishi;        // 转入提醒，可能空
    private String hq_syl;            // 收益率
    private String cur_shouyi;
    /**
     * mon_money and monmoney, declared a few lines below, are two separate fields with separate
     * accessors, getMon_money and getMonmoney. Writing one leaves the other unchanged.
     */
    public String mon_money;
    private String mon_shouyi;
    public String zq_tishi;
    /**
     * total_money is stored on its own. It is not computed from sum_money, hq_money or any other
     * amount here, so nothing keeps these values consistent with each other.
     */
    private String total_money;        //  汇总 总金额
    private String hq_money;        // 活期 剩余金额
    private String monmoney;        // 月存
    private String tel;
    private String seven_tz;
    private String event_key;
    private String add_lv;            // 是否有奖励
    private String year_name;        // 最新 周年庆 名字
    /**
     * The thirtysix_, three_, seven_, year_, mon_ and day_ groups repeat the same suffixes (syl,
     * tishi, shouyi and so on). Each is a separate String with its own accessors, so setting a
     * field in one group never changes a like-named field in another.
     */
    private String thirtysix_name;
    private String thirtysix_first_add;   //新增36 天优先购买 的加息  属性
    private String thirtysix_top_syl;
    private String thirtysix_tishi;
    private String thirtysix_syl;
    private String thirtysix_txmoney;
    private String thirtysix_shouyi;
    /**
     * Left unset, this field is null, which is neither of the two listed values. A test for "1"
     * alone and a test for "2" alone therefore give opposite answers for an unset field.
     */
    private String has_active; //是否有周年庆 活动    1 有    2没有
    private String active_info; //   new 周年庆
    private String current_add_syl;  //奖励
    private String cur_day;        //   年化收益率
    private String seven_info;        //   存期7天活动
    private String seven_day;        //   存期7天
    /**
     * As with has_active, this is text compared by value. When the field is unset,
     * "1".equals(field) yields false, while field.equals("1") throws a NullPointerException.
     */
    private String seven_active;     //  是否有存期7天    1有      2无
    private String three_day;        //   存期3天
    private String three_info;        //   存期3天
    /**
     * Only "1" is listed for this flag, so any other text, including null when unset, falls
     * outside the listed case.
     */
    private String three_active;        //   存期3天  是否有1  有

    /**
     * Unset, pwd is 0, which the rule beside it counts as off. setPwd(1) switches it on, while
     * setPwd(2) or setPwd(-1) still read as off because only 1 means on.
     */
    public int pwd;    // 是否开启银行卡密码  1为开启      其他为否
    /**
     * Like pwd, this int holds 0 until it is set, so a stored 0 cannot be told apart from a value
     * that was never set.
     */
    public int bank_status; // 银行种类
    private String regular_id;
    private String hq_limit_money;        // 定期限制金额
    private String tq_syl;
    private String hq_switch_status;    // 定期开关状态
    private String tq_url;
    private String lq_money;        // 领取收益
    private String day_type;
    /**
     * The declaration runs on to the lone semicolon two lines down. Java ignores the blank lines
     * in between, so this is an ordinary private String like its neighbours.
     */
    private String daydayup_limitmoney

            ;
    private String three_syl;
    private String three_tishi;
    private String three_money;
    private String three_shouyi;
    private String is_risk;
    private String risk_notice;
    private String is_huo;
    /**
     * This flag is a String, so it is checked with String equality. pwd is an int and is checked
     * with ==. The text "1" here and the int 1 in pwd are not interchangeable.
     */
    private String huo_zr;    //1为允许转入内存
    private String add_three_lv;
    private String inner_in;    //     行内充值
    private String seven_syl;
    private String seven_tishi;
    private String seven_shouyi;
    private String bank_hq_syl;
    private String attorn;
    private String invite_title;
    private String invite_id;
    private String photo3;
    private String pic_id;
    private String feedback;  // 意见反馈

    private String year_in_img;
    private String year_in_url;
    private String year_in_title;
    private String my_gift_title;
    private String user_addr_url;
    private String user_addr_title;
    private String year_shouyi;
    private String year_now_syl;
    private String year_tishi;
    private String year_money;
    private String year_syl;
    private String mon_syl;
    private String mon_now_syl;
    private String day_now_syl;
    private String day_syl;
    private String day_top_syl;
    private String mon_top_syl;
    private String mon_tishi;
    private String mon_add;
    private String my_gift_url;

    public String getRisk_notice() {
        return risk_notice;
    }

    public void setRisk_notice(String risk_notice) {
        this.risk_notice = risk_notice;
    }

    public String getInner_in() {
        return inner_in;
    }

    public void setInner_in(String inner_in) {
        this.inner_in = inner_in;
    }

    public String getHuo_zr() {
        return huo_zr;
    }

    public void setHuo_zr(String huo_zr) {
        this.huo_zr = huo_zr;
    }

    public String getAdd_three_lv() {
        return add_three_lv;
    }

    public void setAdd_three_lv(String add_three_lv) {
        this.add_three_lv = add_three_lv;
    }

    public String getIs_huo() {
        return is_huo;
    }

    public void setIs_huo(String is_huo) {
        this.is_huo = is_huo;
    }

    public String getRegular_id() {
        return regular_id;
    }

    public void setRegular_id(String regular_id) {
        this.regular_id = regular_id;
    }

    public String getThree_shouyi() {
        return three_shouyi;
    }

    public void setThree_shouyi(String three_shouyi) {
        this.three_shouyi = three_shouyi;
    }

    public String getThree_money() {
        return three_money;
    }

    public void setThree_money(String three_money) {
        this.three_money = three_money;
    }

    public String getIs_risk() {
        return is_risk;
    }

    public void setIs_risk(String is_risk) {
        this.is_risk = is_risk;
    }

    public String getThree_tishi() {
        return three_tishi;
    }

    public void setThree_tishi(String three_tishi) {
        this.three_tishi = three_tishi;
    }

    public String getThree_syl() {
        return three_syl;
    }

    public void setThree_syl(String three_syl) {
        this.three_syl = three_syl;
    }

    public String getDaydayup_limitmoney() {
        return daydayup_limitmoney;
    }

    public void setDaydayup_limitmoney(String daydayup_limitmoney) {
        this.daydayup_limitmoney = daydayup_limitmoney;
    }

    public String getDay_type() {
        return day_type;
    }

    public void setDay_type(String day_type) {
        this.day_type = day_type;
    }

    public String getLq_money() {
        return lq_money;
    }

    public void setLq_money(String lq_money) {
        this.lq_money = lq_money;
    }

    public String getBank_hq_syl() {
        return bank_hq_syl;
    }

    public void setBank_hq_syl(String bank_hq_syl) {
        this.bank_hq_syl = bank_hq_syl;
    }

    public String getTq_url() {
        return tq_url;
    }

    public void setTq_url(String tq_url) {
        this.tq_url = tq_url;
    }

    public String getHq_switch_status() {
        return hq_switch_status;
    }

    public void setHq_switch_status(String hq_switch_status) {
        this.hq_switch_status = hq_switch_status;
    }

    public String getHq_limit_money() {
        return hq_limit_money;
    }

    public void setHq_limit_money(String hq_limit_money) {
        this.hq_limit_money = hq_limit_money;
    }

    /**
     * hq_zr_status is declared further down, after these accessors. Java resolves a field declared
     * anywhere in the class body, and it has no initializer, so its position changes nothing.
     */
    public String getHq_zr_status() {
        return hq_zr_status;
    }

    public void setHq_zr_status(String hq_zr_status) {
        this.hq_zr_status = hq_zr_status;
    }

    public String getHq_rush_hour() {
        return hq_rush_hour;
    }

    public void setHq_rush_hour(String hq_rush_hour) {
        this.hq_rush_hour = hq_rush_hour;
    }

    public String getSeven_syl() {
        return seven_syl;
    }

    public void setSeven_syl(String seven_syl) {
        this.seven_syl = seven_syl;
    }

    public String getSeven_tishi() {
        return seven_tishi;
    }

    public void setSeven_tishi(String seven_tishi) {
        this.seven_tishi = seven_tishi;
    }

    public String getSeven_shouyi() {
        return seven_shouyi;
    }

    public void setSeven_shouyi(String seven_shouyi) {
        this.seven_shouyi = seven_shouyi;
    }

    /**
     * These two fields, like year_top_syl further down, sit among the methods rather than with the
     * other declarations. Because none has an initializer, where they appear has no effect.
     */
    private String hq_zr_status;        // 定期区  状态  有无存款
    private String hq_rush_hour;        // 定期区  3天定期  抢购时段


    public String getAttorn() {
        return attorn;
    }

    public void setAttorn(String attorn) {
        this.attorn = attorn;
    }

    public String getInvite_title() {
        return invite_title;
    }

    public void setInvite_title(String invite_title) {
        this.invite_title = invite_title;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getPhoto3() {
        return photo3;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }

    public String getPic_id() {
        return pic_id;
    }

    /**
     * getFeedback and setFeedback sit between getPic_id and setPic_id. Method order has no effect,
     * so pic_id still has its full getter and setter pair.
     */
    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getYear_in_img() {
        return year_in_img;
    }

    public void setYear_in_img(String year_in_img) {
        this.year_in_img = year_in_img;
    }

    public String getYear_in_url() {
        return year_in_url;
    }

    public void setYear_in_url(String year_in_url) {
        this.year_in_url = year_in_url;
    }

    public String getYear_in_title() {
        return year_in_title;
    }

    public void setYear_in_title(String year_in_title) {
        this.year_in_title = year_in_title;
    }

    public String getMy_gift_title() {
        return my_gift_title;
    }

    public void setMy_gift_title(String my_gift_title) {
        this.my_gift_title = my_gift_title;
    }

    public String getUser_addr_url() {
        return user_addr_url;
    }

    public void setUser_addr_url(String user_addr_url) {
        this.user_addr_url = user_addr_url;
    }

    public String getUser_addr_title() {
        return user_addr_title;
    }

    public void setUser_addr_title(String user_addr_title) {
        this.user_addr_title = user_addr_title;
    }

    public String getMy_gift_url() {
        return my_gift_url;
    }

    public void setMy_gift_url(String my_gift_url) {
        this.my_gift_url = my_gift_url;
    }

    public String getYear_shouyi() {
        return year_shouyi;
    }

    public void setYear_shouyi(String year_shouyi) {
        this.year_shouyi = year_shouyi;
    }

    /**
     * year_top_syl is declared just after this pair, below setYear_syl, and works like any other
     * private field.
     */
    public String getYear_top_syl() {
        return year_top_syl;
    }

    public void setYear_top_syl(String year_top_syl) {
        this.year_top_syl = year_top_syl;
    }

    public String getYear_now_syl() {
        return year_now_syl;
    }

    public void setYear_now_syl(String year_now_syl) {
        this.year_now_syl = year_now_syl;
    }

    public String getYear_tishi() {
        return year_tishi;
    }

    public void setYear_tishi(String year_tishi) {
        this.year_tishi = year_tishi;
    }

    public String getYear_money() {
        return year_money;
    }

    public void setYear_money(String year_money) {
        this.year_money = year_money;
    }

    public String getYear_syl() {
        return year_syl;
    }

    public void setYear_syl(String year_syl) {
        this.year_syl = year_syl;
    }

    private String year_top_syl;

    public String getMon_money() {
        return mon_money;
    }

    public void setMon_money(String mon_money) {
        this.mon_money = mon_money;
    }

    public String getDay_syl() {
        return day_syl;
    }

    public void setDay_syl(String day_syl) {
        this.day_syl = day_syl;
    }

    public String getDay_top_syl() {
        return day_top_syl;
    }

    public void setDay_top_syl(String day_top_syl) {
        this.day_top_syl = day_top_syl;
    }

    public String getMon_syl() {
        return mon_syl;
    }

    public void setMon_syl(String mon_syl) {
        this.mon_syl = mon_syl;
    }

    public String getMon_add() {
        return mon_add;
    }

    public void setMon_add(String mon_add) {
        this.mon_add = mon_add;
    }

    public String getMon_top_syl() {
        return mon_top_syl;
    }

    public void setMon_top_syl(String mon_top_syl) {
        this.mon_top_syl = mon_top_syl;
    }

    public String getMon_tishi() {
        return mon_tishi;
    }

    public void setMon_tishi(String mon_tishi) {
        this.mon_tishi = mon_tishi;
    }

    public String getTq_syl() {
        return tq_syl;
    }

    public void setTq_syl(String tq_syl) {
        this.tq_syl = tq_syl;
    }

    public String getDay_now_syl() {
        return day_now_syl;
    }

    public void setDay_now_syl(String day_now_syl) {
        this.day_now_syl = day_now_syl;
    }

    public String getMon_now_syl() {
        return mon_now_syl;
    }

    public void setMon_now_syl(String mon_now_syl) {
        this.mon_now_syl = mon_now_syl;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getHq_money() {
        return hq_money;
    }

    public void setHq_money(String hq_money) {
        this.hq_money = hq_money;
    }

    public String getMonmoney() {
        return monmoney;
    }

    public void setMonmoney(String monmoney) {
        this.monmoney = monmoney;
    }

    /**
     * bank_id is public, so a value written straight to the field shows up here. The getter adds
     * no copy and no check.
     */
    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    /**
     * Returns 0 when neither setPwd nor a direct write to the public field has happened.
     */
    public int getPwd() {
        return pwd;
    }

    public void setPwd(int pwd) {
        this.pwd = pwd;
    }

    public int getBank_status() {
        return bank_status;
    }

    public void setBank_status(int bank_status) {
        this.bank_status = bank_status;
    }

    /**
     * Returns the stored value unchanged, so null and an empty string both pass through to the
     * caller as they are.
     */
    public String getCur_tishi() {
        return cur_tishi;
    }

    public void setCur_tishi(String cur_tishi) {
        this.cur_tishi = cur_tishi;
    }

    public String getPre_money() {
        return pre_money;
    }

    public void setPre_money(String pre_money) {
        this.pre_money = pre_money;
    }

    public String getSum_money() {
        return sum_money;
    }

    public void setSum_money(String sum_money) {
        this.sum_money = sum_money;
    }

    public String getHb_sum_money() {
        return hb_sum_money;
    }

    public void setHb_sum_money(String hb_sum_money) {
        this.hb_sum_money = hb_sum_money;
    }

    public String getHb_shouyi() {
        return hb_shouyi;
    }

    public void setHb_shouyi(String hb_shouyi) {
        this.hb_shouyi = hb_shouyi;
    }

    public String getCur_shouyi() {
        return cur_shouyi;
    }

    public void setCur_shouyi(String cur_shouyi) {
        this.cur_shouyi = cur_shouyi;
    }

    public String getMon_shouyi() {
        return mon_shouyi;
    }

    public void setMon_shouyi(String mon_shouyi) {
        this.mon_shouyi = mon_shouyi;
    }

    public String getZq_tishi() {
        return zq_tishi;
    }

    public void setZq_tishi(String zq_tishi) {
        this.zq_tishi = zq_tishi;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getHq_syl() {
        return hq_syl;
    }

    public void setHq_syl(String hq_syl) {
        this.hq_syl = hq_syl;
    }

    public String getSeven_tz() {
        return seven_tz;
    }

    public void setSeven_tz(String seven_tz) {
        this.seven_tz = seven_tz;
    }

    public String getEvent_key() {
        return event_key;
    }

    public void setEvent_key(String event_key) {
        this.event_key = event_key;
    }

    public String getAdd_lv() {
        return add_lv;
    }

    public void setAdd_lv(String add_lv) {
        this.add_lv = add_lv;
    }

    public String getYear_name() {
        return year_name;
    }

    public void setYear_name(String year_name) {
        this.year_name = year_name;
    }

    public String getThirtysix_name() {
        return thirtysix_name;
    }

    public void setThirtysix_name(String thirtysix_name) {
        this.thirtysix_name = thirtysix_name;
    }

    public String getThirtysix_top_syl() {
        return thirtysix_top_syl;
    }

    public void setThirtysix_top_syl(String thirtysix_top_syl) {
        this.thirtysix_top_syl = thirtysix_top_syl;
    }

    public String getThirtysix_tishi() {
        return thirtysix_tishi;
    }

    public void setThirtysix_tishi(String thirtysix_tishi) {
        this.thirtysix_tishi = thirtysix_tishi;
    }

    public String getThirtysix_syl() {
        return thirtysix_syl;
    }

    public void setThirtysix_syl(String thirtysix_syl) {
        this.thirtysix_syl = thirtysix_syl;
    }

    public String getThirtysix_txmoney() {
        return thirtysix_txmoney;
    }

    public void setThirtysix_txmoney(String thirtysix_txmoney) {
        this.thirtysix_txmoney = thirtysix_txmoney;
    }

    public String getThirtysix_shouyi() {
        return thirtysix_shouyi;
    }

    public void setThirtysix_shouyi(String thirtysix_shouyi) {
        this.thirtysix_shouyi = thirtysix_shouyi;
    }

    public String getThirtysix_first_add() {
        return thirtysix_first_add;
    }

    public void setThirtysix_first_add(String thirtysix_first_add) {
        this.thirtysix_first_add = thirtysix_first_add;
    }

    public String getHas_active() {
        return has_active;
    }

    public void setHas_active(String has_active) {
        this.has_active = has_active;
    }

    public String getActive_info() {
        return active_info;
    }

    public void setActive_info(String active_info) {
        this.active_info = active_info;
    }

    public String getCurrent_add_syl() {
        return current_add_syl;
    }

    public void setCurrent_add_syl(String current_add_syl) {
        this.current_add_syl = current_add_syl;
    }

    public String getCur_day() {
        return cur_day;
    }

    public void setCur_day(String cur_day) {
        this.cur_day = cur_day;
    }

    public String getSeven_info() {
        return seven_info;
    }

    public void setSeven_info(String seven_info) {
        this.seven_info = seven_info;
    }

    public String getSeven_day() {
        return seven_day;
    }

    public void setSeven_day(String seven_day) {
        this.seven_day = seven_day;
    }

    public String getSeven_active() {
        return seven_active;
    }

    public void setSeven_active(String seven_active) {
        this.seven_active = seven_active;
    }

    public String getThree_info() {
        return three_info;
    }

    public void setThree_info(String three_info) {
        this.three_info = three_info;
    }

    public String getThree_day() {
        return three_day;
    }

    public void setThree_day(String three_day) {
        this.three_day = three_day;
    }

    public String getThree_active() {
        return three_active;
    }

    public void setThree_active(String three_active) {
        this.three_active = three_active;
    }

    /**
     * This static accessor returns the constant declared above, always 1, and reads no instance
     * state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
