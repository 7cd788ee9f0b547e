/*
 * Serves the legacy turn-out endpoints from the in-memory Store: each transfer rejects an
 * unsupported source or a short balance, books an order already at status 1 with its processing
 * time set to its creation time, moves the amount between account types and posts a notice;
 * transfers to the card also need a bound card and a matching trade password.
 */
package stubs.server;

import java.math.BigDecimal;

import stubs.server.BackendStub.Fail;
import stubs.server.BackendStub.Req;
import stubs.server.Store.Order;
import stubs.server.Store.User;

import static stubs.server.BackendStub.ERROR;
import static stubs.server.BackendStub.obj;
import static stubs.server.FinanceApi.amount;
import static stubs.server.Store.money;

/**
 * The older turn-out paths on the DES channel (trade/DayZCActivity and its fragments): the balances
 * (Index/newIndex), turning out to the card with the trade password (Cash/addTxOrder, Cash/addYearTxOrder)
 * and to the pocket (Cash/currentPocket, monPocket, yearPocket). They book the same orders as
 * Order/AddOrder, so Order/OrderInfo shows their steps.
 */
final class TurnOutApi {

    static final int DEMAND = 11, MONTH = 13, YEAR = 15, DAY_UP = 16;

    private final Store st;

    TurnOutApi(BackendStub s, Store st) {
        this.st = st;
        s.legacy("Index/newIndex", true, this::index);
        // ord_type 1 demand, 2 month; the day account (ord_type 7) has its own path
        s.legacy("Cash/addTxOrder", true, r -> toCard(r, r.i("ord_type", 0) == 1 ? DEMAND : r.i("ord_type", 0) == 2 ? MONTH : 0));
        s.legacy("Cash/addYearTxOrder", true, r -> toCard(r, r.i("ord_type", 0) == 7 ? DAY_UP : 0));
        s.legacy("Cash/currentPocket", true, r -> toPocket(r, DEMAND, "money"));
        s.legacy("Cash/monPocket", true, r -> toPocket(r, MONTH, "txmoney"));
        s.legacy("Cash/yearPocket", true, r -> toPocket(r, DAY_UP, "txmoney"));
    }

    private Object index(Req r) {
        User u = r.user;
        BigDecimal sum = BigDecimal.ZERO;
        for (int type : new int[]{FinanceApi.POCKET, DEMAND, 12, 17, MONTH, YEAR, DAY_UP}) {
            sum = sum.add(u.balance(type));
        }
        return obj("tel", u.tel, "sum_money", money(sum), "hq_money", money(u.balance(DEMAND)), "mon_money", money(u.balance(MONTH)),
                "year_money", money(u.balance(YEAR)), "thirtysix_txmoney", money(u.balance(DAY_UP)),
                "lq_money", money(u.balance(FinanceApi.POCKET)));
    }

    private Order book(User u, int from, int to, int orderType, BigDecimal m) {
        if (from == 0) {
            throw new Fail(ERROR, "不支持的转出类型");
        }
        if (u.balance(from).compareTo(m) < 0) {
            throw new Fail(ERROR, "您提现金额超过账户可转出金额");
        }
        Order o = st.newOrder(u, from, to, orderType, m);
        o.status = 1;
        o.ptime = o.ctime;
        u.add(from, m.negate());
        u.add(to, m);
        st.notice(u, "转出成功", "您已从" + st.title(from) + "转出" + money(m) + "元至" + st.title(to) + "。");
        return o;
    }

    private Object toCard(Req r, int from) {
        User u = r.user;
        BigDecimal m = amount(r, "txmoney");
        if (u.bank == null) {
            throw new Fail(ERROR, "请先绑定银行卡");
        }
        if (!u.hasTradePass() || !r.p("buss_pwd").equals(u.tradePass)) {
            throw new Fail(ERROR, "交易密码错误");
        }
        Order o = book(u, from, 0, FinanceApi.OUT_TO_CARD, m);
        return obj("num_id", o.numId, "money", money(m), "bank_time", o.ptime, "arr_time", Store.day(1),
                "banner", "", "url", "", "title", "转出成功");
    }

    private Object toPocket(Req r, int from, String key) {
        Order o = book(r.user, from, FinanceApi.POCKET, FinanceApi.OUT_TO_POCKET, amount(r, key));
        return obj("num_id", o.numId, "url", "", "banner", "", "title", "转出成功");
    }
}
