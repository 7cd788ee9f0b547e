package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendStub.Fail;
import stubs.server.BackendStub.Req;
import stubs.server.Store.Address;
import stubs.server.Store.Coupon;
import stubs.server.Store.Gift;
import stubs.server.Store.Notice;
import stubs.server.Store.Order;
import stubs.server.Store.User;

import static stubs.server.BackendStub.ERROR;
import static stubs.server.BackendStub.obj;
import static stubs.server.BackendStub.paged;
import static stubs.server.Store.money;
import static stubs.server.Store.plus;

/** Handlers of the finance API ("Controller/action" paths of AppConfig2.apiUrl). */
final class FinanceApi {

    /** Order types this stand-in hands out: card pay-in, X to card, X to pocket, pocket to card; 100+X = pocket into X. */
    static final int BY_CARD = 1, OUT_TO_CARD = 2, OUT_TO_POCKET = 3, POCKET_TO_CARD = 51, FROM_POCKET = 100;
    static final int POCKET = 49, CUSTODY = 9, EXPERIENCE = 48;
    /** Smallest turn-out (exclusive), in yuan. */
    static final int OUT_MIN = 2;
    /** other_type of a coupon and of a gift (a zero-cost gift or a turn-in prize) in order parameters; "1" means none. */
    static final String OTHER_COUPON = "2", OTHER_GIFT = "3";
    /** Fixed-term products (7-day, 3-day, year) whose pay-ins may be re-invested on maturity. */
    static final List<Integer> FIXED_TERM = java.util.Arrays.asList(12, 15, 17);

    private final BackendStub s;
    private final Store st;

    FinanceApi(BackendStub s, Store st) {
        this.s = s;
        this.st = st;
        // login, register, passwords
        s.open("User/isRegist", this::isRegist);
        s.open("User/loginIn", this::loginIn);
        s.open("User/sendRegistSms", this::sendRegistSms);
        s.open("User/registVerifyCode", this::registVerifyCode);
        s.open("User/regist", this::regist);
        s.auth("User/logout", this::logout);
        s.open("User/sendForgetLoginSms", this::sendForgetLoginSms);
        s.open("User/forgetLoginPass", this::forgetLoginPass);
        s.auth("User/changeLoginPass", this::changeLoginPass);
        s.auth("User/setTradePass", this::setTradePass);
        s.auth("User/changeTradePass", this::changeTradePass);
        s.auth("User/sendForgetTradeSms", this::sendForgetTradeSms);
        s.auth("User/forgetTradePass", this::forgetTradePass);
        s.auth("User/uploadHeadImg", this::uploadHeadImg);
        s.auth("User/wechatUnbund", this::wechatUnbind);
        // addresses
        s.auth("User/addrList", this::addrList);
        s.auth("User/addUserAddr", this::addUserAddr);
        s.auth("User/delAddr", this::delAddr);
        s.auth("User/setDefaultAddr", this::setDefaultAddr);
        // home page, activities, app settings
        s.open("Home/TradeConf", this::tradeConf);
        s.open("Ad/Radio", r -> st.finance.get("radio"));
        s.open("Ad/payAd", this::payAd);
        s.open("Activity/activity_suspen", this::suspen);
        s.open("Activity/get_act_ids", this::actIds);
        s.open("Activity/activity_list", r -> obj("list", activities(r.p("popup").isEmpty() ? 2 : r.i("popup", 2))));
        s.open("Activity/activity_new", r -> obj("list", activities(1)));
        s.open("Share/oneActivityInfo", this::oneActivityInfo);
        s.open("Share/shareReturn", this::shareReturn);
        s.auth("Grade/AutoGetUserInterests", this::interests);
        s.auth("Grade/TotalInfo", this::gradeTotal);
        s.auth("Grade/GradeInfo", this::gradeInfo);
        s.open("Other/appUpdate", this::appUpdate);
        s.open("Other/Webset", r -> st.finance.get("webUrls"));
        s.open("Pubcall/ClearActivityCache", r -> obj("iscache", st.finance.get("clearActivityCache").getAsString()));
        // notices
        s.open("Notice/index", this::noticeIndex);
        s.authQuietForGuests("Notice/RedPoint", this::redPoint);
        s.auth("Notice/all_read", this::allRead);
        // accounts
        s.authQuietForGuests("Account/TotalAccount", this::totalAccount);
        s.auth("Account/AccountData", this::accountData);
        s.auth("Account/AccountOnce", this::accountOnce);
        s.auth("Account/CardBag", this::cardBag);
        s.auth("Account/YieldData", this::yieldData);
        s.auth("Account/MemberHome", this::memberHome);
        s.auth("Account/AutoShow", r -> obj("is_auto", r.user.autoInto, "money", r.user.autoMoney));
        s.auth("Account/AutoOut", this::autoOut);
        s.auth("Yields/FinancialTotal2", r -> obj("title", st.title(r.i("account_type", POCKET)),
                "money", money(r.user.balance(r.i("account_type", POCKET))), "title_auto_text", "零钱自动转入",
                "auto_text", r.user.autoInto == 1 ? "已开启，零钱满" + r.user.autoMoney + "元自动转入" : "未开启"));
        // bank card
        s.auth("Userbank/bankInfo", this::bankInfo);
        s.open("Userbank/getBankName", this::bankName);
        s.open("Userbank/bankList", this::bankList);
        s.auth("Userbank/bankBind", this::bankBind);
        s.auth("Userbank/bankBindNext", this::bankBindNext);
        // orders
        s.auth("Order/Index", this::orderIndex);
        s.auth("Order/OrderReminder", this::orderReminder);
        s.auth("Order/brankOrder", this::bankOrder);
        s.auth("Order/sendPaySms", this::sendPaySms);
        s.auth("Order/submitPayment", this::submitPayment);
        // the older SMS payment page (trade/SMSCodeActivity) on the DES channel: no session there, ord_id names the order
        s.legacy("Baofapi/paySms", false, this::legacyPaySms);
        s.legacy("Baofapi/pay", false, this::legacyPay);
        // the older Shengpay SMS page (month_account/SFTmessageConfirm): uid names the user, who pays the last unpaid card order
        s.legacy("Shengpay/sendCode", true, this::sftSendCode);
        s.legacy("Shengpay/confirmCode", true, this::sftConfirmCode);
        s.auth("Order/OrderOut", this::orderOut);
        s.auth("Order/cashRestrict", this::cashRestrict);
        s.auth("Order/AddOrder", this::addOrder);
        s.auth("Order/OrderList", this::orderList);
        s.auth("Cunorder/OrderList", r -> {
            r.params.put("account_type", String.valueOf(CUSTODY));
            return orderList(r);
        });
        s.auth("Order/OrderInfo", this::orderInfo);
        s.auth("Order/setContinueInvest", this::setContinueInvest);
        // coupons and gifts
        s.auth("user_activity/my_gift_list", this::myGiftList);
        s.auth("user_activity/account_activity", this::accountActivity);
        s.auth("user_activity/save_gift_addr", this::saveGiftAddr);
        s.auth("user_activity/confirm_gift_addr", this::confirmGiftAddr);
        s.auth("user_activity/get_order_user_gift", this::orderUserGift);
        s.open("ZeroGift/select_prize", r -> {
            Map<String, Object> m = paged("list", st.list(st.finance, "zeroGifts"), r.i("page", 1));
            m.put("ad", obj("pic_id", "", "img_url", ""));
            return m;
        });
        s.open("ZeroGift/get_prize", r -> zeroGift(r.p("gift_id")));
    }

    // ---- login, register, passwords ----------------------------------------------------------

    private static String phone(Req r, String key) {
        String tel = r.p(key);
        if (!tel.matches("1\\d{10}")) {
            throw new Fail(ERROR, "请输入正确的手机号");
        }
        return tel;
    }

    private User registered(String tel) {
        User u = st.users.get(tel);
        if (u == null) {
            throw new Fail(ERROR, "该手机号尚未注册");
        }
        return u;
    }

    private static String loginPassword(Req r, String key) {
        String pw = r.p(key);
        if (pw.length() < 6 || pw.length() > 20) {
            throw new Fail(ERROR, "密码长度为6-20位");
        }
        return pw;
    }

    private static String tradePassword(Req r, String key) {
        String pw = r.p(key);
        if (!pw.matches("\\d{6}")) {
            throw new Fail(ERROR, "交易密码为6位数字");
        }
        return pw;
    }

    private Object isRegist(Req r) {
        return obj("is_regist", st.users.containsKey(phone(r, "tel")) ? 1 : 0, "next_type", "1");
    }

    /** Login errors carry {"msg","prop"} as JSON text in msg; prop 1 means the account is locked. */
    private static Fail loginFail(String msg, String prop) {
        return new Fail(ERROR, BackendStub.GSON.toJson(obj("msg", msg, "prop", prop)));
    }

    private Object loginIn(Req r) {
        User u = st.users.get(r.p("tel"));
        if (u == null) {
            throw loginFail("该手机号尚未注册", "0");
        }
        if (u.locked) {
            throw loginFail("密码错误次数过多，账户已锁定，请找回密码或联系客服", "1");
        }
        String password = r.p("password");
        if (!password.equals(u.password)) {
            if (++u.failedLogins >= 5) {
                u.locked = true;
                throw loginFail("密码错误次数过多，账户已锁定，请找回密码或联系客服", "1");
            }
            throw loginFail("密码错误", "0");
        }
        u.failedLogins = 0;
        r.newSid = st.newSession(u.tel);
        return obj("tel", u.tel, "wx_name", u.wxName, "wx_status", u.wxStatus, "password", password,
                "real_name", u.realName, "head_img", u.headImg, "nickname", u.tel.substring(0, 3) + "****" + u.tel.substring(7),
                "open_id", u.openId, "lyToken", st.newLyToken(u.tel), "isXg", "0",
                "paypwdStatus", u.hasTradePass() ? 2 : 1, "bindStatus", u.bindStatus);
    }

    private Object sendRegistSms(Req r) {
        String tel = phone(r, "tel");
        if (st.users.containsKey(tel)) {
            throw new Fail(ERROR, "该手机号已注册");
        }
        s.issueSms(tel);
        return obj("next_type", "2".equals(r.p("type")) ? "1" : "2");
    }

    private Object registVerifyCode(Req r) {
        s.checkSms(phone(r, "tel"), r.p("sms_code"), false);
        return "验证成功";
    }

    private Object regist(Req r) {
        String tel = phone(r, "tel");
        if (st.users.containsKey(tel)) {
            throw new Fail(ERROR, "该手机号已注册");
        }
        String password = loginPassword(r, "password");
        s.checkSms(tel, r.p("sms_code"), true);
        User u = new User();
        u.tel = tel;
        u.password = password;
        st.addUser(u);
        Coupon c = new Coupon();
        c.id = st.nextId();
        c.actTitle = "新人专享现金券";
        c.giftType = 2;
        c.giftPrice = "10";
        c.minMoney = "1000";
        c.endDate = Store.day(30);
        c.ruleText = "单笔转入满1000元可用";
        u.coupons.add(c);
        st.notice(u, "注册成功", "欢迎加入，新人现金券已发放到您的账户。");
        return "注册成功";
    }

    private Object logout(Req r) {
        st.sessions.remove(r.sid);
        r.endSession = true;
        return obj("is_xg", "0");
    }

    private Object sendForgetLoginSms(Req r) {
        s.issueSms(registered(phone(r, "tel")).tel);
        return "验证码已发送";
    }

    private Object forgetLoginPass(Req r) {
        User u = registered(phone(r, "tel"));
        String password = loginPassword(r, "password");
        s.checkSms(u.tel, r.p("sms_code"), true);
        u.password = password;
        u.locked = false;
        u.failedLogins = 0;
        return "密码重置成功";
    }

    private Object changeLoginPass(Req r) {
        if (!r.p("old_pass").equals(r.user.password)) {
            throw new Fail(ERROR, "原密码错误");
        }
        r.user.password = loginPassword(r, "new_pass");
        return "修改成功";
    }

    private Object setTradePass(Req r) {
        if (r.user.hasTradePass()) {
            throw new Fail(ERROR, "交易密码已设置");
        }
        String pw = tradePassword(r, "password");
        if (!pw.equals(r.p("passwords"))) {
            throw new Fail(ERROR, "两次输入的交易密码不一致");
        }
        r.user.tradePass = pw;
        return "设置成功";
    }

    private Object changeTradePass(Req r) {
        if (!r.user.hasTradePass() || !r.p("old_pass").equals(r.user.tradePass)) {
            throw new Fail(ERROR, "原交易密码错误");
        }
        r.user.tradePass = tradePassword(r, "new_pass");
        return "修改成功";
    }

    private Object sendForgetTradeSms(Req r) {
        s.issueSms(r.user.tel);
        return "验证码已发送";
    }

    private Object forgetTradePass(Req r) {
        User u = r.user;
        if (!u.idCard.isEmpty() && !u.idCard.equalsIgnoreCase(r.p("card_id"))) {
            throw new Fail(ERROR, "身份证号码不正确");
        }
        String pw = tradePassword(r, "password");
        s.checkSms(u.tel, r.p("sms_code"), true);
        u.tradePass = pw;
        return "交易密码重置成功";
    }

    private Object uploadHeadImg(Req r) {
        if (r.files.isEmpty()) {
            throw new Fail(ERROR, "请选择图片");
        }
        r.user.headImg = s.saveUpload(r.files.values().iterator().next());
        return r.user.headImg;
    }

    private Object wechatUnbind(Req r) {
        r.user.wxStatus = "0";
        r.user.wxName = "";
        return "解绑成功";
    }

    // ---- addresses -------------------------------------------------------------------------

    private Object addrList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Address a : r.user.addresses) {
            Map<String, Object> m = obj("id", String.valueOf(a.id), "name", a.name, "tel", a.tel, "address", a.address,
                    "province", st.areaName(a.provinceId), "city", st.areaName(a.cityId),
                    "province_id", a.provinceId, "city_id", a.cityId, "is_default", a.isDefault);
            list.add(a.isDefault == 1 ? 0 : list.size(), m);
        }
        return obj("addr_count", list.size(), "addr_list", list);
    }

    private Address address(User u, String id) {
        for (Address a : u.addresses) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        throw new Fail(ERROR, "地址不存在");
    }

    private Object addUserAddr(Req r) {
        if (r.p("name").isEmpty() || r.p("province_id").isEmpty() || r.p("city_id").isEmpty() || r.p("address").isEmpty()) {
            throw new Fail(ERROR, "资料请填写完整");
        }
        String tel = phone(r, "tel");
        Address a;
        if (r.p("id").isEmpty()) {
            a = new Address();
            a.id = st.nextId();
            a.isDefault = r.user.addresses.isEmpty() ? 1 : 0;
            r.user.addresses.add(a);
        } else {
            a = address(r.user, r.p("id"));
        }
        a.name = r.p("name");
        a.tel = tel;
        a.provinceId = r.p("province_id");
        a.cityId = r.p("city_id");
        a.address = r.p("address");
        return "保存成功";
    }

    private Object delAddr(Req r) {
        Address a = address(r.user, r.p("addr_id"));
        r.user.addresses.remove(a);
        if (a.isDefault == 1 && !r.user.addresses.isEmpty()) {
            r.user.addresses.get(0).isDefault = 1;
        }
        return "删除成功";
    }

    private Object setDefaultAddr(Req r) {
        Address a = address(r.user, r.p("addr_id"));
        for (Address other : r.user.addresses) {
            other.isDefault = other == a ? 1 : 0;
        }
        return "设置成功";
    }

    // ---- home page, activities, settings ------------------------------------------------------

    private List<JsonObject> products() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.list(st.finance, "accounts")) {
            if (o.get("product").getAsBoolean()) {
                out.add(o);
            }
        }
        return out;
    }

    /** Products for the home tabs; order_btn[0] is turn out, [1] turn in (its btn_msg is the hint). */
    private Object tradeConf(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject p : products()) {
            int type = p.get("account_type").getAsInt();
            boolean hasMoney = r.user != null && r.user.balance(type).signum() > 0;
            list.add(obj("title", p.get("title").getAsString(), "rate_name", p.get("rate").getAsString() + "%",
                    "conf_id", p.get("conf_id").getAsString(), "account_title", p.get("title").getAsString(),
                    "sub_yield_title", "预期年化收益率", "account_type_text", p.get("account_type_text").getAsString(),
                    "sub_title", p.get("sub_title").getAsString(), "account_type", type, "other_type", 1,
                    "yield_rate_title", p.get("rate").getAsString() + "%", "other_id", 0,
                    "order_btn", java.util.Arrays.asList(
                            obj("btn_show", hasMoney ? 1 : 0, "btn_title", "转出", "btn_msg", "", "btn_route_url", "turn_out"),
                            obj("btn_show", 1, "btn_title", "转入", "btn_msg", limit(p, "min_money", 1) + "元起投", "btn_route_url", "turn_in"))));
        }
        return obj("is_up", "0", "pageInfo", obj("next_page", 0), "list", list);
    }

    private Object suspen(Req r) {
        JsonObject o = st.finance.getAsJsonObject("suspen").deepCopy();
        o.addProperty("suspen_data", "1");
        return o;
    }

    private static Map<String, Object> actId(JsonObject a) {
        return obj("act_id", a.get("act_id").getAsString(), "title", a.get("title").getAsString(), "banner", a.get("banner").getAsString());
    }

    /** The activities of one group (type 1 risk test, 2 invite and coin mall, 3 gift shop); list plus the first one flat. */
    private Object actIds(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject a : st.list(st.finance, "activities")) {
            if (a.get("group").getAsInt() == r.i("type", 1)) {
                list.add(actId(a));
            }
        }
        if (list.isEmpty()) {
            throw new Fail(ERROR, "暂无活动");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) list.get(0));
        m.put("list", list);
        return m;
    }

    private List<Object> activities(int popup) {
        List<Object> list = new ArrayList<>();
        for (JsonObject a : st.list(st.finance, "activities")) {
            if (a.get("popup").getAsInt() == popup) {
                list.add(obj("title", a.get("title").getAsString(), "s_time", a.get("s_time").getAsString(),
                        "e_time", a.get("e_time").getAsString(), "is_card", a.get("is_card").getAsString(), "type", "1",
                        "share_type", a.get("share_type").getAsString(), "banner", a.get("banner").getAsString(),
                        "authorize", a.get("authorize").getAsString(), "activity_id", a.get("act_id").getAsString(),
                        "width", "750", "height", "300", "is_long", 0));
            }
        }
        return list;
    }

    private Object oneActivityInfo(Req r) {
        for (JsonObject a : st.list(st.finance, "activities")) {
            if (a.get("act_id").getAsString().equals(r.p("activity_id"))) {
                String title = a.get("title").getAsString();
                String url = a.get("url").getAsString();
                return obj("url", url, "title", title, "share_button_title", "分享", "share_type", a.get("share_type").getAsString(),
                        "activity_id", a.get("act_id").getAsString(), "wx_title", title, "wx_desc", title, "wx_url", url,
                        "wx_share_img", a.get("banner").getAsString(), "popup_img", "", "suspend_img", "",
                        "is_card", a.get("is_card").getAsString(), "is_head_banner", "0", "head_banner_sort", "0",
                        "activity_ext_data", "", "authorize", a.get("authorize").getAsString(), "share_show_type", "1", "is_red_bag", "0");
            }
        }
        throw new Fail(ERROR, "活动不存在");
    }

    /** The share of an activity (share_type: the channel, 1 WeChat friends, 2 moments, 3 others): only a shareable one counts. */
    private Object shareReturn(Req r) {
        for (JsonObject a : st.list(st.finance, "activities")) {
            if (a.get("act_id").getAsString().equals(r.p("activity_id"))) {
                if (!"1".equals(a.get("share_type").getAsString()) || !r.p("share_type").matches("[123]")) {
                    throw new Fail(ERROR, "该活动不支持分享");
                }
                return "分享成功";
            }
        }
        throw new Fail(ERROR, "活动不存在");
    }

    /**
     * The ad of a pay or turn-out result page: the first of data.json payAds whose pay_status matches and
     * whose order_types and account_type, where given, hold the request's.
     */
    private Object payAd(Req r) {
        for (JsonObject ad : st.list(st.finance, "payAds")) {
            if (ad.get("pay_status").getAsString().equals(r.p("pay_status"))
                    && (!ad.has("order_types") || ad.getAsJsonArray("order_types").contains(new com.google.gson.JsonPrimitive(r.p("order_type"))))
                    && (!ad.has("account_type") || ad.get("account_type").getAsString().equals(r.p("account_type")))) {
                return obj("imgurl", ad.get("imgurl").getAsString(), "aim_url", ad.get("aim_url").getAsString());
            }
        }
        throw new Fail(ERROR, "暂无广告");
    }

    /** The birthday interest (event_key INTER_BIRTHDAY): once a year on the birthday in the ID number, with a coupon. */
    private Object interests(Req r) {
        User u = r.user;
        String today = Store.day(0);
        if (!"INTER_BIRTHDAY".equals(r.p("event_key")) || u.idCard.length() != 18
                || !u.idCard.substring(10, 14).equals(today.substring(5, 7) + today.substring(8, 10))
                || u.birthdayClaimed.equals(today.substring(0, 4))) {
            throw new Fail(ERROR, "暂无可领取的权益");
        }
        u.birthdayClaimed = today.substring(0, 4);
        Coupon c = new Coupon();
        c.id = st.nextId();
        c.actTitle = "生日加息券";
        c.giftType = 1;
        c.giftPrice = "1.0";
        c.endDate = Store.day(30);
        c.ruleText = "任意账户可用，加息30天";
        u.coupons.add(c);
        return obj("buttom_msg", "查看卡券", "img_url", "", "title", "生日快乐",
                "content", "送您一张1%生日加息券，30天内有效。");
    }

    private Object appUpdate(Req r) {
        JsonObject u = st.finance.getAsJsonObject("appUpdate");
        String latest = u.get("version").getAsString();
        boolean older = compareVersions(r.p("ver_num"), latest) < 0;
        return obj("id", u.get("id").getAsString(), "platform", u.get("platform").getAsString(), "version", latest,
                "ver_num", latest, "must_update", older ? u.get("must_update").getAsInt() : 0, "is_update", older ? 1 : 0,
                "update_url", u.get("update_url").getAsString(), "img_url", u.get("img_url").getAsString(),
                "desc", u.get("desc").getAsString(), "not_show_ignore", false);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr(x[i].replaceAll("\\D", ""), 0) : 0;
            int q = i < y.length ? parseIntOr(y[i].replaceAll("\\D", ""), 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseIntOr(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- notices ---------------------------------------------------------------------------

    /** Notices newest first, paged, then grouped by day: list[{date, list[{title,url,browse,desc,system}]}]. */
    private Object noticeIndex(Req r) {
        List<Notice> all = new ArrayList<>();
        if (r.user != null) {
            all.addAll(r.user.notices);
        } else {
            for (JsonObject o : st.list(st.finance, "notices")) {
                Notice n = new Notice();
                n.title = o.get("title").getAsString();
                n.desc = o.get("desc").getAsString();
                n.url = o.get("url").getAsString();
                n.date = o.get("date").getAsString();
                n.system = true;
                all.add(n);
            }
        }
        Collections.sort(all, (a, b) -> b.date.compareTo(a.date));
        Map<String, Object> page = paged("list", all, r.i("page", 1));
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        for (Object o : (List<?>) page.get("list")) {
            Notice n = (Notice) o;
            String day = n.date.substring(0, 10);
            if (!byDay.containsKey(day)) {
                byDay.put(day, new ArrayList<>());
            }
            byDay.get(day).add(obj("title", n.title, "url", n.url, "browse", n.read ? 1 : 0, "desc", n.desc, "system", n.system ? "公告" : "消息"));
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byDay.entrySet()) {
            groups.add(obj("date", e.getKey(), "list", e.getValue()));
        }
        page.put("list", groups);
        return page;
    }

    private Object redPoint(Req r) {
        for (Notice n : r.user.notices) {
            if (!n.read) {
                return obj("browse", "1");
            }
        }
        return obj("browse", "0");
    }

    private Object allRead(Req r) {
        for (Notice n : r.user.notices) {
            n.read = true;
        }
        return "操作成功";
    }

    // ---- accounts --------------------------------------------------------------------------

    private List<Integer> accountTypes() {
        List<Integer> out = new ArrayList<>();
        for (JsonObject o : st.list(st.finance, "accounts")) {
            out.add(o.get("account_type").getAsInt());
        }
        return out;
    }

    /** Money of all accounts except experience gold, which is not the user's own money. */
    private BigDecimal totalMoney(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int type : accountTypes()) {
            if (type != EXPERIENCE) {
                sum = sum.add(u.balance(type));
            }
        }
        return sum;
    }

    private BigDecimal totalDayYield(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int type : accountTypes()) {
            sum = sum.add(st.dayYield(u, type));
        }
        return sum;
    }

    private BigDecimal totalYield(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int type : accountTypes()) {
            sum = sum.add(u.yield(type));
        }
        return sum;
    }

    private Object totalAccount(Req r) {
        User u = r.user;
        return obj("money", money(totalMoney(u)), "pre_yield_money", money(totalDayYield(u)), "pre_yield_money_text", "",
                "yield_money", totalYield(u).doubleValue(), "ue_money", money(u.balance(EXPERIENCE)),
                "home_data", obj("contact_tel", st.finance.get("contactTel").getAsString(), "btn_name", "立即转入",
                        "cun_open", u.cunOpen, "is_answer_risk", u.riskDone, "is_cun", u.cunOpen == 2 ? 2 : 1, "is_risk", 1,
                        "risk_activity_id", 301, "bindStatus", u.bindStatus, "paypwdStatus", u.hasTradePass() ? 2 : 1));
    }

    private Object accountData(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject o : st.list(st.finance, "accounts")) {
            int type = o.get("account_type").getAsInt();
            if (type != EXPERIENCE) {
                list.add(obj("title", o.get("title").getAsString(), "money", money(r.user.balance(type)),
                        "colors", o.get("colors").getAsString(), "account_type", type));
            }
        }
        return transfers(r, obj("totalInfo", obj("total_money", money(totalMoney(r.user))), "list", list));
    }

    /** The asset details' rows (model.LargeDetailBean): paid 活期宝 (11) and 月账户 (13) transfers; type 2 only 活期宝, 3 only 月账户. */
    private Map<String, Object> transfers(Req r, Map<String, Object> data) {
        int type = r.i("type", 1);
        List<Object> items = new ArrayList<>();
        List<Order> orders = new ArrayList<>(st.orders.values());
        Collections.reverse(orders);
        for (Order o : orders) {
            int account = type != 3 && (o.to == 11 || o.from == 11) ? 11 : type != 2 && (o.to == 13 || o.from == 13) ? 13 : 0;
            if (o.tel.equals(r.user.tel) && o.status == 1 && account != 0) {
                items.add(obj("subtitle", o.ptime, "title", money(o.money), "category", o.to == account ? "1" : "2",
                        "amount", "2", "count", account == 11 ? 1 : 2));
            }
        }
        data.put("count", String.valueOf(items.size()));
        data.put("items", BackendStub.page(items, r.i("page", 1)));
        return data;
    }

    private Object accountOnce(Req r) {
        int type = r.i("account_type", 0);
        if (st.account(type) == null) {
            throw new Fail(ERROR, "不支持的账户类型");
        }
        return obj("title", st.title(type), "total_money", money(r.user.balance(type)),
                "pre_yield_money", money(st.dayYield(r.user, type)), "yield_money", money(r.user.yield(type)));
    }

    private Object cardBag(Req r) {
        int cash = 0, interest = 0;
        for (Coupon c : r.user.coupons) {
            if (usable(c)) {
                if (c.giftType == 2) {
                    cash++;
                } else {
                    interest++;
                }
            }
        }
        return obj("list", java.util.Arrays.asList(obj("title", "体验金", "money", money(r.user.balance(EXPERIENCE))),
                obj("title", "现金券", "money", cash + "张"), obj("title", "加息券", "money", interest + "张")));
    }

    private Object yieldData(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject o : st.list(st.finance, "accounts")) {
            int type = o.get("account_type").getAsInt();
            if (r.user.balance(type).signum() > 0 || r.user.yield(type).signum() > 0) {
                list.add(obj("title", o.get("title").getAsString(), "pre_yield_money", money(st.dayYield(r.user, type)),
                        "yield_money", money(r.user.yield(type)), "account_type", type));
            }
        }
        // total_money is yesterday's income; total_money_text would replace it while income is being settled
        return obj("pageInfo", obj("next_page", 0), "list", list, "totalInfo", obj("total_money", money(totalDayYield(r.user)),
                "total_yield_money", money(totalYield(r.user)), "total_money_text", ""));
    }

    // ---- member grades: the grade is the highest whose min_money the user's assets reach ------

    private int grade(User u) {
        int grade = 1;
        for (JsonObject g : st.list(st.finance, "grades")) {
            if (totalMoney(u).compareTo(g.get("min_money").getAsBigDecimal()) >= 0) {
                grade = Math.max(grade, g.get("grade").getAsInt());
            }
        }
        return grade;
    }

    /** Assets and earnings; a pop-up once when the grade has risen since the user last saw it. */
    private Object gradeTotal(Req r) {
        User u = r.user;
        int grade = grade(u);
        Map<String, Object> popup = obj("is_popup", 0);
        if (grade > u.gradeSeen) {
            String title = st.list(st.finance, "grades").get(grade - 1).get("title").getAsString();
            popup = obj("is_popup", 1, "popup_data", obj("img_url", "", "title", "恭喜升级", "con", "您已升级为" + title + "，更多会员权益等您领取。", "btn_title", "查看权益"));
            u.gradeSeen = grade;
        }
        return obj("user_property", obj("title", "总资产(元)", "money", money(totalMoney(u))),
                "user_yield", obj("title", "累计收益(元)", "money", money(totalYield(u))), "popup", popup);
    }

    /** One card per grade: conditions, the gifts (enabled up to the user's grade), and an upgrade button above it. */
    private Object gradeInfo(Req r) {
        User u = r.user;
        int grade = grade(u);
        List<Object> cards = new ArrayList<>();
        for (JsonObject g : st.list(st.finance, "grades")) {
            int level = g.get("grade").getAsInt();
            BigDecimal min = g.get("min_money").getAsBigDecimal();
            Object upBtn = null;
            if (level > grade) {
                upBtn = obj("account_type", 15, "title", "立即升级",
                        "con", "再转入" + money(min.subtract(totalMoney(u))) + "元即可升级为" + g.get("title").getAsString());
            }
            List<Object> gifts = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("gifts")) {
                JsonObject gift = e.getAsJsonObject();
                gifts.add(obj("title", gift.get("title").getAsString(), "img_url", gift.get("img_url").getAsString(),
                        "route_url", gift.get("route_url").getAsString(), "event_key", gift.get("event_key").getAsString(),
                        "status", level <= grade ? "1" : "0", "is_get", "0"));
            }
            cards.add(obj("card_info", obj("card_title", g.get("title").getAsString(), "status_img", "",
                    "end_str", level == grade ? "当前等级" : level < grade ? "已达成" : "未达成", "condstr", "升级条件",
                    "conddata", java.util.Arrays.asList(obj("title", "总资产达到", "money", min.toPlainString() + "元")), "up_btn", upBtn),
                    "gift", gifts, "ads", st.finance.get("gradeAds")));
        }
        return obj("cards", cards, "user_grade", obj("grade", grade, "title", st.list(st.finance, "grades").get(grade - 1).get("title").getAsString()));
    }

    private Object memberHome(Req r) {
        User u = r.user;
        int cards = 0;
        for (Coupon c : u.coupons) {
            cards += usable(c) ? 1 : 0;
        }
        return obj("account_money", money(totalMoney(u)), "coin_money", "0", "wallet_money", money(u.balance(POCKET)),
                "cun_money", money(u.balance(CUSTODY)), "card_num", String.valueOf(cards),
                "rich_name", u.realName.isEmpty() ? u.tel.substring(0, 3) + "****" + u.tel.substring(7) : u.realName,
                "head_stitle", "", "user_grade", grade(u), "grade_title", st.list(st.finance, "grades").get(grade(u) - 1).get("title").getAsString(), "greetings", "您好",
                "invite_url", "http://m.app.example/act/302", "invite_activity_id", "302", "invite_title", "邀请好友");
    }

    private Object autoOut(Req r) {
        int auto = r.i("is_auto", -1);
        if (auto != 0 && auto != 1) {
            throw new Fail(ERROR, "参数错误");
        }
        r.user.autoInto = auto;
        if (!r.p("money").isEmpty()) {
            r.user.autoMoney = money(amount(r, "money"));
        }
        return "设置成功";
    }

    // ---- bank card -------------------------------------------------------------------------

    private Object bankInfo(Req r) {
        Store.Bank b = r.user.bank;
        if (b == null) {
            throw new Fail(ERROR, "该用户未绑卡");
        }
        return obj("real_name", r.user.realName, "binding_tel", b.bindingTel, "card_id", r.user.idCard, "bank_name", b.bankName,
                "zone_province", b.zoneProvince, "zone_city", b.zoneCity, "open_bank", b.openBank, "bank_id", b.bankId,
                "zone_id", b.zoneId, "bank_no", b.bankNo, "bank_logo", b.bankLogo, "is_check", b.isCheck, "canModify", 0);
    }

    private Object bankName(Req r) {
        String no = r.p("pre_card_id").replaceAll("\\D", "");
        if (no.length() < 6) {
            throw new Fail(ERROR, "请输入正确的银行卡号");
        }
        JsonObject b = st.bankByCardNo(no);
        if (b == null) {
            throw new Fail(ERROR, "暂不支持该银行卡");
        }
        return obj("bank_name", b.get("bank_name").getAsString(), "bank_logo", b.get("bank_logo").getAsString(),
                "bank_id", b.get("bank_id").getAsString(), "bank_limit", b.get("bank_limit").getAsString());
    }

    private Object bankList(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject b : st.list(st.finance, "banks")) {
            list.add(obj("bank_name", b.get("bank_name").getAsString(), "bank_limit", b.get("bank_limit").getAsString(),
                    "bank_logo", b.get("bank_logo").getAsString(), "bank_type", "1", "id", b.get("bank_id").getAsString(),
                    "hot", b.get("hot").getAsString()));
        }
        return list;
    }

    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private Object bankBind(Req r) {
        User u = r.user;
        if (u.bank != null) {
            throw new Fail(ERROR, "您已绑定银行卡");
        }
        if (r.p("name").isEmpty()) {
            throw new Fail(ERROR, "请输入真实姓名");
        }
        if (!validIdCard(r.p("card_id"))) {
            throw new Fail(ERROR, "身份证号码不正确");
        }
        String no = r.p("bank_no").replaceAll("\\s", "");
        JsonObject bank = st.bankByCardNo(no);
        if (!no.matches("\\d{12,19}") || bank == null) {
            throw new Fail(ERROR, "银行卡号不正确");
        }
        if (!bank.get("bank_id").getAsString().equals(r.p("bank_id"))) {
            throw new Fail(ERROR, "银行卡号与所选银行不符");
        }
        Store.Bank b = new Store.Bank();
        b.bankId = bank.get("bank_id").getAsString();
        b.bankName = bank.get("bank_name").getAsString();
        b.bankLogo = bank.get("bank_logo").getAsString();
        b.bankNo = no;
        b.bindingTel = phone(r, "binding_tel");
        u.bank = b;
        u.realName = r.p("name");
        u.idCard = r.p("card_id").toUpperCase();
        u.bindStatus = 2;
        return "绑卡成功";
    }

    private Object bankBindNext(Req r) {
        Store.Bank b = r.user.bank;
        if (b == null) {
            throw new Fail(ERROR, "请先绑定银行卡");
        }
        if (r.p("open_bank").isEmpty() || st.areaName(r.p("city_id")).isEmpty()) {
            throw new Fail(ERROR, "请选择开户城市并填写开户支行");
        }
        b.openBank = r.p("open_bank");
        b.zoneId = r.p("city_id");
        b.zoneCity = st.areaName(b.zoneId);
        b.zoneProvince = st.areaName(b.zoneId.substring(0, 2) + "0000");
        r.user.bindStatus = 3;
        return "保存成功";
    }

    // ---- orders ----------------------------------------------------------------------------

    /** A positive amount with at most two decimals. */
    static BigDecimal amount(Req r, String key) {
        try {
            BigDecimal m = new BigDecimal(r.p(key));
            if (m.signum() > 0 && m.scale() <= 2) {
                return m;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new Fail(ERROR, "请输入正确的金额");
    }

    private static int limit(JsonObject account, String key, int def) {
        JsonElement e = account.get(key);
        return e == null ? def : e.getAsInt();
    }

    /** Checks the amount against the min/max of the account the money goes into (49 = pocket top-up). */
    private JsonObject target(int type, BigDecimal m) {
        JsonObject a = type == POCKET ? st.account(POCKET) : st.product(type);
        int min = limit(a, "min_money", 1), max = limit(a, "max_money", 50000);
        if (m.compareTo(BigDecimal.valueOf(min)) < 0) {
            throw new Fail(ERROR, "最低转入" + min + "元");
        }
        if (m.compareTo(BigDecimal.valueOf(max)) > 0) {
            throw new Fail(ERROR, "最高金额不得超过" + max + "元");
        }
        return a;
    }

    private Object orderIndex(Req r) {
        User u = r.user;
        int type = r.i("account_type", 0);
        JsonObject a = type == POCKET ? st.account(POCKET) : st.product(type);
        int usableCards = 0;
        for (Coupon c : u.coupons) {
            usableCards += usable(c) && couponFits(c, type) ? 1 : 0;
        }
        List<Object> list = new ArrayList<>();
        list.add(obj("title", "银行卡支付", "account_type", type, "order_type", BY_CARD,
                "sub_title", u.bank == null ? "未绑定银行卡" : u.bank.bankName + "(尾号" + u.bank.bankNo.substring(u.bank.bankNo.length() - 4) + ")",
                "remark", u.bank == null ? "" : st.bankById(u.bank.bankId).get("bank_limit").getAsString()));
        if (type != POCKET) {
            list.add(obj("title", "零钱支付", "account_type", POCKET, "order_type", FROM_POCKET + type,
                    "sub_title", "可用余额" + money(u.balance(POCKET)) + "元", "remark", ""));
        }
        if (u.cunOpen == 2) {
            // a custody user pays from the custody account, after agreeing to the risk notice
            list.add(0, obj("title", "存管账户余额支付", "account_type", CUSTODY, "order_type", CustodyApi.FROM_CUSTODY,
                    "sub_title", "可用余额" + money(u.balance(CUSTODY)) + "元", "remark", ""));
        }
        String title = a.get("title").getAsString();
        return obj("totalInfo", obj("title", title, "account_title", title, "sub_title", a.has("sub_title") ? a.get("sub_title").getAsString() : "",
                "url", "", "reminder_url", u.cunOpen == 2 ? st.finance.getAsJsonObject("webUrls").get("risk_protocol").getAsString() : "",
                "is_reminder", u.cunOpen == 2 ? 2 : 0, "reminder_title", "", "reminder_sub_title", "",
                "money", money(u.balance(POCKET)), "money_title", "零钱可用余额(元)",
                "min_money", limit(a, "min_money", 1), "max_money", limit(a, "max_money", 50000),
                "cun_money", money(u.balance(CUSTODY)), "cun_remark", "", "cun_img", "", "account_img", "",
                "yield_time", Store.day(1), "yield_time_title", "预计开始计息", "continue_show", "0", "continue_text", "", "return_text", "",
                "is_card", type == 13 || type == 15 ? 1 : 0, "card_data", obj("title", usableCards > 0 ? "有" + usableCards + "张可用券" : "暂无可用券",
                        "card_title", usableCards > 0 ? "选择卡券" : "", "route_url", type == 13 ? "504" : "")),
                "list", list);
    }

    /** The account the money of an order goes into: 100+X pays X from the pocket. */
    private static int destination(int accountType, int orderType) {
        return orderType > FROM_POCKET ? orderType - FROM_POCKET : accountType;
    }

    private Object orderReminder(Req r) {
        int dest = destination(r.i("account_type", 0), r.i("order_type", 0));
        BigDecimal m = amount(r, "money");
        target(dest, m);
        return obj("reminder", obj("title", "转入确认", "content",
                "转入" + st.title(dest) + " " + money(m) + "元，预计" + Store.day(1) + "开始计息"));
    }

    private Object bankOrder(Req r) {
        User u = r.user;
        int dest = r.i("account_type", 0);
        BigDecimal m = amount(r, "money");
        target(dest, m);
        if (r.i("order_type", 0) == CustodyApi.FROM_CUSTODY) {
            return custodyPayIn(r, u, dest, m);
        }
        if (u.bank == null) {
            throw new Fail(ERROR, "请先绑定银行卡");
        }
        String otherType = r.p("other_type").isEmpty() ? "1" : r.p("other_type");
        checkOther(u, dest, m, otherType, r.p("other_id"));
        Order o = st.newOrder(u, 0, dest, r.i("order_type", BY_CARD), m);
        o.otherType = otherType;
        o.otherId = r.p("other_id").isEmpty() ? "0" : r.p("other_id");
        // The pay channel follows the card's bank (banks[].pay_id): 6 SMS page (default), 4 LianLian SDK, 10 Fuiou SDK.
        JsonObject bank = st.bankById(u.bank.bankId);
        int payId = bank != null && bank.has("pay_id") ? bank.get("pay_id").getAsInt() : 6;
        o.payId = payId;
        Map<String, Object> pay = obj("num_id", o.numId, "pay_id", payId, "no_order", o.numId, "money", money(m), "pay_money", money(m),
                "money_order", money(m), "uid", u.uid, "user_name", u.realName, "bank_no", u.bank.bankNo,
                "name_goods", "转入" + st.title(dest), "dt_order", o.ctime);
        if (payId == 4) {
            pay.put("busi_partner", "101001");
            pay.put("dt_order", o.ctime.replaceAll("\\D", ""));
            pay.put("notify_url", s.url() + "Llpay/notify");
            pay.put("oid_partner", LIANLIAN_PARTNER);
            pay.put("sign_type", "MD5");
            pay.put("valid_order", "30");
            pay.put("card_id", u.idCard);
            pay.put("no_agree", "");
            pay.put("risk_item", "{\"user_info_mercht_userno\":\"" + u.tel + "\"}");
            pay.put("sign", sign(pay, "busi_partner", "dt_order", "money_order", "name_goods", "no_order", "notify_url", "oid_partner", "sign_type"));
        } else if (payId == 10) {
            pay.put("NAME", u.realName);
            pay.put("BANKCARD", u.bank.bankNo);
            pay.put("IDNO", u.idCard);
            pay.put("IDTYPE", "0");
            pay.put("BACKURL", s.url() + "Fuiou/notify");
            pay.put("USERID", u.tel);
            pay.put("MCHNTCD", FUIOU_MERCHANT);
            pay.put("AMT", m.movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString());
            pay.put("VERSION", "2.0");
            pay.put("TYPE", "02");
            pay.put("MCHNTORDERID", o.numId);
            pay.put("SIGNTP", "MD5");
            pay.put("SIGN", sign(pay, "TYPE", "VERSION", "MCHNTCD", "MCHNTORDERID", "USERID", "AMT", "BANKCARD", "BACKURL", "NAME", "IDNO", "IDTYPE"));
        }
        return pay;
    }

    static final String LIANLIAN_PARTNER = "LIANLIAN-PARTNER", FUIOU_MERCHANT = "FUIOU-MERCHANT";

    /** MD5 (hex) of "k1=v1&k2=v2...&key=" + the merchant key: the server signs the pay order, the app never does. */
    private static String sign(Map<String, Object> pay, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            b.append(k).append('=').append(pay.get(k)).append('&');
        }
        b.append("key=carp-merchant-key");
        return BackendStub.md5(b.toString());
    }

    private Order unpaidOrder(Req r) {
        Order o = st.orders.get(r.p("num_id"));
        if (o == null || !o.tel.equals(r.user.tel)) {
            throw new Fail(ERROR, "订单不存在");
        }
        if (o.status != 0) {
            throw new Fail(ERROR, "订单已支付");
        }
        if (!paidBySms(o)) {
            throw new Fail(ERROR, "该订单请在支付页面完成支付");
        }
        return o;
    }

    /** An order handed to the LianLian (4) or Fuiou (10) SDK is paid there, never by an SMS code. */
    private static boolean paidBySms(Order o) {
        return o.payId != 4 && o.payId != 10;
    }

    private static String payPhone(User u) {
        return u.bank != null ? u.bank.bindingTel : u.tel;
    }

    private Object sendPaySms(Req r) {
        unpaidOrder(r);
        String phone = payPhone(r.user);
        s.issueSms(phone);
        return obj("phone", phone);
    }

    private Object submitPayment(Req r) {
        Order o = unpaidOrder(r);
        s.checkSms(payPhone(r.user), r.p("msg_code"), true);
        complete(r.user, o);
        return "支付成功";
    }

    /** An unpaid card pay-in named by ord_id (its num_id), for the DES-channel payment SMS. */
    private Order legacyOrder(Req r) {
        Order o = st.orders.get(r.p("ord_id"));
        if (o == null || o.status != 0 || o.from != 0 || !paidBySms(o)) {
            throw new Fail(ERROR, "订单不存在或已支付");
        }
        return o;
    }

    private Object legacyPaySms(Req r) {
        s.issueSms(payPhone(st.users.get(legacyOrder(r).tel)));
        return "";
    }

    /** Pays the order with the SMS code; answers PayResult {money, start_date, income_date, banner, url, title}. */
    private Object legacyPay(Req r) {
        Order o = legacyOrder(r);
        User u = st.users.get(o.tel);
        s.checkSms(payPhone(u), r.p("code"), true);
        complete(u, o);
        return obj("money", money(o.money), "start_date", plus(o.ptime, 1), "income_date", plus(o.ptime, 2),
                "banner", "", "url", "", "title", "转入成功");
    }

    /** The last unpaid card pay-in of the user uid names (the Shengpay page names no order); refused when an SDK pays it. */
    private Order sftOrder(Req r) {
        if (!r.user.openId.equals(r.p("uid"))) {
            throw new Fail(ERROR, "用户信息有误");
        }
        Order last = null;
        for (Order o : st.orders.values()) {
            last = o.tel.equals(r.user.tel) && o.status == 0 && o.from == 0 ? o : last;
        }
        if (last == null || !paidBySms(last)) {
            throw new Fail(ERROR, "订单不存在或已支付");
        }
        return last;
    }

    private Object sftSendCode(Req r) {
        sftOrder(r);
        s.issueSms(payPhone(r.user));
        return "";
    }

    /** Pays that order with the SMS code; answers SFTdatainfo {num_id, start_date, income_date}. */
    private Object sftConfirmCode(Req r) {
        Order o = sftOrder(r);
        s.checkSms(payPhone(r.user), r.p("code"), true);
        complete(r.user, o);
        return obj("num_id", o.numId, "start_date", plus(o.ptime, 1), "income_date", plus(o.ptime, 2));
    }

    /** Books a pay-in: credits the target account, then uses the coupon or grants the gift. */
    private void complete(User u, Order o) {
        if (MarketApi.OTHER_ATTORN.equals(o.otherType)) {
            MarketApi.settle(st, u, o);
        }
        o.status = 1;
        o.ptime = Store.now();
        u.add(o.to, o.money);
        if (OTHER_COUPON.equals(o.otherType)) {
            Coupon c = coupon(u, o.otherId);
            c.status = 2;
            c.usedBy = o.numId;
            if (c.giftType == 2) {
                u.add(o.to, new BigDecimal(c.giftPrice));
            }
        } else if (OTHER_GIFT.equals(o.otherType)) {
            JsonObject z = zeroGift(o.otherId);
            Gift g = new Gift();
            g.id = st.nextId();
            g.giftName = z.get("gift_name").getAsString();
            g.giftImg = z.get("gift_img").getAsString();
            g.giftPrice = z.get("market_price").getAsString();
            g.source = "转入" + st.title(o.to) + "赠礼";
            g.date = Store.day(0);
            g.oid = o.numId;
            u.gifts.add(g);
            o.giftId = g.id;
        }
        st.notice(u, "转入成功", "您已成功转入" + st.title(o.to) + money(o.money) + "元。");
    }

    private void checkOther(User u, int dest, BigDecimal m, String otherType, String otherId) {
        if (OTHER_COUPON.equals(otherType)) {
            Coupon c = coupon(u, otherId);
            if (!usable(c) || !couponFits(c, dest) || m.compareTo(new BigDecimal(c.minMoney)) < 0) {
                throw new Fail(ERROR, "未满足卡券使用条件");
            }
        } else if (OTHER_GIFT.equals(otherType)) {
            if (m.compareTo(new BigDecimal(zeroGift(otherId).get("min_recharge_money").getAsString())) < 0) {
                throw new Fail(ERROR, "未满足礼品领取条件");
            }
        } else if (MarketApi.OTHER_ATTORN.equals(otherType)) {
            MarketApi.checkBuy(st, u, dest, m, otherId);
        }
    }

    /**
     * Turn-outs wait during the daily settlement window (data.json settlement, HH:mm, may span midnight; equal
     * times: none): is_cash 2 with the window then, else 1.
     */
    private Object cashRestrict(Req r) {
        JsonObject w = st.finance.getAsJsonObject("settlement");
        String start = w.get("start").getAsString(), end = w.get("end").getAsString(), now = Store.now().substring(11, 16);
        boolean settling = start.compareTo(end) <= 0 ? now.compareTo(start) >= 0 && now.compareTo(end) < 0
                : now.compareTo(start) >= 0 || now.compareTo(end) < 0;
        return obj("is_cash", settling ? 2 : 1, "s_title", start, "e_title", end);
    }

    private Object orderOut(Req r) {
        User u = r.user;
        int type = r.i("account_type", 0);
        if (st.account(type) == null) {
            throw new Fail(ERROR, "不支持的账户类型");
        }
        BigDecimal balance = u.balance(type);
        List<Object> list = new ArrayList<>(type == POCKET ? java.util.Arrays.<Object>asList(obj("order_type", POCKET_TO_CARD))
                : java.util.Arrays.<Object>asList(obj("order_type", OUT_TO_CARD), obj("order_type", OUT_TO_POCKET)));
        if (u.cunOpen == 2) {
            list.add(0, obj("order_type", CustodyApi.TO_CUSTODY));
        }
        // A turn-out must be above 2 yuan (OUT_MIN), as the app's own hints say.
        return obj("totalInfo", obj("money", balance.doubleValue(), "min_money", OUT_MIN, "max_money", balance.doubleValue(),
                "title", st.title(type), "money_title", "可转出金额(元)", "url", "", "out_time", Store.day(1),
                "out_time_title", "预计到账时间", "risk_warning", "", "cun_remark", "", "account_title", st.title(type),
                "account_img", "", "cun_money", money(u.balance(CUSTODY)), "cun_img", ""), "list", list);
    }

    /** Pocket pay-in (account_type 49, order_type 100+X) or a turn-out (to card: 2 or 51; to pocket: 3). */
    private Object addOrder(Req r) {
        User u = r.user;
        int type = r.i("account_type", 0), orderType = r.i("order_type", 0);
        BigDecimal m = amount(r, "money");
        if (type == POCKET && orderType > FROM_POCKET) {
            int dest = orderType - FROM_POCKET;
            target(dest, m);
            if (u.balance(POCKET).compareTo(m) < 0) {
                throw new Fail(ERROR, "零钱余额不足");
            }
            String otherType = r.p("other_type").isEmpty() ? "1" : r.p("other_type");
            checkOther(u, dest, m, otherType, r.p("other_id"));
            Order o = st.newOrder(u, POCKET, dest, orderType, m);
            o.otherType = otherType;
            o.otherId = r.p("other_id").isEmpty() ? "0" : r.p("other_id");
            u.add(POCKET, m.negate());
            complete(u, o);
            return obj("num_id", o.numId, "oid", o.numId, "money", money(m), "account_type", dest, "order_type", String.valueOf(orderType),
                    "other_type", o.otherType, "other_id", o.otherId, "status", 1, "pay_id", 0,
                    "pay_time", (int) (System.currentTimeMillis() / 1000), "c_time", (int) (System.currentTimeMillis() / 1000));
        }
        if (orderType == CustodyApi.TO_CUSTODY) {
            return custodyTurnOut(r, u, type, m);
        }
        boolean toCard = orderType == OUT_TO_CARD || orderType == POCKET_TO_CARD;
        if (!toCard && orderType != OUT_TO_POCKET || st.account(type) == null || orderType == OUT_TO_POCKET && type == POCKET) {
            throw new Fail(ERROR, "不支持的订单类型");
        }
        if (toCard) {
            if (u.bank == null) {
                throw new Fail(ERROR, "请先绑定银行卡");
            }
            if (!u.hasTradePass()) {
                throw new Fail(ERROR, "请先设置交易密码");
            }
            if (!r.p("payPw").equals(u.tradePass)) {
                throw new Fail(ERROR, "交易密码错误");
            }
        }
        if (u.balance(type).compareTo(m) < 0) {
            throw new Fail(ERROR, "可转出金额不足");
        }
        Order o = st.newOrder(u, type, toCard ? 0 : POCKET, orderType, m);
        o.status = 1;
        o.ptime = o.ctime;
        u.add(type, m.negate());
        if (!toCard) {
            u.add(POCKET, m);
        }
        st.notice(u, "转出成功", "您已从" + st.title(type) + "转出" + money(m) + "元至" + st.title(o.to) + "。");
        return obj("num_id", o.numId, "money", money(m), "pay_time", o.ptime, "bank_time", o.ptime,
                "arr_time", toCard ? Store.day(1) : o.ptime, "title", "转出成功", "banner", "", "url", "");
    }

    private static void checkPayPass(Req r, User u) {
        if (!u.hasTradePass()) {
            throw new Fail(ERROR, "请先设置交易密码");
        }
        if (!r.p("payPw").equals(u.tradePass)) {
            throw new Fail(ERROR, "交易密码错误");
        }
    }

    /** A buy paid from the custody account (order_type FROM_CUSTODY): done at once, like a pocket pay-in. */
    private Object custodyPayIn(Req r, User u, int dest, BigDecimal m) {
        if (u.cunOpen != 2) {
            throw new Fail(ERROR, "您尚未开通存管账户");
        }
        checkPayPass(r, u);
        if (u.balance(CUSTODY).compareTo(m) < 0) {
            throw new Fail(ERROR, "存管账户余额不足");
        }
        String otherType = r.p("other_type").isEmpty() ? "1" : r.p("other_type");
        checkOther(u, dest, m, otherType, r.p("other_id"));
        Order o = st.newOrder(u, CUSTODY, dest, CustodyApi.FROM_CUSTODY, m);
        o.otherType = otherType;
        o.otherId = r.p("other_id").isEmpty() ? "0" : r.p("other_id");
        u.add(CUSTODY, m.negate());
        complete(u, o);
        return obj("num_id", o.numId, "no_order", o.numId, "pay_id", 0, "money", money(m), "pay_money", money(m));
    }

    /** A redeem into the custody account (order_type TO_CUSTODY). */
    private Object custodyTurnOut(Req r, User u, int type, BigDecimal m) {
        if (u.cunOpen != 2 || st.account(type) == null || type == CUSTODY) {
            throw new Fail(ERROR, "不支持的订单类型");
        }
        checkPayPass(r, u);
        if (u.balance(type).compareTo(m) < 0) {
            throw new Fail(ERROR, "可转出金额不足");
        }
        Order o = st.newOrder(u, type, CUSTODY, CustodyApi.TO_CUSTODY, m);
        o.status = 1;
        o.ptime = o.ctime;
        u.add(type, m.negate());
        u.add(CUSTODY, m);
        st.notice(u, "转出成功", "您已从" + st.title(type) + "转出" + money(m) + "元至" + st.title(CUSTODY) + "。");
        return obj("num_id", o.numId, "money", money(m), "pay_time", o.ptime, "bank_time", o.ptime,
                "arr_time", o.ptime, "title", "转出成功", "banner", "", "url", "");
    }

    private List<Object> steps(Order o) {
        List<Object> steps = new ArrayList<>();
        if (o.from == 0 || o.to != 0 && o.to != POCKET) {
            steps.add(obj("step_title", "转入成功", "step_date", o.ptime, "step_type", 1, "color_id", 1));
            steps.add(obj("step_title", "开始计息", "step_date", plus(o.ptime, 1), "step_type", 2, "color_id", 2));
            steps.add(obj("step_title", "收益到账", "step_date", plus(o.ptime, 2), "step_type", 3, "color_id", 2));
        } else {
            steps.add(obj("step_title", "转出申请成功", "step_date", o.ptime, "step_type", 1, "color_id", 1));
            steps.add(obj("step_title", o.to == 0 ? "银行处理中" : "转出成功", "step_date", o.ptime, "step_type", 2, "color_id", o.to == 0 ? 2 : 1));
            steps.add(obj("step_title", o.to == 0 ? "预计到账银行卡" : "已到账零钱", "step_date", o.to == 0 ? plus(o.ptime, 1) : o.ptime,
                    "step_type", 3, "color_id", o.to == 0 ? 2 : 1));
        }
        return steps;
    }

    /** Completed orders touching the account; action_type 1 only money in, 2 only money out. */
    private Object orderList(Req r) {
        int type = r.i("account_type", 0), action = r.i("action_type", 0);
        List<Object> list = new ArrayList<>();
        List<Order> orders = new ArrayList<>(st.orders.values());
        Collections.reverse(orders);
        for (Order o : orders) {
            boolean in = o.to == type, out = o.from == type;
            if (!o.tel.equals(r.user.tel) || o.status != 1 || !(in || out) || action == 1 && !in || action == 2 && !out) {
                continue;
            }
            List<Object> steps = new ArrayList<>();
            for (Object step : steps(o)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) step;
                steps.add(obj("step_title", m.get("step_title"), "step_date", m.get("step_date")));
            }
            list.add(obj("title", in ? "转入" + st.title(type) + "(" + st.title(o.from) + ")" : "转出至" + st.title(o.to),
                    "c_time", o.ptime, "status_str", "成功", "money", (in ? "+" : "-") + money(o.money),
                    "color_id", in ? 1 : 2, "step_data", steps, "num_id", o.numId));
        }
        return paged("list", list, r.i("page", 1));
    }

    private Object orderInfo(Req r) {
        Order o = st.orders.get(r.p("num_id"));
        if (o == null || !o.tel.equals(r.user.tel)) {
            throw new Fail(ERROR, "订单不存在");
        }
        if (o.status != 1) {
            throw new Fail(ERROR, "支付失败");
        }
        int oid = Integer.parseInt(o.numId);
        boolean payIn = o.to != 0 && o.to != POCKET;
        return obj("money", money(o.money), "other_type", parseIntOr(o.otherType, 1), "other_id", parseIntOr(o.otherId, 0),
                "oid", oid, "is_prompt_jump", 0, "prompt", payIn ? "还想再买一笔？立即转入" : "", "prompt_title", payIn ? "立即转入" : "",
                "prompt_jump_title", "", "prompt_jump_url", "",
                "continue_show", payIn && FIXED_TERM.contains(o.to) ? "1" : "0", "enable_cash_date", plus(o.ptime, 1), "show_type", 1,
                "address_btn_show", o.giftId != 0 ? "1" : "0", "step_data", steps(o),
                "step_info", java.util.Arrays.asList(obj("title", o.from == 0 || o.to != 0 && o.to != POCKET ? "转入金额(元)" : "转出金额(元)", "money", money(o.money))));
    }

    /**
     * Re-invest on maturity of a fixed-term pay-in (oid = num_id): action_type 1 answers the rule {title, desc};
     * 2 sets it on when continue_status is "2" (now off) and off when "1", answering the outcome.
     */
    private Object setContinueInvest(Req r) {
        Order o = st.orders.get(r.p("oid"));
        if (o == null || !o.tel.equals(r.user.tel) || o.status != 1 || !FIXED_TERM.contains(o.to)) {
            throw new Fail(ERROR, "该订单不支持预约复投");
        }
        if ("1".equals(r.p("action_type"))) {
            return obj("title", "预约复投", "desc", "到期后本金和收益将自动转入" + st.title(o.to) + "，可随时取消。");
        }
        if (!"2".equals(r.p("action_type"))) {
            throw new Fail(ERROR, "参数错误");
        }
        o.reinvest = "2".equals(r.p("continue_status"));
        return o.reinvest ? "已预约复投，到期后自动转入" + st.title(o.to) : "已取消预约复投";
    }

    // ---- coupons and gifts -----------------------------------------------------------------

    private static boolean expired(Coupon c) {
        return c.endDate.compareTo(Store.day(0)) < 0;
    }

    static boolean usable(Coupon c) {
        return c.status == 1 && !expired(c);
    }

    static boolean couponFits(Coupon c, int accountType) {
        return "0".equals(c.accountType) || c.accountType.equals(String.valueOf(accountType));
    }

    private Coupon coupon(User u, String id) {
        for (Coupon c : u.coupons) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        throw new Fail(ERROR, "卡券不存在");
    }

    private JsonObject zeroGift(String id) {
        for (JsonObject z : st.list(st.finance, "zeroGifts")) {
            if (z.get("id").getAsString().equals(id)) {
                return z;
            }
        }
        for (JsonObject p : st.list(st.finance, "prizes")) {
            if (p.get("id").getAsString().equals(id)) {
                return prizeGift(p);
            }
        }
        throw new Fail(ERROR, "礼品不存在");
    }

    /** A turn-in prize (Prize/dayPrize, yearPrize) as a gift: earned from its group-buy amount up; it has no price. */
    private static JsonObject prizeGift(JsonObject p) {
        JsonObject z = new JsonObject();
        z.addProperty("gift_name", p.get("sname").getAsString());
        z.addProperty("gift_img", p.get("photox1").getAsString());
        z.addProperty("market_price", "0.00");
        z.addProperty("min_recharge_money", p.get("group_buy_money").getAsString());
        return z;
    }

    private static long daysLeft(Coupon c) {
        return Store.days(Store.day(0), c.endDate);
    }

    private Map<String, Object> cardInfo(User u, Coupon c) {
        long left = daysLeft(c);
        String accountText = "0".equals(c.accountType) ? "全部账户可用" : st.title(Integer.parseInt(c.accountType)) + "可用";
        return obj("id", String.valueOf(c.id), "act_title", c.actTitle, "uid", u.uid, "gift_type", c.giftType, "gift_name", c.actTitle,
                "type_title", c.giftType == 1 ? "加息券" : "现金券", "e_time", c.endDate, "freezing_text", "", "freezing_days", "0",
                "e_time_num", String.valueOf(Math.max(0, left)), "effect_days", String.valueOf(Math.max(0, left)),
                "gift_price", c.giftPrice, "gift_price_unit", c.giftType == 1 ? "%" : "元",
                "is_new_user_card", c.actTitle.contains("新人") ? "1" : "0", "remain_day", left >= 0 ? "剩余" + left + "天" : "已过期",
                "account_text", accountText, "account_msg", "0".equals(c.minMoney) ? "无门槛" : "单笔满" + c.minMoney + "元可用", "min_recharge_money", c.minMoney,
                "status_text", c.status == 2 ? "已使用" : expired(c) ? "已过期" : "未使用", "status", c.status,
                "account_type", c.accountType, "rule_text", c.ruleText, "other_id", String.valueOf(c.id), "other_type", OTHER_COUPON);
    }

    private Map<String, Object> userPrize(User u, Gift g) {
        Address a = null;
        for (Address x : u.addresses) {
            if (x.id == g.addrId) {
                a = x;
            }
        }
        return obj("status", g.status, "user_gift_id", String.valueOf(g.id), "id", String.valueOf(g.id),
                "user_gift_addr_id", g.addrId == 0 ? "" : String.valueOf(g.addrId),
                "status_text", g.status == 1 ? "待填写地址" : g.status == 2 ? "待发货" : g.status == 3 ? "已发货" : "已收货", "date", g.date,
                "gift_source", g.source, "gift_name", g.giftName, "gift_img", g.giftImg, "gift_price", g.giftPrice,
                "market_price", g.giftPrice, "gift_code", "", "gift_url", "", "diff_money", "0",
                "receiver_name", a == null ? "" : a.name, "tel", a == null ? "" : a.tel,
                "addr", a == null ? "" : st.areaName(a.provinceId) + st.areaName(a.cityId), "addr_info", a == null ? "" : a.address,
                "express", g.express, "express_no", g.expressNo, "express_title", "", "express_img", "");
    }

    private Gift gift(User u, String id) {
        for (Gift g : u.gifts) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        throw new Fail(ERROR, "礼品不存在");
    }

    /** type 1/2: interest/cash coupons (is_end 1 = used or expired); 3: gifts; 4: one coupon; 5: one gift. */
    private Object myGiftList(Req r) {
        User u = r.user;
        String type = r.p("type");
        if ("4".equals(type)) {
            return cardInfo(u, coupon(u, r.p("user_gift_id")));
        }
        if ("5".equals(type)) {
            return userPrize(u, gift(u, r.p("user_gift_id")));
        }
        if ("3".equals(type)) {
            List<Object> list = new ArrayList<>();
            for (int i = u.gifts.size() - 1; i >= 0; i--) {
                list.add(userPrize(u, u.gifts.get(i)));
            }
            return paged("gift_list", list, r.i("page", 1));
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new Fail(ERROR, "参数错误");
        }
        boolean ended = "1".equals(r.p("is_end"));
        List<Object> list = new ArrayList<>();
        for (Coupon c : u.coupons) {
            if (String.valueOf(c.giftType).equals(type) && usable(c) != ended) {
                list.add(cardInfo(u, c));
            }
        }
        return paged("list", list, r.i("page", 1));
    }

    /** Usable coupons of either kind that fit the account type. */
    private Object accountActivity(Req r) {
        int type = r.i("account_type", 0);
        List<Object> list = new ArrayList<>();
        for (Coupon c : r.user.coupons) {
            if (usable(c) && couponFits(c, type)) {
                list.add(cardInfo(r.user, c));
            }
        }
        return paged("list", list, r.i("page", 1));
    }

    private Object saveGiftAddr(Req r) {
        Gift g = gift(r.user, r.p("user_gift_id"));
        Address a = address(r.user, r.p("user_addr_id"));
        if (g.status >= 3) {
            throw new Fail(ERROR, "礼品已发货，不能修改收货地址");
        }
        g.addrId = a.id;
        g.status = 2;
        return "保存成功";
    }

    private Object confirmGiftAddr(Req r) {
        for (Gift g : r.user.gifts) {
            if (g.addrId != 0 && String.valueOf(g.addrId).equals(r.p("user_gift_addr_id")) && g.status == 3) {
                g.status = 4;
                return "确认成功";
            }
        }
        throw new Fail(ERROR, "礼品尚未发货");
    }

    private Object orderUserGift(Req r) {
        for (Gift g : r.user.gifts) {
            if (g.oid.equals(r.p("oid"))) {
                return userPrize(r.user, g);
            }
        }
        throw new Fail(ERROR, "该订单没有礼品");
    }
}
