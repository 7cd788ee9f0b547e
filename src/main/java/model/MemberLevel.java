/*
 * Groups a card description, a list of gifts and a list of ads into one serializable tree built
 * from nested static classes. Only CondData and Gift add logic, turning their private text into a
 * display line or yes/no answers.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class MemberLevel implements Serializable {

    public CardInfo card_info;
    public List<Gift> gift;
    public List<Advice> ads;

    public static class Advice implements Serializable {
        public String title;
        public String imgurl;
        public String aim_url;
    }

    public static class Upbtn implements Serializable {
        public int account_type;
        public String title;
        public String con;
    }

    public static class CondData implements Serializable {
        private String money;
        private String title;

        /**
         * Builds the line as a bullet followed by title and then money, with no separator between
         * them. For example, title "Deposit" and money "500" give "・ Deposit500", and a null field
         * appears as the text "null".
         */
        public String get() {
            return "・ " + title + money;
        }

    }

    public static class CardInfo implements Serializable {

        public Upbtn up_btn;
        public String card_title;
        public String status_img;
        public String end_str;
        public String condstr;

        public CondData[] conddata;

    }

    public static class Gift implements Serializable {

        public String img_url;
        public String route_url;
        public String title;
        public String event_key;
        private String status;
        private String is_get;


        /**
         * True only when status is exactly "1". Null or any other text gives false without
         * throwing, because the literal is the receiver of equals.
         */
        public boolean isEnabled() {
            return "1".equals(status);
        }

        public boolean showRed() {
            return "1".equals(is_get);
        }
    }

}
