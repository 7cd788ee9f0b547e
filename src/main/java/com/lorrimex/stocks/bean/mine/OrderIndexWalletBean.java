/*
 * Public-field bean with a list of PayConf options, two pay-type holders and description lines,
 * all as Strings. The three nested classes are inner, not static, so each instance refers to an
 * enclosing OrderIndexWalletBean, which Java serialization writes along with it.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;
import java.util.List;

public class OrderIndexWalletBean implements Serializable {

    public class PayConf implements Serializable {
        public String id, account_money, pay_money, pay_money_text, name, other_id, other_type;
    }

    public class AliConf implements Serializable {

        public String pay_type;
    }

    public class WeChatConf implements Serializable {

        public String pay_type;
    }

    public String money, agreement_url, agreement_text, order_type, img_url, buy_text;
    public List<PayConf> pay_conf;
    public AliConf ali_conf;
    public WeChatConf wechat_conf;
    public List<String> desc;

}
