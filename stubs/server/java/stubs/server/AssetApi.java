package stubs.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.BackendStub.Fail;
import stubs.server.BackendStub.Req;
import stubs.server.Store.Listing;
import stubs.server.Store.Order;
import stubs.server.Store.User;

import static stubs.server.BackendStub.ERROR;
import static stubs.server.BackendStub.GSON;
import static stubs.server.BackendStub.obj;
import static stubs.server.BackendStub.paged;
import static stubs.server.Store.daysSince;
import static stubs.server.Store.money;
import static stubs.server.Store.plus;

/**
 * Holdings and yields: a holding is a paid order into an account; it earns from the day after it was
 * paid at the account's yearly rate (simple interest, as Store.dayYield). Fixed-term holdings (7 and
 * 3 days, year) end after their term; 日增息 (16) holdings run a year and, once held DAY_TO_YEAR days,
 * may be moved into the year account (Order/SpecilAddOrder). Also the product pages' yield figures
 * (Yields/*, Pubcall/YieldCounter).
 */
final class AssetApi {

    static final int DAY_UP = 16, YEAR = 15, POCKET = 49;
    /** Days a 日增息 holding must be held before it may move to the year account. */
    static final int DAY_TO_YEAR = 30;
    /** Bank current-deposit rate the calculators compare with, in %. */
    static final BigDecimal BANK_RATE = new BigDecimal("0.35");

    private final Store st;

    AssetApi(BackendStub s, Store st) {
        this.st = st;
        s.auth("Order/regularList", this::regularList);
        s.auth("Order/setContinueInvestTwo", this::setContinueInvestTwo);
        s.auth("Order/DetailList", this::detailList);
        s.auth("Order/DetailInfo", this::detailInfo);
        s.auth("Order/SpecilAddOrder", this::specilAddOrder);
        s.auth("Account/AccountGainOnce", this::accountGainOnce);
        s.auth("Yields/GainYieldRate", this::gainYieldRate);
        s.auth("yields/DayYieldList", this::dayYieldList);
        s.auth("Yields/TotalYield", this::totalYield);
        s.open("Yields/FinancialTotal3", this::financialTotal3);
        s.open("Yields/DayYieldRate", this::dayYieldRate);
        s.open("Yields/YieldPeriod", this::yieldPeriod);
        s.open("Pubcall/YieldCounter", this::yieldCounter);
    }

    // ---- dates and interest --------------------------------------------------------------------

    /** Term in days of a fixed-term account, 365 for 日增息, 0 for accounts without a term. */
    private static int term(int type) {
        switch (type) {
            case 12:
                return 7;
            case 17:
                return 3;
            case YEAR:
            case DAY_UP:
                return 365;
            default:
                return 0;
        }
    }

    private BigDecimal interest(BigDecimal principal, int type, int days) {
        return st.interest(principal, type, days);
    }

    /** Days a holding has earned so far: from the day after payment, up to its term. */
    private static int earningDays(Order o) {
        int days = Math.max(0, daysSince(o.ptime) - 1);
        return term(o.to) > 0 ? Math.min(days, term(o.to)) : days;
    }

    private static boolean ended(Order o) {
        return term(o.to) > 0 && daysSince(o.ptime) > term(o.to);
    }

    private static String rateText(BigDecimal rate) {
        return rate.setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    // ---- holdings ------------------------------------------------------------------------------

    private Listing listing(Order o, int status) {
        for (Listing l : st.listings.values()) {
            if (l.detailId.equals(o.numId) && l.status == status) {
                return l;
            }
        }
        return null;
    }

    /** The user's paid orders into the account, newest first, without those sold or moved on. */
    private List<Order> holdings(User u, int type) {
        List<Order> out = new ArrayList<>();
        for (Order o : st.orders.values()) {
            if (o.tel.equals(u.tel) && o.status == 1 && o.to == type && !o.closed && listing(o, 1) == null) {
                out.add(o);
            }
        }
        Collections.reverse(out);
        return out;
    }

    private Order holding(User u, String detailId, int type) {
        for (Order o : holdings(u, type)) {
            if (o.numId.equals(detailId)) {
                return o;
            }
        }
        throw new Fail(ERROR, "投资记录不存在");
    }

    /** 7-day regular holdings; action_type 1 only those still invested, 2 only those paid back. */
    private Object regularList(Req r) {
        int type = r.i("account_type", 12), action = r.i("action_type", 0);
        List<Object> list = new ArrayList<>();
        for (Order o : holdings(r.user, type)) {
            boolean over = ended(o);
            if (action == 1 && over || action == 2 && !over) {
                continue;
            }
            list.add(obj("detail_id", o.numId, "money", money(o.money), "yield_rate", rateText(st.rate(type)),
                    "yield_money", money(interest(o.money, type, earningDays(o))), "status_str", over ? "已回款" : "投资中",
                    "is_over", over ? "0" : "1", "date_str", plus(o.ptime, 1 + term(type)) + "到期",
                    "is_continue", over ? "1" : o.reinvest ? "2" : "3"));
        }
        Map<String, Object> page = paged("list", list, r.i("page", 1));
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) page.get("pageInfo");
        page.put("pageInfo", obj("nextPage", String.valueOf(info.get("next_page")), "prevPage", r.i("page", 1) > 1 ? "1" : "0"));
        return page;
    }

    /** Re-invest on maturity of a regular holding: action_type 1 answers the rule, 2 sets it (continue_status 2 on, 1 off). */
    private Object setContinueInvestTwo(Req r) {
        Order o = holding(r.user, r.p("detail_id"), 12);
        if (ended(o)) {
            throw new Fail(ERROR, "该笔投资已回款，不能预约复投");
        }
        if ("1".equals(r.p("action_type"))) {
            return obj("title", "预约复投", "desc", "到期后本金和收益将自动续投" + term(o.to) + "天，可随时取消。");
        }
        if (!"2".equals(r.p("action_type"))) {
            throw new Fail(ERROR, "参数错误");
        }
        o.reinvest = "2".equals(r.p("continue_status"));
        return o.reinvest ? "已预约复投，到期后自动续投" : "已取消预约复投，到期后回款至零钱";
    }

    private Map<String, Object> dayUpItem(Order o) {
        int held = daysSince(o.ptime);
        boolean onSale = listing(o, 0) != null;
        return obj("detail_id", o.numId, "order_sn", o.numId, "money", o.money.doubleValue(),
                "status_str", onSale ? "转让中" : "持有中", "yield_rate", rateText(st.rate(DAY_UP)),
                "yield_money", money(interest(o.money, DAY_UP, earningDays(o))), "expire_date", plus(o.ptime, 1 + term(DAY_UP)),
                "btn_str", onSale ? "转让中" : "转让", "btn_status", onSale ? "1" : "2",
                "s_time", plus(o.ptime, 1), "expire_day", "已持有" + held + "天",
                "expire_str", held >= DAY_TO_YEAR ? "可转入" : "持有满" + DAY_TO_YEAR + "天可转入");
    }

    /** 日增息 holdings; stype 2 only those that may move to the year account. */
    private Object detailList(Req r) {
        int type = r.i("account_type", DAY_UP);
        List<Object> list = new ArrayList<>();
        for (Order o : holdings(r.user, type)) {
            if (!"2".equals(r.p("stype")) || daysSince(o.ptime) >= DAY_TO_YEAR) {
                list.add(dayUpItem(o));
            }
        }
        return paged("list", list, r.i("page", 1));
    }

    private Object detailInfo(Req r) {
        Order o = holding(r.user, r.p("detail_id"), DAY_UP);
        boolean onSale = listing(o, 0) != null;
        List<Object> buttons = onSale
                ? Arrays.<Object>asList(obj("btn_title", "撤销转让", "btn_show", 1, "btn_route_url", "507"))
                : Arrays.<Object>asList(obj("btn_title", "转让", "btn_show", 1, "btn_route_url", "506"),
                obj("btn_title", "转入年账户", "btn_show", daysSince(o.ptime) >= DAY_TO_YEAR ? 1 : 0, "btn_route_url", "505"));
        return obj("left_title", "单号 " + o.numId, "right_title", onSale ? "转让中" : "持有中",
                "pre_yield_title", "昨日收益(元)", "pre_yield_money", money(earningDays(o) > 0 ? interest(o.money, DAY_UP, 1) : BigDecimal.ZERO),
                "money_title", "在投金额(元)", "money", money(o.money), "yield_money_title", "在投收益(元)",
                "yield_money", money(interest(o.money, DAY_UP, earningDays(o))),
                "yield_data", Arrays.asList(obj("title", "转入日期", "title_val", o.ptime.substring(0, 10)),
                        obj("title", "起息日期", "title_val", plus(o.ptime, 1)),
                        obj("title", "到期日期", "title_val", plus(o.ptime, 1 + term(DAY_UP)))),
                "order_btn", buttons);
    }

    /** Moves the chosen 日增息 holdings, with the interest they earned, into the year account as one order. */
    private Object specilAddOrder(Req r) {
        User u = r.user;
        List<Order> chosen = new ArrayList<>();
        for (String id : r.p("detail_ids").split(",")) {
            Order o = holding(u, id.trim(), DAY_UP);
            if (daysSince(o.ptime) < DAY_TO_YEAR || listing(o, 0) != null) {
                throw new Fail(ERROR, "单号" + o.numId + "暂不能转入年账户");
            }
            chosen.add(o);
        }
        BigDecimal principal = BigDecimal.ZERO, total = BigDecimal.ZERO;
        for (Order o : chosen) {
            principal = principal.add(o.money);
            total = total.add(o.money).add(interest(o.money, DAY_UP, earningDays(o)));
        }
        if (u.balance(DAY_UP).compareTo(principal) < 0) {
            throw new Fail(ERROR, "日增息余额不足");
        }
        for (Order o : chosen) {
            o.closed = true;
        }
        u.add(DAY_UP, principal.negate());
        u.add(YEAR, total);
        Order moved = st.newOrder(u, DAY_UP, YEAR, 1, total);
        moved.status = 1;
        moved.ptime = moved.ctime;
        st.notice(u, "转入成功", "您已将日增息" + money(principal) + "元及收益转入年账户，共" + money(total) + "元。");
        return obj("num_id", moved.numId, "other_type", "1", "money", money(total));
    }

    private Object accountGainOnce(Req r) {
        return obj("title", "日增息转入年账户", "stitle", "已选金额(元)", "rule_title", "转入规则",
                "rule_data", Arrays.asList("持有满<font color='#FF6A3D'>" + DAY_TO_YEAR + "</font>天的日增息投资可转入年账户",
                        "转入后按年账户预期年化收益率" + rateText(st.rate(YEAR)) + "计息",
                        "已产生的收益随本金一并转入"));
    }

    /** The rate curve of one holding over the days it has earned (at most the last 7), and the rules. */
    private Object gainYieldRate(Req r) {
        Order o = holding(r.user, r.p("detail_id"), DAY_UP);
        int days = Math.max(1, Math.min(7, earningDays(o)));
        List<String> labels = new ArrayList<>();
        List<Double> rates = new ArrayList<>();
        for (int i = days; i >= 1; i--) {
            labels.add(Store.day(-i).substring(5).replace('-', '/'));
            rates.add(st.rate(DAY_UP).doubleValue());
        }
        double rate = st.rate(DAY_UP).doubleValue();
        return obj("list", obj("min", Math.max(0, rate - 1), "max", rate + 1, "yield_day", GSON.toJson(labels), "yield_rate", GSON.toJson(rates)),
                "totalInfo", obj("explain", GSON.toJson(Arrays.asList("当前年化收益率" + rateText(st.rate(DAY_UP)),
                        "已持有" + daysSince(o.ptime) + "天", "持有满" + DAY_TO_YEAR + "天可转入年账户"))));
    }

    // ---- yields --------------------------------------------------------------------------------

    /**
     * Each day's income of the last 30 days, newest first, from the money the account held that day;
     * without account_type (the income details page) each account's.
     */
    private Object dayYieldList(Req r) {
        List<Integer> types = new ArrayList<>();
        for (JsonObject o : st.list(st.finance, "accounts")) {
            types.add(o.get("account_type").getAsInt());
        }
        if (!r.p("account_type").isEmpty()) {
            types = Collections.singletonList(r.i("account_type", 0));
        }
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            String day = Store.day(-i);
            for (int type : types) {
                BigDecimal principal = st.principalOn(r.user, type, day);
                BigDecimal yield = interest(principal, type, 1);
                if (yield.signum() > 0) {
                    list.add(obj("title", st.title(type) + "收益", "yield_date", day, "yield_money", "+" + money(yield),
                            "yield_step", Arrays.asList(obj("step_title", "计息本金(元)", "step_money", money(principal)),
                                    obj("step_title", "预期年化收益率", "step_money", rateText(st.rate(type))))));
                }
            }
        }
        return paged("list", list, r.i("page", 1));
    }

    private Object totalYield(Req r) {
        int type = r.i("account_type", 0);
        return obj("title", st.title(type) + "收益  (元)", "yield_money", money(r.user.yield(type)));
    }

    /** The product page of an account type: rates, terms and limits, the user's money in it and usable coupons. */
    private Object financialTotal3(Req r) {
        int type = r.i("account_type", 0);
        JsonObject a = st.product(type);
        User u = r.user;
        int cards = 0;
        if (u != null) {
            for (Store.Coupon c : u.coupons) {
                cards += FinanceApi.usable(c) && FinanceApi.couponFits(c, type) ? 1 : 0;
            }
        }
        JsonObject urls = st.finance.getAsJsonObject("webUrls");
        return obj("title", a.get("title").getAsString(), "yield_rate_s", rateText(st.rate(type)), "yield_subtitle", "", "yield_rate_e", "0",
                "url", urls.has("acc_type_" + type) ? urls.get("acc_type_" + type).getAsString() : "",
                "yield_title", "预期年化收益率", "deposit_title", "期限", "deposit_day", term(type) > 0 ? term(type) + "天" : "随存随取",
                "can_title", "起投金额(元)", "can_money", a.get("min_money").getAsString(),
                "first_title", "单笔限额(元)", "first_money", a.get("max_money").getAsString(),
                "out_title", "昨日收益(元)", "out_money", money(u == null ? BigDecimal.ZERO : st.dayYield(u, type)),
                "card_info", obj("card_show", u == null ? 0 : 1, "card_title", "可用卡券", "card_sum", cards + "张"),
                "money", money(u == null ? BigDecimal.ZERO : u.balance(type)), "money_title", "持有金额(元)");
    }

    /** The product's rules as "label:value" lines, and its rate over the last 7 days for the line graph. */
    private Object dayYieldRate(Req r) {
        int type = r.i("account_type", 0);
        st.product(type);
        List<String> labels = new ArrayList<>();
        List<Double> rates = new ArrayList<>();
        for (int i = 7; i >= 1; i--) {
            labels.add(Store.day(-i).substring(5).replace('-', '/'));
            rates.add(st.rate(type).doubleValue());
        }
        double rate = st.rate(type).doubleValue();
        List<String> explain = Arrays.asList("计息规则:转入次日起息", "收益发放:每日计入账户",
                "到期规则:" + (term(type) > 0 ? term(type) + "天后到期回款至零钱" : "随时可转出"), "年化收益率:" + rateText(st.rate(type)));
        return obj("totalInfo", obj("explain", GSON.toJson(explain)),
                "list", obj("min", Math.max(0, rate - 1), "max", rate + 1, "yield_day", GSON.toJson(labels), "yield_rate", GSON.toJson(rates)));
    }

    /** The four steps of money turned in today: paid, earning, first income, and maturity (or any-time turn-out). */
    private Object yieldPeriod(Req r) {
        int type = r.i("account_type", 0);
        st.product(type);
        String today = Store.day(0);
        return obj("type", term(type) > 0 ? 0 : 1, "list", Arrays.asList(
                obj("title", "今日转入", "days", today, "color_id", 1),
                obj("title", "开始计息", "days", plus(today, 1), "color_id", 2),
                obj("title", "收益到账", "days", plus(today, 2), "color_id", 2),
                obj("title", term(type) > 0 ? "到期回款" : "随时转出", "days", term(type) > 0 ? plus(today, 1 + term(type)) : "", "color_id", 2)));
    }

    /**
     * The calculator's figures: rates as fractions, yield_type 9 (a fixed rate) without compounding
     * (interest_type 2), as holdings earn here; counter_val units of days days, fixed (status 2) for fixed terms.
     */
    private Object yieldCounter(Req r) {
        int type = r.i("account_type", 0);
        st.product(type);
        double rate = st.rate(type).movePointLeft(2).doubleValue(), bank = BANK_RATE.movePointLeft(2).doubleValue();
        boolean fixed = type == 12 || type == 17 || type == DAY_UP;
        int days = type == 13 ? 30 : type == YEAR || type == DAY_UP ? 365 : fixed ? term(type) : 1;
        int counter = type == 11 ? 30 : type == 13 ? 3 : 1;
        String unit = type == 11 ? "天" : type == 13 ? "个月" : type == YEAR || type == DAY_UP ? "年" : "期(" + term(type) + "天)";
        return obj("money", 10000, "counter_val", counter, "days", days, "unit", unit, "status", fixed ? 2 : 1,
                "yield", obj("yield_type", 9, "interest_type", 2, "cumulative_yield_rate", "0",
                        "yield_rate", rate, "top_yield_rate", rate),
                "bank", obj("yield_type", 9, "interest_type", 2, "cumulative_yield_rate", "0", "yield_rate", bank, "top_yield_rate", bank));
    }
}
