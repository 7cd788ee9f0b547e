package stubs.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

import stubs.server.BackendStub.Fail;
import stubs.server.BackendStub.Page;
import stubs.server.BackendStub.Req;
import stubs.server.Store.CustodyTxn;
import stubs.server.Store.Order;
import stubs.server.Store.User;

import static stubs.server.BackendStub.ERROR;
import static stubs.server.BackendStub.obj;
import static stubs.server.Store.money;

/**
 * The custody account (存管, 天府银行): opening it (HeavenLand/regOpenAccount), its top-up and withdrawal
 * (Cunorder/*), and the bank's own web page (HeavenLand/form) where the user changes the custody pay password
 * or confirms a withdrawal. Buying from and redeeming into the custody account go through Order/brankOrder and
 * Order/AddOrder with the order types below.
 */
final class CustodyApi {

    /** order_type of a buy paid from the custody account, and of a redeem into it. */
    static final int FROM_CUSTODY = 9, TO_CUSTODY = 4;
    static final int CUSTODY = FinanceApi.CUSTODY;
    static final String MERCHANT = "CUSTODY-MERCHANT", SIGN_KEY = "heavenland-key";
    static final int TOP_UP_MIN = 100, TOP_UP_MAX = 50000, WITHDRAW_MIN = 2;

    private final BackendStub s;
    private final Store st;

    CustodyApi(BackendStub s, Store st) {
        this.s = s;
        this.st = st;
        s.auth("HeavenLand/regOpenAccount", this::openAccount);
        s.auth("HeavenLand/loginPayPassChange", this::payPassChange);
        s.open("HeavenLand/form", this::form);
        s.auth("Cunorder/Index", this::topUpInfo);
        s.auth("Cunorder/brankOrder", this::topUpOrder);
        s.auth("Cunorder/OrderOut", this::withdrawInfo);
        s.auth("Cunorder/cashOrder", this::withdrawOrder);
    }

    private static User opened(Req r) {
        if (r.user.cunOpen != 2) {
            throw new Fail(ERROR, "您尚未开通存管账户");
        }
        return r.user;
    }

    // ---- opening ---------------------------------------------------------------------------

    private Object openAccount(Req r) {
        User u = r.user;
        if (u.cunOpen == 2) {
            throw new Fail(ERROR, "您已开通存管账户");
        }
        String name = r.p("name"), idCard = r.p("card_id").toUpperCase();
        if (name.isEmpty()) {
            throw new Fail(ERROR, "请输入真实姓名");
        }
        if (!FinanceApi.validIdCard(idCard)) {
            throw new Fail(ERROR, "身份证号码不正确");
        }
        if (!u.idCard.isEmpty() && (!u.idCard.equals(idCard) || !u.realName.equals(name))) {
            throw new Fail(ERROR, "姓名或身份证号与实名信息不符");
        }
        String no = r.p("bank_no").replaceAll("\\s", "");
        JsonObject bank = st.bankByCardNo(no);
        if (!no.matches("\\d{12,19}") || bank == null) {
            throw new Fail(ERROR, "银行卡号不正确");
        }
        if (!bank.get("bank_id").getAsString().equals(r.p("bank_id"))) {
            throw new Fail(ERROR, "银行卡号与所选银行不符");
        }
        String tel = r.p("binding_tel");
        if (!tel.matches("1\\d{10}")) {
            throw new Fail(ERROR, "请输入正确的手机号");
        }
        String city = st.areaName(r.p("city_id"));
        if (city.isEmpty()) {
            throw new Fail(ERROR, "请选择开户城市");
        }
        String pass = r.p("pay_pass");
        if (!pass.matches("\\d{6}")) {
            throw new Fail(ERROR, "交易密码为6位数字");
        }
        if (!pass.equals(r.p("pay_passwd"))) {
            throw new Fail(ERROR, "两次输入的交易密码不一致");
        }
        Store.Bank b = u.bank != null && u.bank.bankNo.equals(no) ? u.bank : new Store.Bank();
        b.bankId = bank.get("bank_id").getAsString();
        b.bankName = bank.get("bank_name").getAsString();
        b.bankLogo = bank.get("bank_logo").getAsString();
        b.bankNo = no;
        b.bindingTel = tel;
        b.zoneId = r.p("city_id");
        b.zoneCity = city;
        b.zoneProvince = st.areaName(b.zoneId.substring(0, 2) + "0000");
        u.bank = b;
        u.realName = name;
        u.idCard = idCard;
        u.tradePass = pass;
        u.bindStatus = Math.max(u.bindStatus, 2);
        u.cunOpen = 2;
        st.notice(u, "存管开户成功", "您已成功开通天府银行资金存管账户。");
        return "开户成功";
    }

    // ---- the bank's page ---------------------------------------------------------------------

    private static String signature(String ssn, String loginId, String amt, String busiTp) {
        return BackendStub.md5(MERCHANT + "|" + ssn + "|" + loginId + "|" + amt + "|" + busiTp + "|" + SIGN_KEY);
    }

    /** Opens a page transaction and gives the fields the app posts to the bank's page (CunGuanTixianParam). */
    private Map<String, Object> pageParams(User u, String busiTp, BigDecimal m, String urlKey) {
        CustodyTxn t = new CustodyTxn();
        t.ssn = "HL" + st.nextId();
        t.tel = u.tel;
        t.busiTp = busiTp;
        t.money = m;
        st.custodyTxns.put(t.ssn, t);
        String amt = m.movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
        return obj("mchnt_cd", MERCHANT, "mchnt_txn_ssn", t.ssn, "login_id", u.tel, "amt", amt,
                "page_notify_url", s.url() + "HeavenLand/pageNotify", "back_notify_url", s.url() + "HeavenLand/backNotify",
                "signature", signature(t.ssn, u.tel, amt, busiTp), "busi_tp", busiTp, "back_url", s.url() + "HeavenLand/back",
                urlKey, s.url() + "HeavenLand/form");
    }

    /** change_type 3: the custody pay password, changed on the bank's page. */
    private Object payPassChange(Req r) {
        if (!"3".equals(r.p("change_type"))) {
            throw new Fail(ERROR, "参数错误");
        }
        return pageParams(opened(r), "PW", BigDecimal.ZERO, "pass_submit_url");
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static Page page(String title, String body) {
        return new Page("<!DOCTYPE HTML><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>");
    }

    private static String input(String label, String name) {
        return "<p>" + esc(label) + "<input type='password' name='" + name + "' maxlength='6'/></p>";
    }

    /**
     * The bank's page: the app's posted fields show a form (the pay password, or old and new ones); that form,
     * posted back with the passwords, carries out the withdrawal or the change and shows the outcome.
     */
    private Object form(Req r) {
        CustodyTxn t = st.custodyTxns.get(r.p("mchnt_txn_ssn"));
        if (t == null || !r.p("signature").equals(signature(t.ssn, t.tel, r.p("amt"), t.busiTp))) {
            return page("交易信息有误", "<p>请返回重试</p>");
        }
        if (t.done) {
            return page("交易已完成", "");
        }
        User u = st.users.get(t.tel);
        boolean withdraw = "WD".equals(t.busiTp);
        String hidden = "";
        for (String k : new String[]{"mchnt_cd", "mchnt_txn_ssn", "login_id", "amt", "signature", "busi_tp"}) {
            hidden += "<input type='hidden' name='" + k + "' value='" + esc(r.p(k)) + "'/>";
        }
        if (!r.params.containsKey(withdraw ? "pay_pass" : "old_pass")) {
            String fields = withdraw ? "<p>提现金额：" + money(t.money) + "元</p>" + input("交易密码", "pay_pass")
                    : input("原交易密码", "old_pass") + input("新交易密码", "new_pass") + input("确认新交易密码", "new_pass2");
            return page(withdraw ? "存管提现" : "修改交易密码", "<form method='post' action='" + s.url() + "HeavenLand/form'>"
                    + hidden + fields + "<button type='submit'>确认</button></form>");
        }
        if (withdraw) {
            if (!r.p("pay_pass").equals(u.tradePass)) {
                return page("交易密码错误", "");
            }
            if (u.balance(CUSTODY).compareTo(t.money) < 0) {
                return page("存管账户余额不足", "");
            }
            Order o = st.newOrder(u, CUSTODY, 0, FinanceApi.OUT_TO_CARD, t.money);
            o.status = 1;
            o.ptime = o.ctime;
            u.add(CUSTODY, t.money.negate());
            st.notice(u, "提现成功", "您已从存管账户提现" + money(t.money) + "元至银行卡。");
            t.done = true;
            return page("提现成功", "<p>" + money(t.money) + "元预计" + Store.day(1) + "到账</p>");
        }
        if (!r.p("old_pass").equals(u.tradePass)) {
            return page("原交易密码错误", "");
        }
        if (!r.p("new_pass").matches("\\d{6}")) {
            return page("交易密码为6位数字", "");
        }
        if (!r.p("new_pass").equals(r.p("new_pass2"))) {
            return page("两次输入的交易密码不一致", "");
        }
        u.tradePass = r.p("new_pass");
        t.done = true;
        return page("交易密码修改成功", "");
    }

    // ---- top-up and withdrawal ---------------------------------------------------------------

    private String bankLogo(User u) {
        return u.bank == null ? "" : u.bank.bankLogo;
    }

    private Object topUpInfo(Req r) {
        User u = opened(r);
        return obj("remark", "充值资金将从银行卡转入存管账户", "money_str", "最低充值" + TOP_UP_MIN + "元",
                "money", money(u.balance(CUSTODY)), "account_img", bankLogo(u), "cun_img", "",
                "min_money", TOP_UP_MIN, "max_money", TOP_UP_MAX);
    }

    /** A card pay-in to the custody account, paid by SMS code through Order/sendPaySms and Order/submitPayment. */
    private Object topUpOrder(Req r) {
        User u = opened(r);
        BigDecimal m = FinanceApi.amount(r, "money");
        if (m.compareTo(BigDecimal.valueOf(TOP_UP_MIN)) < 0 || m.compareTo(BigDecimal.valueOf(TOP_UP_MAX)) > 0) {
            throw new Fail(ERROR, "充值金额为" + TOP_UP_MIN + "-" + TOP_UP_MAX + "元");
        }
        if (u.bank == null) {
            throw new Fail(ERROR, "请先绑定银行卡");
        }
        Order o = st.newOrder(u, 0, CUSTODY, FinanceApi.BY_CARD, m);
        return obj("money", money(m), "num_id", o.numId);
    }

    private Object withdrawInfo(Req r) {
        User u = opened(r);
        BigDecimal balance = u.balance(CUSTODY);
        return obj("remark", "提现资金将转入您绑定的银行卡", "money_str", "可提现" + money(balance) + "元",
                "money", money(balance), "account_img", bankLogo(u), "cun_img", "",
                "min_money", WITHDRAW_MIN, "max_money", balance.intValue());
    }

    /** A withdrawal: carried out once the user confirms it with the pay password on the bank's page. */
    private Object withdrawOrder(Req r) {
        User u = opened(r);
        BigDecimal m = FinanceApi.amount(r, "money");
        if (m.compareTo(BigDecimal.valueOf(WITHDRAW_MIN)) < 0) {
            throw new Fail(ERROR, "最低提现" + WITHDRAW_MIN + "元");
        }
        if (u.balance(CUSTODY).compareTo(m) < 0) {
            throw new Fail(ERROR, "存管账户余额不足");
        }
        return obj("third_param", pageParams(u, "WD", m, "cash_submit_url"));
    }
}
