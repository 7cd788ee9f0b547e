package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendStub.Fail;
import stubs.server.BackendStub.Req;
import stubs.server.Store.User;

import static stubs.server.BackendStub.ERROR;
import static stubs.server.BackendStub.obj;

/**
 * Handlers of the stock area: the watchlist (Mystock/*) and quotes (Stock/*), computed from the
 * quote table finance.stocks in data.json. Quote answers use the field-list layout
 * {"snapshot"|"sort": {"fields": [f1, f2, ...], "CODE": [v1, v2, ...], ...}}.
 */
final class StockApi {

    static final String DEFAULT_FIELDS = "prod_name,last_px,px_change,px_change_rate,trade_status";

    private final Store st;

    StockApi(BackendStub s, Store st) {
        this.st = st;
        s.auth("Mystock/addStock", this::addStock);
        s.auth("Mystock/unStock", this::unStock);
        s.auth("Mystock/batchSyncStock", this::batchSync);
        s.open("Stock/real", this::real);
        s.open("Stock/sort", this::sort);
    }

    private JsonObject stock(String symbol) {
        for (JsonObject o : st.list(st.finance, "stocks")) {
            if (o.get("symbol").getAsString().equalsIgnoreCase(symbol)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject stock(int stockId) {
        for (JsonObject o : st.list(st.finance, "stocks")) {
            if (o.get("stock_id").getAsInt() == stockId) {
                return o;
            }
        }
        return null;
    }

    /** Adds one symbol; the user's first add earns the watchlist reward, shown as reward_popup. */
    private Object addStock(Req r) {
        JsonObject stock = stock(r.p("symbol"));
        if (stock == null) {
            throw new Fail(ERROR, "股票代码不存在");
        }
        String symbol = stock.get("symbol").getAsString();
        User u = r.user;
        if (u.watchlist.contains(symbol)) {
            throw new Fail(ERROR, "已在自选中");
        }
        boolean first = u.watchlist.isEmpty() && u.integral == 0;
        u.watchlist.add(symbol);
        Map<String, Object> answer = obj("stock_id", stock.get("stock_id").getAsInt(), "symbol", symbol);
        if (first) {
            JsonObject reward = st.finance.getAsJsonObject("watchlistReward");
            int points = reward.get("integral").getAsInt();
            u.integral += points;
            answer.put("reward_popup", obj("title", reward.get("title").getAsString(),
                    "sum_text", reward.get("sum_text").getAsString(), "integral", String.valueOf(points),
                    "get_text", reward.get("get_text").getAsString(), "sum_integral", String.valueOf(u.integral)));
        }
        return answer;
    }

    private Object unStock(Req r) {
        JsonObject stock = stock(r.i("stock_id", -1));
        if (stock == null || !r.user.watchlist.remove(stock.get("symbol").getAsString())) {
            throw new Fail(ERROR, "该股票不在自选中");
        }
        return obj("stock_id", stock.get("stock_id").getAsInt(), "list", r.user.watchlist);
    }

    /** symbol = "A,B," (the local list in order); known symbols not yet on the list are appended. */
    private Object batchSync(Req r) {
        for (String code : r.p("symbol").split(",")) {
            JsonObject stock = code.trim().isEmpty() ? null : stock(code.trim());
            if (stock != null && !r.user.watchlist.contains(stock.get("symbol").getAsString())) {
                r.user.watchlist.add(stock.get("symbol").getAsString());
            }
        }
        return obj("list", r.user.watchlist);
    }

    /** en_prod_code: codes, or markets (SS, SZ), comma-separated. */
    private List<JsonObject> select(String codes) {
        List<JsonObject> out = new ArrayList<>();
        for (String code : codes.split(",")) {
            code = code.trim();
            for (JsonObject o : st.list(st.finance, "stocks")) {
                String symbol = o.get("symbol").getAsString();
                if (!out.contains(o) && !code.isEmpty()
                        && (symbol.equalsIgnoreCase(code) || symbol.endsWith("." + code.toUpperCase()))) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    private Object real(Req r) {
        List<JsonObject> stocks = select(r.p("en_prod_code"));
        if (stocks.isEmpty()) {
            throw new Fail(ERROR, "股票代码不存在");
        }
        return obj("snapshot", table(stocks, fields(r)));
    }

    /** Sorted by sort_field_name (px_change_rate by default), highest first, data_count rows. */
    private Object sort(Req r) {
        List<JsonObject> stocks = select(r.p("en_prod_code"));
        String key = r.p("sort_field_name").isEmpty() ? "px_change_rate" : r.p("sort_field_name");
        stocks.sort(Comparator.comparing((JsonObject o) -> number(value(o, key))).reversed());
        int count = r.i("data_count", stocks.size());
        return obj("sort", table(stocks.subList(0, Math.max(0, Math.min(count, stocks.size()))), fields(r)));
    }

    private static List<String> fields(Req r) {
        return Arrays.asList((r.p("fields").isEmpty() ? DEFAULT_FIELDS : r.p("fields")).split(","));
    }

    private static BigDecimal number(Object v) {
        return v instanceof Number ? new BigDecimal(v.toString()) : BigDecimal.ZERO;
    }

    private static Map<String, Object> table(List<JsonObject> stocks, List<String> fields) {
        Map<String, Object> table = new LinkedHashMap<>();
        table.put("fields", fields);
        for (JsonObject o : stocks) {
            List<Object> row = new ArrayList<>();
            for (String f : fields) {
                row.add(value(o, f.trim()));
            }
            table.put(o.get("symbol").getAsString(), row);
        }
        return table;
    }

    /** One field of a stock: stored values, or px_change / px_change_rate (%) from last and previous close. */
    private static Object value(JsonObject o, String field) {
        BigDecimal last = new BigDecimal(o.get("last_px").getAsString());
        BigDecimal pre = new BigDecimal(o.get("preclose_px").getAsString());
        switch (field) {
            case "px_change":
                return last.subtract(pre).setScale(2, RoundingMode.HALF_UP);
            case "px_change_rate":
                return last.subtract(pre).multiply(new BigDecimal(100)).divide(pre, 2, RoundingMode.HALF_UP);
            default:
                JsonElement e = o.get(field);
                if (e == null || e.isJsonNull()) {
                    return null;
                }
                return e.getAsJsonPrimitive().isNumber() || field.endsWith("_px") ? e.getAsBigDecimal() : e.getAsString();
        }
    }
}
