/*
 * Account figures with a nested HomeDataBean of labels and int status fields, both Serializable,
 * so a whole instance, including its home_data, can go through Java serialization together. Money
 * fields are strings except yield_money, which is a double. HomeDataBean holds two strings and
 * seven int fields and turns is_cun into a boolean through isCunGuan.
 */
package modelV4;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private String money;
    private String pre_yield_money;
    private String pre_yield_money_text;
    /**
     * Unlike the other money fields this is a primitive double, so it reads 0.0 rather than null
     * when never set and carries binary floating-point rounding.
     */
    private double yield_money;
    private String ue_money;
    /**
     * Null until setHome_data runs, so a chained call such as getHome_data().isCunGuan() needs a
     * null check first.
     */
    private HomeDataBean home_data;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPre_yield_money() {
        return pre_yield_money;
    }

    public void setPre_yield_money(String pre_yield_money) {
        this.pre_yield_money = pre_yield_money;
    }

    public String getPre_yield_money_text() {
        return pre_yield_money_text;
    }

    public void setPre_yield_money_text(String pre_yield_money_text) {
        this.pre_yield_money_text = pre_yield_money_text;
    }

    public double getYield_money() {
        return yield_money;
    }

    public void setYield_money(double yield_money) {
        this.yield_money = yield_money;
    }

    public String getUe_money() {
        return ue_money;
    }

    public void setUe_money(String ue_money) {
        this.ue_money = ue_money;
    }

    public HomeDataBean getHome_data() {
        return home_data;
    }

    public void setHome_data(HomeDataBean home_data) {
        this.home_data = home_data;
    }

    /**
     * Static nested class, so it holds no reference to an outer AccountInfo and can be created and
     * serialized on its own; every int field reads 0 until its setter runs.
     */
    public static class HomeDataBean implements Serializable {
        private String contact_tel;
        private String btn_name;
        private int cun_open;
        private int is_answer_risk;
        private int is_cun; // 银行托管状态：1 未托管，2 已托管
        private int is_risk;
        private int risk_activity_id;
        private int bindStatus;
        private int paypwdStatus; // 是否设置支付密码

        public String getContact_tel() {
            return contact_tel;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }

        public String getBtn_name() {
            return btn_name;
        }

        public void setBtn_name(String btn_name) {
            this.btn_name = btn_name;
        }

        /**
         * Compares is_cun with 2 only: 2 gives true, while 1, any other value and the unset
         * default 0 all give false.
         */
        public boolean isCunGuan() {
            return is_cun == 2;
        }

        /**
         * Raw value behind isCunGuan, for callers that need the exact int rather than the two-way
         * answer.
         */
        public int getIs_cun() {
            return is_cun;
        }

        public void setIs_cun(int is_cun) {
            this.is_cun = is_cun;
        }

        public int getCun_open() {
            return cun_open;
        }

        public void setCun_open(int cun_open) {
            this.cun_open = cun_open;
        }

        public int getIs_answer_risk() {
            return is_answer_risk;
        }

        public void setIs_answer_risk(int is_answer_risk) {
            this.is_answer_risk = is_answer_risk;
        }

        public int getIs_risk() {
            return is_risk;
        }

        public void setIs_risk(int is_risk) {
            this.is_risk = is_risk;
        }

        public int getRisk_activity_id() {
            return risk_activity_id;
        }

        public void setRisk_activity_id(int risk_activity_id) {
            this.risk_activity_id = risk_activity_id;
        }

        public int getBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(int bindStatus) {
            this.bindStatus = bindStatus;
        }

        /**
         * Returns the raw int; there is no boolean helper for it, so callers compare the value
         * themselves.
         */
        public int getPaypwdStatus() {
            return paypwdStatus;
        }

        public void setPaypwdStatus(int paypwdStatus) {
            this.paypwdStatus = paypwdStatus;
        }
    }
}
