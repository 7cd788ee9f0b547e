/*
 * Holds trade-finish values: an amount, order and target ids, prompt texts with a jump title and
 * url, a show_type, and two step lists. StepDataBean entries carry a title, date, type and color
 * id; StepInfoBean entries pair a title with an amount. Only isPromptJump derives anything,
 * turning a stored int flag into a boolean. Every other member stores or returns a field
 * unchanged.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

public class TradeFinishInfo implements Serializable {


    /**
     * prompt_jump_title and prompt_jump_url are public fields with no accessors, unlike the rest,
     * so callers read and write them directly.
     */
    public String prompt_jump_title;
    public String prompt_jump_url;

    private String money;
    private int other_type;
    /**
     * oid and other_id are ints here, though the oid of NoBankZhuanruFinish is a String, so
     * matching records across the two needs a conversion.
     */
    private int oid;
    /**
     * is_prompt_jump has no getter or setter, so it is set only by code that writes private fields
     * directly, such as Java deserialization or reflection. Otherwise it stays 0.
     */
    private int is_prompt_jump;
    private String prompt;
    private String prompt_title;
    private String continue_show;
    private String enable_cash_date;
    private int show_type;
    private String address_btn_show;
    private int other_id;
    private List<StepDataBean> step_data;
    private List<StepInfoBean> step_info;

    /**
     * Returns true only when is_prompt_jump is exactly 1. A value of 1 gives true, while 0 (also
     * the unset default), 2 or -1 give false.
     */
    public boolean isPromptJump(){
        return is_prompt_jump == 1;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPrompt_title() {
        return prompt_title;
    }

    public void setPrompt_title(String prompt_title) {
        this.prompt_title = prompt_title;
    }

    public String getContinue_show() {
        return continue_show;
    }

    public void setContinue_show(String continue_show) {
        this.continue_show = continue_show;
    }

    public String getEnable_cash_date() {
        return enable_cash_date;
    }

    public void setEnable_cash_date(String enable_cash_date) {
        this.enable_cash_date = enable_cash_date;
    }

    public List<StepInfoBean> getStep_info() {
        return step_info;
    }

    public void setStep_info(List<StepInfoBean> step_info) {
        this.step_info = step_info;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getOther_type() {
        return other_type;
    }

    public void setOther_type(int other_type) {
        this.other_type = other_type;
    }

    public int getOther_id() {
        return other_id;
    }

    public void setOther_id(int other_id) {
        this.other_id = other_id;
    }

    public String getAddress_btn_show() {
        return address_btn_show;
    }

    public void setAddress_btn_show(String address_btn_show) {
        this.address_btn_show = address_btn_show;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public List<StepDataBean> getStep_data() {
        return step_data;
    }

    public void setStep_data(List<StepDataBean> step_data) {
        this.step_data = step_data;
    }

    public static class StepInfoBean implements Serializable {

        private String title;
        private String money;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    public static class StepDataBean implements Serializable {

        private String step_title;
        private String step_date;
        /**
         * step_type and color_id are plain ints. Their valid values are not checked here, and an
         * unset one reads 0.
         */
        private int step_type;
        private int color_id;

        public String getStep_title() {
            return step_title;
        }

        public void setStep_title(String step_title) {
            this.step_title = step_title;
        }

        public String getStep_date() {
            return step_date;
        }

        public void setStep_date(String step_date) {
            this.step_date = step_date;
        }

        public int getStep_type() {
            return step_type;
        }

        public void setStep_type(int step_type) {
            this.step_type = step_type;
        }

        public int getColor_id() {
            return color_id;
        }

        public void setColor_id(int color_id) {
            this.color_id = color_id;
        }
    }
}
