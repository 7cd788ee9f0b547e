package modelV4;

import java.io.Serializable;

public class CunGuanTixianParam implements Serializable {
    /**
     * mchnt_cd ：托管账户会员号
     * mchnt_txn_ssn ：商户发送交易流水号
     * login_id ：托管端登录账户号
     * amt ：交易金额
     * back_notify_url ：异步通知地址
     * page_notify_url ：同步通知地址
     * signature ：报文验签字段
     */

    public String mchnt_cd;
    public String mchnt_txn_ssn;
    public String login_id;
    public String amt;
    public String back_notify_url;
    public String page_notify_url;
    public String signature;
    private String cash_submit_url;
    private String pass_submit_url;
    public String busi_tp; // 商户制定交易类型
    public String back_url;// 错误返回地址

    /**
     * Prefers pass_submit_url and falls back to cash_submit_url only when it is null; an empty
     * string still wins. If both are null, the result is null.
     */
    public String getPostUrl() {
        if (pass_submit_url == null) {
            return cash_submit_url;
        }
        return pass_submit_url;
    }
}
