package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** In-memory state of the backend stand-in: the catalogue from data.json, users, sessions and orders. */
final class Store {

    static final class Bank {
        String bankId, bankName, bankNo, bankLogo, bindingTel, openBank = "", zoneProvince = "", zoneCity = "", zoneId = "";
        int isCheck = 1;
    }

    static final class Address {
        int id, isDefault;
        String name, tel, provinceId, cityId, address;
    }

    /** A coupon (卡券): giftType 1 = interest in %, 2 = cash in 元; status 1 unused, 2 used. */
    static final class Coupon {
        int id, giftType, status = 1;
        String actTitle, giftPrice, minMoney = "0", accountType = "0", endDate, ruleText = "", usedBy = "";
    }

    /** A physical gift (UserPrize): status 1 needs an address, 2 address given (awaiting shipment), 3 shipped, 4 received. */
    static final class Gift {
        int id, addrId, status = 1;
        String giftName, giftImg, giftPrice, source = "", date, oid = "", express = "", expressNo = "";
    }

    /** A custody-bank (天府银行) page transaction: busiTp "PW" pay-password change or "WD" withdrawal; done once completed. */
    static final class CustodyTxn {
        String ssn, tel, busiTp;
        BigDecimal money = BigDecimal.ZERO;
        boolean done;
    }

    static final class Notice {
        int id;
        boolean read, system;
        String title, desc = "", url = "", image = "", date;
    }

    static final class User {
        String tel, password, tradePass = "", realName = "", idCard = "", headImg = "", wxStatus = "0", wxName = "";
        String openId, birthdayClaimed = "";
        /** The user's number in the stand-in's answers (orders, coupons). */
        String uid;
        /** The highest member grade the user has been told of (Grade/TotalInfo pop-up). */
        int gradeSeen = 1;
        int riskDone, bindStatus = 1, failedLogins, autoInto;
        /** Custody (存管) account: 1 not opened, 2 opened. */
        int cunOpen = 1;
        boolean locked;
        String autoMoney = "0";
        Bank bank;
        Map<Integer, BigDecimal> balances = new HashMap<>();
        Map<Integer, BigDecimal> yields = new HashMap<>();
        List<Address> addresses = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Gift> gifts = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        Map<String, JsonObject> favorites = new LinkedHashMap<>();
        /** Experience gold put to work (体验金计息), newest last; the uninvested rest is balances[48]. */
        List<UeRecord> ueRecords = new ArrayList<>();
        /** Watchlist (自选股): symbols in the order added; integral = points earned. */
        List<String> watchlist = new ArrayList<>();
        int integral;
        transient Store store;

        BigDecimal balance(int type) {
            BigDecimal b = balances.get(type);
            return b == null ? BigDecimal.ZERO : b;
        }

        void add(int type, BigDecimal delta) {
            balances.put(type, balance(type).add(delta));
        }

        /** Income so far: the seeded yields (data.json) and the interest the paid orders have earned since. */
        BigDecimal yield(int type) {
            BigDecimal b = yields.get(type);
            return (b == null ? BigDecimal.ZERO : b).add(store.accrued(this, type));
        }

        boolean hasTradePass() {
            return tradePass != null && !tradePass.isEmpty();
        }
    }

    /** A money movement. from/to are account types; 0 is the bank card. status 0 unpaid, 1 done. */
    static final class Order {
        String numId, tel, otherType = "1", otherId = "0", ctime, ptime = "";
        int from, to, orderType, status;
        /** The pay channel of a card pay-in (Order/brankOrder's pay_id): 4 LianLian and 10 Fuiou are paid in their SDKs. */
        int payId;
        BigDecimal money;
        int giftId;
        /** Re-invest on maturity (预约复投), for fixed-term products. */
        boolean reinvest;
        /** A 日增息 holding moved on to the year account (AssetApi, Order/SpecilAddOrder). */
        boolean closed;
    }

    /** One use of experience gold: money earning from start for days; status 1 earning, 4 ended. */
    static final class UeRecord {
        BigDecimal money;
        String start;
        int days, status = 1;
    }

    /**
     * A transfer-market listing (转让) of a 日增息 holding: the holding is the paid order detailId; the buyer
     * pays price = principal - discount and gets the principal; the seller gets price - fee into the pocket.
     * status 0 on sale, 1 sold, 2 withdrawn.
     */
    static final class Listing {
        String id, seller, detailId, ctime, buyer = "";
        BigDecimal principal, discount, fee;
        int status;

        BigDecimal price() {
            return principal.subtract(discount);
        }
    }

    final Map<String, Listing> listings = new LinkedHashMap<>();
    final JsonObject shop;
    final JsonObject finance;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> lyTokens = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String> taoTokens = new HashMap<>();
    final Map<String, CustodyTxn> custodyTxns = new HashMap<>();
    private int seq = 100000;

    private Store(JsonObject root) {
        shop = root.getAsJsonObject("shop");
        finance = root.getAsJsonObject("finance");
        Gson gson = new Gson();
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = gson.fromJson(o, User.class);
            if (u.bank != null) {
                u.bank.bindingTel = u.bank.bindingTel == null ? u.tel : u.bank.bindingTel;
            }
            for (Coupon c : u.coupons) {
                c.id = nextId();
            }
            for (Address a : u.addresses) {
                a.id = nextId();
            }
            for (Gift g : u.gifts) {
                g.id = nextId();
                // a seeded gift past the address step goes to the user's default address
                for (Address a : g.status > 1 ? u.addresses : new ArrayList<Address>()) {
                    g.addrId = a.isDefault == 1 ? a.id : g.addrId;
                }
            }
            for (Notice n : u.notices) {
                n.id = nextId();
            }
            addUser(u);
            // seeded paid orders (the holdings behind the seeded balances): from (0 = card), to, money, and
            // ptime or daysAgo
            for (JsonElement oe : o.has("orders") ? o.getAsJsonArray("orders") : new JsonArray()) {
                JsonObject so = oe.getAsJsonObject();
                Order order = newOrder(u, so.has("from") ? so.get("from").getAsInt() : 0, so.get("to").getAsInt(), 1,
                        new BigDecimal(so.get("money").getAsString()));
                order.status = 1;
                order.ptime = order.ctime = so.has("ptime") ? so.get("ptime").getAsString()
                        : day(-so.get("daysAgo").getAsInt()) + " 10:00:00";
            }
        }
    }

    static Store load(Path file) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    int nextId() {
        return ++seq;
    }

    /** Registers a user, giving it an open id and copies of the platform notices. */
    void addUser(User u) {
        u.store = this;
        u.uid = String.valueOf(nextId());
        u.openId = "oid" + Integer.toHexString(u.tel.hashCode());
        for (JsonElement e : finance.getAsJsonArray("notices")) {
            JsonObject o = e.getAsJsonObject();
            Notice n = new Notice();
            n.id = nextId();
            n.title = o.get("title").getAsString();
            n.desc = o.get("desc").getAsString();
            n.url = o.get("url").getAsString();
            n.date = o.get("date").getAsString();
            n.system = true;
            u.notices.add(n);
        }
        users.put(u.tel, u);
    }

    String newSession(String tel) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, tel);
        return sid;
    }

    String newLyToken(String tel) {
        String token = UUID.randomUUID().toString().replace("-", "");
        lyTokens.put(token, tel);
        return token;
    }

    Order newOrder(User u, int from, int to, int orderType, BigDecimal money) {
        Order o = new Order();
        o.numId = String.valueOf(nextId());
        o.tel = u.tel;
        o.from = from;
        o.to = to;
        o.orderType = orderType;
        o.money = money;
        o.ctime = now();
        orders.put(o.numId, o);
        return o;
    }

    void notice(User u, String title, String desc) {
        Notice n = new Notice();
        n.id = nextId();
        n.title = title;
        n.desc = desc;
        n.date = now();
        u.notices.add(n);
    }

    // ---- catalogue -------------------------------------------------------------------------

    List<JsonObject> list(JsonObject section, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : section.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The finance account-type row for a type, or null. */
    JsonObject account(int type) {
        for (JsonObject o : list(finance, "accounts")) {
            if (o.get("account_type").getAsInt() == type) {
                return o;
            }
        }
        return null;
    }

    JsonObject product(int type) {
        JsonObject o = account(type);
        if (o == null || !o.get("product").getAsBoolean()) {
            throw new BackendStub.Fail(1001, "不支持的账户类型");
        }
        return o;
    }

    String title(int type) {
        if (type == 0) {
            return "银行卡";
        }
        JsonObject o = account(type);
        return o == null ? "账户" + type : o.get("title").getAsString();
    }

    BigDecimal rate(int type) {
        JsonObject o = account(type);
        return o == null ? BigDecimal.ZERO : new BigDecimal(o.get("rate").getAsString());
    }

    /** Yesterday's income of a balance at the account type's yearly rate. */
    BigDecimal dayYield(User u, int type) {
        return interest(u.balance(type), type, 1);
    }

    /** Simple interest of a principal at the account type's yearly rate over whole days. */
    BigDecimal interest(BigDecimal principal, int type, int days) {
        return principal.multiply(rate(type)).multiply(BigDecimal.valueOf(days)).divide(new BigDecimal("36500"), 2, RoundingMode.DOWN);
    }

    /** Money in the account at the start of a day, from the user's paid orders. */
    BigDecimal principalOn(User u, int type, String day) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : orders.values()) {
            if (o.tel.equals(u.tel) && o.status == 1 && o.ptime.substring(0, 10).compareTo(day) < 0) {
                sum = sum.add(o.to == type ? o.money : BigDecimal.ZERO).subtract(o.from == type ? o.money : BigDecimal.ZERO);
            }
        }
        return sum.max(BigDecimal.ZERO);
    }

    /** Each past day's interest on the money the account held at its start, up to yesterday (as Yields/DayYieldList lists it). */
    BigDecimal accrued(User u, int type) {
        List<String> changes = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.tel.equals(u.tel) && o.status == 1 && (o.to == type || o.from == type)) {
                changes.add(plus(o.ptime, 1));
            }
        }
        Collections.sort(changes);
        changes.add(day(0));
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i + 1 < changes.size(); i++) {
            int days = days(changes.get(i), changes.get(i + 1).compareTo(day(0)) < 0 ? changes.get(i + 1) : day(0));
            if (days > 0) {
                sum = sum.add(interest(principalOn(u, type, changes.get(i)), type, 1).multiply(BigDecimal.valueOf(days)));
            }
        }
        return sum;
    }

    String areaName(String id) {
        for (JsonElement e : finance.getAsJsonArray("areas")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("value").getAsString().equals(id)) {
                return p.get("text").getAsString();
            }
            for (JsonElement c : p.getAsJsonArray("children")) {
                if (c.getAsJsonObject().get("value").getAsString().equals(id)) {
                    return c.getAsJsonObject().get("text").getAsString();
                }
            }
        }
        return "";
    }

    JsonObject bankById(String id) {
        for (JsonObject b : list(finance, "banks")) {
            if (b.get("bank_id").getAsString().equals(id)) {
                return b;
            }
        }
        return null;
    }

    JsonObject bankByCardNo(String cardNo) {
        for (JsonObject b : list(finance, "banks")) {
            JsonArray bins = b.getAsJsonArray("bin");
            for (JsonElement bin : bins) {
                if (cardNo.startsWith(bin.getAsString())) {
                    return b;
                }
            }
        }
        return null;
    }

    // ---- formatting ------------------------------------------------------------------------

    static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    private static Date date(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(time.substring(0, 10));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The date (yyyy-MM-dd) days after the date of time. */
    static String plus(String time, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date(time));
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Whole days from the date of one time to the date of another. */
    static int days(String from, String to) {
        return (int) Math.round((date(to).getTime() - date(from).getTime()) / 86400000.0);
    }

    /** Whole days from the date of time to today, 0 for a later date. */
    static int daysSince(String time) {
        return Math.max(0, days(time, day(0)));
    }
}
