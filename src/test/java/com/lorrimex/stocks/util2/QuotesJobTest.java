/*
 * Checks the StockFormatter helpers against quote data from the test backend and against fixed
 * inputs. The realtime test requests one symbol's fields, takes its row from the snapshot object
 * with parseJsonPath, reads positions by index and formats each; the top-rise request is checked
 * only for the key order of its sort object. The other tests call formatting methods directly:
 * setPriceChangeText's text and colour, including its tag variant and NaN, then hand-count units
 * and trade status labels.
 */
package com.lorrimex.stocks.util2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.google.gson.JsonArray;
import com.lorrimex.stocks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** K3: quotes from the server, shown through StockFormatter; and its price-change rules. */
@RunWith(RobolectricTestRunner.class)
public class QuotesJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void realtimeQuoteAndTopRiseListAreShownFormatted() {
        Application app = RuntimeEnvironment.getApplication();
        final String[] quote = new String[1];
        // The callback gets the raw response string; the array cell lets the lambda hand it out,
        // and waitFor polls until it is set.
        StockFormatter.requestRealtimeQuote("600000.SS", "prod_name,last_px,px_change_rate,trade_status",
                result -> quote[0] = result);
        AppTestSupport.waitFor(() -> quote[0] != null);
        // Row positions follow the requested field list: 0 name, 1 last price, 2 change rate, 3
        // trade status.
        JsonArray row = StockFormatter.parseJsonPath(quote[0], "snapshot").getAsJsonArray("600000.SS");
        TextView rate = new TextView(app);
        // With both flags true a rise shows signed with a percent sign, e.g. +2.50%, in red.
        StockFormatter.setPriceChangeText(rate, StockFormatter.getJsonFloat(row, 2), app, true, true);
        assertEquals("浦发银行 7.38 +2.50% 交易", StockFormatter.getJsonString(row, 0) + " "
                + StockFormatter.formatPrice(StockFormatter.getJsonString(row, 1)) + " " + rate.getText() + " "
                + StockFormatter.getTradeStatusText(StockFormatter.getJsonString(row, 3)));
        assertEquals(app.getColor(R.color.stock_red_color), rate.getCurrentTextColor());

        final String[] top = new String[1];
        StockFormatter.requestTopChangeRate("SS,SZ", "prod_name,px_change_rate", 3, result -> top[0] = result);
        AppTestSupport.waitFor(() -> top[0] != null);
        List<String> codes = new ArrayList<>();
        for (Map.Entry<String, ?> e : StockFormatter.parseJsonPath(top[0], "sort").entrySet()) {
            codes.add(e.getKey());
        }
        // The sort object's first key is fields, then the symbols in the server's ranking; a limit
        // of 3 gives three symbols.
        assertEquals(Arrays.asList("fields", "000001.SZ", "600000.SS", "601318.SS"), codes);
    }

    @Test
    public void priceChangeTextAndColourFollowTheSign() {
        Application app = RuntimeEnvironment.getApplication();
        TextView view = new TextView(app);

        // By the cases below, the fourth argument controls the sign and the fifth the percent:
        // true, false gives -0.50; false, true gives 0.50%.
        StockFormatter.setPriceChangeText(view, -0.5f, app, true, false);
        assertEquals("-0.50", view.getText().toString());
        assertEquals(app.getColor(R.color.stock_green_color), view.getCurrentTextColor());

        StockFormatter.setPriceChangeText(view, -0.5f, app, false, true);
        assertEquals("0.50%", view.getText().toString());

        // Zero is grey and unsigned even with the sign flag on.
        StockFormatter.setPriceChangeText(view, 0f, app, true, true);
        assertEquals("0.00%", view.getText().toString());
        assertEquals(app.getColor(R.color.stock_grey_color), view.getCurrentTextColor());

        // The last argument places the tag: 5 puts it after the value, 6 before it; both forms
        // begin with a space.
        StockFormatter.setPriceChangeTextWithTag(view, 1.234f, app, true, true, "涨", 5);
        assertEquals(" +1.23% 涨", view.getText().toString());
        StockFormatter.setPriceChangeTextWithTag(view, 1.234f, app, true, true, "涨", 6);
        assertEquals(" 涨 +1.23%", view.getText().toString());
        assertEquals(app.getColor(R.color.stock_red_color), view.getCurrentTextColor());

        StockFormatter.setPriceChangeText(view, Float.NaN, app, true, true);
        assertEquals("--", view.getText().toString());
    }

    @Test
    public void handCountsAndTradeStatusLabels() {
        // Volumes are divided by 100 into hands, then scaled: 123456789 / 100 / 10^4 = 123.46 万;
        // 2e10 / 100 / 10^8 = 2.00 亿; 88900 / 100 = 889.00 with no unit.
        assertEquals("123.46万手", StockFormatter.formatHandCount(123456789f));
        assertEquals("2.00亿手", StockFormatter.formatHandCount(2e10f));
        assertEquals("889.00手", StockFormatter.formatHandCount(88900f));
        assertEquals("停盘", StockFormatter.getTradeStatusText("SUSP"));
        // Status codes without a mapping fall back to a generic label.
        assertEquals("异常", StockFormatter.getTradeStatusText("XYZ"));
    }
}
