package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.server.BackendStub.Fail;
import stubs.server.BackendStub.Req;
import stubs.server.Store.Listing;
import stubs.server.Store.Order;
import stubs.server.Store.UeRecord;
import stubs.server.Store.User;

import static stubs.server.BackendStub.ERROR;
import static stubs.server.BackendStub.obj;
import static stubs.server.BackendStub.paged;
import static stubs.server.Store.daysSince;
import static stubs.server.Store.money;

/**
 * The transfer market (Transfer/*: selling a 日增息 holding, listings, buying one) and experience gold
 * (Ueaccount/*). A holding is a paid order into account 16; buying a listing goes through the ordinary
 * pay-in paths (Order/brankOrder, Order/AddOrder) with other_type OTHER_ATTORN and other_id = listing id,
 * which FinanceApi hands to checkBuy and settle.
 */
final class MarketApi {

    static final int DAY_UP = 16;
    /** other_type of a listing being bought. */
    static final String OTHER_ATTORN = "4";
    /** Fee on the sale price, and the largest discount as a share of the principal (whole yuan). */
    static final BigDecimal FEE_RATE = new BigDecimal("0.002"), MAX_DISCOUNT_RATE = new BigDecimal("0.01");
    /** Experience gold: smallest amount put to work, and the days it earns. */
    static final int UE_MIN = 100, UE_DAYS = 7;

    private final Store st;

    MarketApi(BackendStub s, Store st) {
        this.st = st;
        s.auth("Transfer/detail", this::detail);
        s.auth("Transfer/InOrder", this::inOrder);
        s.auth("Transfer/CloseOrder", this::closeOrder);
        s.open("Transfer/OrderList", this::orderList);
        s.open("Transfer/OrderInfo", this::orderInfo);
        s.auth("Transfer/OrderBuy", this::orderBuy);
        s.auth("Ueaccount/UeTotal", this::ueTotal);
        s.auth("Ueaccount/UeCanOutTotal", this::ueCanOutTotal);
        s.auth("Ueaccount/UeOut", this::ueOut);
        // ExperienceGoldFragment's records request has a blank path, so it reaches the base address.
        s.auth("", this::ueList);
    }

    // ---- holdings and selling ------------------------------------------------------------------

    /** Interest earned so far by a holding at the 日增息 rate. */
    private BigDecimal accrued(Order o) {
        return st.interest(o.money, DAY_UP, daysSince(o.ptime));
    }

    private static BigDecimal maxDiscount(BigDecimal principal) {
        return principal.multiply(MAX_DISCOUNT_RATE).setScale(0, RoundingMode.DOWN);
    }

    private Listing listingOf(String detailId, int status) {
        for (Listing l : st.listings.values()) {
            if (l.detailId.equals(detailId) && l.status == status) {
                return l;
            }
        }
        return null;
    }

    /** The user's own paid 日增息 order that is still held (not sold by transfer). */
    private Order holding(User u, String detailId) {
        Order o = st.orders.get(detailId);
        if (o == null || !o.tel.equals(u.tel) || o.status != 1 || o.to != DAY_UP || o.closed) {
            throw new Fail(ERROR, "投资记录不存在");
        }
        if (listingOf(detailId, 1) != null) {
            throw new Fail(ERROR, "该笔投资已转让");
        }
        return o;
    }

    private Object detail(Req r) {
        Order o = holding(r.user, r.p("detail_id"));
        BigDecimal yield = accrued(o);
        boolean onSale = listingOf(o.numId, 0) != null;
        return obj("detail_id", Integer.parseInt(o.numId), "account_type", DAY_UP, "order_sn", o.numId,
                "money", money(o.money), "pre_yield_money", money(o.money), "yield_money", money(yield),
                "total_money", money(o.money.add(yield)), "status_str", onSale ? "转让中" : "持有中",
                "btn_str", onSale ? "转让中" : "转让", "btn_status", onSale ? 1 : 2,
                "memo", "转让成交后，出售金额扣除手续费后转入零钱；已产生的收益归您所有。",
                "transfer_discount", maxDiscount(o.money).doubleValue(), "transfer_cash", "0",
                "transfer_cash_rate", FEE_RATE.toPlainString());
    }

    /** Lists a holding for sale at principal - discount_fee (whole yuan, up to maxDiscount). */
    private Object inOrder(Req r) {
        User u = r.user;
        if (r.i("account_type", 0) != DAY_UP) {
            throw new Fail(ERROR, "该账户不支持转让");
        }
        Order o = holding(u, r.p("detail_id"));
        if (!u.hasTradePass()) {
            throw new Fail(ERROR, "请先设置交易密码");
        }
        if (!r.p("payPw").equals(u.tradePass)) {
            throw new Fail(ERROR, "交易密码错误");
        }
        if (listingOf(o.numId, 0) != null) {
            throw new Fail(ERROR, "该笔投资已在转让中");
        }
        BigDecimal discount;
        try {
            discount = new BigDecimal(r.p("discount_fee"));
        } catch (NumberFormatException e) {
            throw new Fail(ERROR, "请输入折让金额");
        }
        if (discount.signum() < 0 || discount.scale() > 0 || discount.compareTo(maxDiscount(o.money)) > 0) {
            throw new Fail(ERROR, "请输入" + maxDiscount(o.money).doubleValue() + "范围内的数字");
        }
        Listing l = new Listing();
        l.id = String.valueOf(st.nextId());
        l.seller = u.tel;
        l.detailId = o.numId;
        l.principal = o.money;
        l.discount = discount;
        l.fee = l.price().multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP);
        l.ctime = Store.now();
        st.listings.put(l.id, l);
        st.notice(u, "转让申请成功", "您的日增息投资" + money(o.money) + "元已挂出转让，转让价格" + money(l.price()) + "元。");
        return "转让申请成功";
    }

    private Object closeOrder(Req r) {
        Listing l = listingOf(r.p("detail_id"), 0);
        if (l == null || !l.seller.equals(r.user.tel)) {
            throw new Fail(ERROR, "没有转让中的订单");
        }
        l.status = 2;
        return "撤销成功";
    }

    // ---- the market ------------------------------------------------------------------------------

    private static List<Object> pairs(String... titleValue) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < titleValue.length; i += 2) {
            out.add(obj("title", titleValue[i], "title_val", titleValue[i + 1]));
        }
        return out;
    }

    private String rate() {
        return st.rate(DAY_UP).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    /** Listings on sale, others' only; sort_type 1/2 listing time new/old first, 3/4 price high/low first. */
    private Object orderList(Req r) {
        List<Listing> on = new ArrayList<>();
        for (Listing l : st.listings.values()) {
            if (l.status == 0 && (r.user == null || !l.seller.equals(r.user.tel))) {
                on.add(l);
            }
        }
        int sort = r.i("sort_type", 0);
        Comparator<Listing> byTime = (a, b) -> a.ctime.compareTo(b.ctime) != 0 ? a.ctime.compareTo(b.ctime)
                : Integer.compare(Integer.parseInt(a.id), Integer.parseInt(b.id));
        Comparator<Listing> byPrice = (a, b) -> a.price().compareTo(b.price());
        if (sort == 3) {
            on.sort(byPrice.reversed());
        } else if (sort == 4) {
            on.sort(byPrice);
        } else if (sort == 2) {
            on.sort(byTime);
        } else {
            on.sort(byTime.reversed());
        }
        List<Object> list = new ArrayList<>();
        for (Listing l : on) {
            list.add(obj("id", l.id, "other_title", "本金" + money(l.principal) + "元",
                    "sub_data", pairs("预期年化", rate(), "挂单时间", l.ctime.substring(0, 10), "转让价格(元)", money(l.price()))));
        }
        return paged("list", list, r.i("page", 1));
    }

    private Listing onSale(String id) {
        Listing l = st.listings.get(id);
        if (l == null || l.status != 0) {
            throw new Fail(ERROR, "该转让已结束");
        }
        return l;
    }

    private Object orderInfo(Req r) {
        Listing l = onSale(r.p("id"));
        Order o = st.orders.get(l.detailId);
        BigDecimal yearYield = l.principal.multiply(st.rate(DAY_UP)).divide(new BigDecimal("100"), 2, RoundingMode.DOWN);
        return obj("id", l.id, "yield_rate", rate(), "yield_rate_title", "预期年化", "yield_rate_explain", "持有越久 利率越高",
                "buy_money", money(l.price()), "buy_title", "认购价格(元)",
                "sub_data", pairs("已持有", daysSince(o.ptime) + "天", "预期年收益(元)", money(yearYield), "剩余期限", "随时可转出"),
                "order_data", pairs("投资单号", o.numId, "转让金额(元)", money(l.principal), "折让金额(元)", money(l.discount),
                        "挂单时间", l.ctime));
    }

    /** The pay page of a listing: btn_data[0] pays by card, [1] from the pocket (order_type 100+16). */
    private Object orderBuy(Req r) {
        User u = r.user;
        Listing l = onSale(r.p("id"));
        if (l.seller.equals(u.tel)) {
            throw new Fail(ERROR, "不能认购自己的转让");
        }
        String tail = u.bank == null ? "" : "尾号" + u.bank.bankNo.substring(u.bank.bankNo.length() - 4);
        List<Object> btns = new ArrayList<>();
        btns.add(obj("order_type", FinanceApi.BY_CARD, "account_type", DAY_UP, "btn_title", u.bank == null ? "未绑定银行卡" : u.bank.bankName,
                "btn_logo", u.bank == null ? "" : u.bank.bankLogo, "left_title", tail, "right_title", "", "sub_title", ""));
        btns.add(obj("order_type", FinanceApi.FROM_POCKET + DAY_UP, "account_type", FinanceApi.POCKET, "btn_title", "零钱",
                "btn_logo", "", "left_title", "", "right_title", money(u.balance(FinanceApi.POCKET)) + "元", "sub_title", ""));
        return obj("other_id", l.id, "other_type", Integer.parseInt(OTHER_ATTORN), "buy_money", money(l.price()),
                "buy_title", "认购金额(元)", "sub_title", "转让认购金额不可修改", "yield_title", "预期年化", "yield_rate_title", rate(),
                "yield_sub_title", "认购成功后次日开始计息", "is_reminder", "1", "reminder_title", "", "reminder_sub_title", "",
                "reminder_url", "", "cun_img", "", "cun_remark", "", "btn_data", btns);
    }

    /** Called by FinanceApi before a pay-in with other_type OTHER_ATTORN. */
    static void checkBuy(Store st, User u, int dest, BigDecimal m, String listingId) {
        Listing l = st.listings.get(listingId);
        if (l == null || l.status != 0) {
            throw new Fail(ERROR, "该转让已结束");
        }
        if (l.seller.equals(u.tel)) {
            throw new Fail(ERROR, "不能认购自己的转让");
        }
        if (dest != DAY_UP || m.compareTo(l.price()) != 0) {
            throw new Fail(ERROR, "认购金额须为" + money(l.price()) + "元");
        }
    }

    /**
     * Called by FinanceApi when the buyer's payment of price is booked into 16: the buyer also gets the
     * discount (he holds the principal), the seller's holding leaves 16 and price - fee goes to his pocket.
     */
    static void settle(Store st, User buyer, Order o) {
        Listing l = st.listings.get(o.otherId);
        checkBuy(st, buyer, o.to, o.money, o.otherId);
        User seller = st.users.get(l.seller);
        buyer.add(DAY_UP, l.discount);
        seller.add(DAY_UP, l.principal.negate());
        seller.add(FinanceApi.POCKET, l.price().subtract(l.fee));
        l.status = 1;
        l.buyer = buyer.tel;
        st.notice(seller, "转让成功", "您转让的日增息" + money(l.principal) + "元已成交，" + money(l.price().subtract(l.fee))
                + "元（扣除手续费" + money(l.fee) + "元）已转入零钱。");
    }

    // ---- experience gold ---------------------------------------------------------------------------

    private static BigDecimal invested(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (UeRecord e : u.ueRecords) {
            if (status(e) == 1) {
                sum = sum.add(e.money);
            }
        }
        return sum;
    }

    private static int status(UeRecord e) {
        return daysSince(e.start) >= e.days ? 4 : 1;
    }

    private Object ueTotal(Req r) {
        User u = r.user;
        return obj("money", money(u.balance(FinanceApi.EXPERIENCE).add(invested(u))), "money_str", "体验金总额(元)",
                "yield_money", money(u.yield(FinanceApi.EXPERIENCE)), "yield_money_str", "累计收益(元)", "btn_title", "立即使用");
    }

    private Object ueCanOutTotal(Req r) {
        User u = r.user;
        BigDecimal tenThousand = st.interest(new BigDecimal("10000"), FinanceApi.EXPERIENCE, 1);
        return obj("money", money(u.balance(FinanceApi.EXPERIENCE)), "money_titile", "可用体验金(元)",
                "ten_yield_money", money(tenThousand), "ten_yield_title", "万份收益(元)",
                "yield_money", money(u.yield(FinanceApi.EXPERIENCE)), "yield_title", "累计收益(元)",
                "restrict_titile", "请输入不少于" + UE_MIN + "元的整数金额", "out_min_money", UE_MIN);
    }

    /** Puts a whole amount of experience gold to work for UE_DAYS days. */
    private Object ueOut(Req r) {
        User u = r.user;
        BigDecimal m;
        try {
            m = new BigDecimal(r.p("money"));
        } catch (NumberFormatException e) {
            throw new Fail(ERROR, "请输入正确的金额");
        }
        if (m.scale() > 0 || m.compareTo(BigDecimal.valueOf(UE_MIN)) < 0) {
            throw new Fail(ERROR, "体验金起投金额" + UE_MIN);
        }
        if (m.compareTo(u.balance(FinanceApi.EXPERIENCE)) > 0) {
            throw new Fail(ERROR, "可用体验金不足");
        }
        u.add(FinanceApi.EXPERIENCE, m.negate());
        UeRecord e = new UeRecord();
        e.money = m;
        e.start = Store.now();
        e.days = UE_DAYS;
        u.ueRecords.add(e);
        return "转入成功";
    }

    /** type 1: the experience gold put to work, newest first. */
    private Object ueList(Req r) {
        List<UeRecord> all = new ArrayList<>(r.user.ueRecords);
        Collections.reverse(all);
        List<Object> list = new ArrayList<>();
        for (UeRecord e : all) {
            int status = status(e);
            list.add(obj("title", "体验金计息" + e.days + "天", "other_str", e.start.substring(0, 10) + " 起息",
                    "money", money(e.money), "status", status, "status_str", status == 4 ? "已到期" : "计息中"));
        }
        Map<String, Object> page = paged("list", list, r.i("page", 1));
        return page;
    }
}
