/*
 * Helpers for the stock screens. They format price changes and volumes into TextViews, showing
 * rises in red and falls in green; add and remove a user's selected stocks; request quotes; and
 * read fields out of JSON. When CommonUtils reports a login, add and remove go to the server
 * through HttpClient; otherwise they use local storage, and they report completion through
 * DoneCallback. Quote requests hand the string form of the response to StringCallback. All number
 * formatting shares one DecimalFormat.
 */
package com.lorrimex.stocks.util2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrimex.stocks.R;
import com.lorrimex.stocks.bean.optional.StockSelectBean;
import com.lorrimex.stocks.db.DbHelper;
import com.lorrimex.stocks.stockselect.StockSelectManager;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.http.JsonCallback;
import com.lorrimex.stocks.http.ResponseCallback;
import com.lorrimex.stocks.util.CommonUtils;
import com.lorrimex.stocks.util.DrawableUtil;
import com.lorrimex.stocks.util.RewardPopupParser;
import com.lorrimex.stocks.util.StringUtil;
import com.lorrimex.stocks.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 股票格式化工具类
 */
public class StockFormatter {

    /**
     * "#0.00" keeps at least one integer digit and exactly two decimals: 0.5 becomes "0.50" and
     * 3.14159 becomes "3.14".
     */
    private static DecimalFormat priceFormat = new DecimalFormat("#0.00");

    public static void updateStockSelection(int direction, int stockId, String symbol, DoneCallback doneCallback) {
        // Direction 1 adds, 2 removes, and any other value does nothing and shows no toast.
        if (direction == 1) {
            addStock(symbol, stockId, doneCallback);
            // The toast appears as soon as the add is started, without waiting for the server's
            // answer.
            ToastUtils.showCenterText("添加成功");
        } else if (direction == 2) {
            removeStock(stockId, symbol, doneCallback);
            ToastUtils.showCenterText("取消成功");
        }
    }

    public static void setPriceChangeText(TextView view, float change, Context context, boolean displaySignal, boolean isPercentage) {
        // An empty tag and position -1 make decorateWithLabel add no label.
        setPriceChangeTextWithTag(view, change, context, displaySignal, isPercentage, "", -1);
    }

    public static void setPriceChangeTextWithTag(TextView view, float change, Context context, boolean displaySignal, boolean isPercentage, String tag, int position) {
        String priceDes;
        if (isPercentage) {
            priceDes = priceFormat.format(change) + "%";
        } else {
            priceDes = priceFormat.format(change);
        }
        // The leading space is used only for non-zero changes and only when a tag is given.
        String spaceInHead = TextUtils.isEmpty(tag) ? "" : " ";
        setPriceTextColor(context, change, view);
        // Example: change 1.5, isPercentage true, displaySignal false, no tag. "1.50%" becomes
        // "+1.50%", stripSigns then removes the plus, and the view shows "1.50%" in red.
        if (change > 0) {
            view.setText(spaceInHead + stripSigns(decorateWithLabel("+" + priceDes, tag, position), displaySignal));
        } else if (change < 0) {
            view.setText(spaceInHead + stripSigns(decorateWithLabel(priceDes, tag, position), displaySignal));
        } else if (Float.isNaN(change)) {
            view.setText("--");
        } else {
            // Zero gets no added sign and no leading space; priceFormat renders it as "0.00".
            view.setText(stripSigns(decorateWithLabel(priceDes, tag, position), displaySignal));
        }
    }


    /**
     * Red for a rise, green for a fall, grey for zero.
     */
    public static void setPriceTextColor(Context context, float change, TextView view) {
        if (change > 0) {
            view.setTextColor(context.getResources().getColor(R.color.stock_red_color));
        } else if (change < 0) {
            view.setTextColor(context.getResources().getColor(R.color.stock_green_color));
        } else if (Float.isNaN(change)) {
            view.setText("--");
        } else {
            view.setTextColor(context.getResources().getColor(R.color.stock_grey_color));
        }
    }

    private static String stripSigns(String price, boolean displaySignal) {
        // Removes every '-' and '+' in the string, including any inside the label, which leaves
        // the unsigned value.
        return (displaySignal) ? price : price.replaceAll("-", "").replaceAll("\\+", "");
    }

    private static String decorateWithLabel(String price, String label, int position) {
        String result = price;
        // Position 6 puts the label before the price and 5 after it; any other position ignores
        // the label. For example, "+1.20" with label "X" at position 5 gives "+1.20 X".
        if (position == 6) {
            result = label + " " + result;
        } else if (position == 5) {
            result = result + " " + label;
        }
        return result;
    }

    public static void setPriceBackground(TextView view, float change, Context context) {
        // NaN matches none of the three branches, so the background and drawable stay as they
        // were.
        if (change == 0) {
            view.setBackgroundResource(R.drawable.bg_stock_fill_grey);
            DrawableUtil.setCompoundDrawable(context.getResources().getDrawable(R.drawable.vector_drawable_grey_arrow_right), view, 1);
        } else if (change > 0) {
            view.setBackgroundResource(R.drawable.bg_stock_fill_red);
            DrawableUtil.setCompoundDrawable(context.getResources().getDrawable(R.drawable.vector_drawable_red_arrow_right), view, 1);
        } else if (change < 0) {
            view.setBackgroundResource(R.drawable.bg_stock_fill_green);
            DrawableUtil.setCompoundDrawable(context.getResources().getDrawable(R.drawable.vector_drawable_green_arrow_right), view, 1);
        }
    }

    private static void addStock(String symbol, int stockId, final DoneCallback callback) {
        // For a logged-in user the selection lives on the server; otherwise StockSelectManager
        // stores it locally and completion is reported at once.
        if (CommonUtils.isLoggedIn()) {
            Map param = new HashMap();
            // The server add is keyed by symbol, whereas the server remove below is keyed by
            // stock_id.
            param.put("symbol", symbol);
            HttpClient.request("Mystock/addStock", new ResponseCallback() {
                @Override
                public void onResponse(Object attr) {
                    // A null response ends here without onDone, so the caller gets no completion
                    // signal.
                    if (attr == null) {
                        return;
                    }
                    // RewardPopupParser receives the response before the caller is notified.
                    RewardPopupParser.parseRewardPopup(attr);
                    callback.onDone();
                }
            }, param);
        } else {
            StockSelectManager.addStock(symbol, stockId);
            callback.onDone();
        }
    }

    private static void removeStock(int stockId, String symbol, final DoneCallback callback) {
        if (CommonUtils.isLoggedIn()) {
            Map map = new HashMap();
            map.put("stock_id", stockId);
            HttpClient.request("Mystock/unStock", new ResponseCallback() {
                @Override
                public void onResponse(Object attr) {
                    if (attr == null) {
                        return;
                    }
                    callback.onDone();
                }
            }, map);
        } else {
            // When logged out, the removal goes through DbHelper.updateField on StockSelectBean
            // with the symbol, and completion is reported without waiting on any request.
            DbHelper.updateField(StockSelectBean.class, "symbol", symbol);
            callback.onDone();
        }
    }


    public interface DoneCallback {
        void onDone();
    }

    /**
     * Requests the given fields for one product code from Stock/real. The callback receives the
     * response's toString rather than a parsed object, and is never called when the response is
     * null.
     */
    public static void requestRealtimeQuote(String symbol, String fields, final StringCallback callback) {
        Map params = new HashMap<>();
        params.put("en_prod_code", symbol);
        params.put("fields", fields);
        HttpClient.request("Stock/real", (ResponseCallback) new JsonCallback() {
            @Override
            public void onResponse(Object attr) {
                if (attr == null) {
                    return;
                }
                callback.onResult(attr.toString());
            }
        }, params);
    }


    public interface StringCallback {
        void onResult(String result);

    }

    public static void requestTopChangeRate(String symbol, String sortField, int dataCount, final StringCallback callback) {

        // A null or empty symbol sends nothing, and the callback is never called.
        if (TextUtils.isEmpty(symbol)) {
            return;
        }

        Map params = new HashMap<>();
        params.put("en_prod_code", symbol);
        // Sorting is always by px_change_rate; the sortField argument only chooses the fields to
        // return.
        params.put("sort_field_name", "px_change_rate");
        if (!StringUtil.equalsIgnoreEmpty(sortField, "")) {
            params.put("fields", sortField);
        }

        params.put("data_count", dataCount);
        HttpClient.request("Stock/sort", (ResponseCallback) new JsonCallback() {
            @Override
            public void onResponse(Object attr) {
                if (attr == null) {
                    return;
                }
                callback.onResult(attr.toString());
            }
        }, params);
    }



    public static String getTradeStatusText(String status) {
        // A null status throws NullPointerException in the switch. Any unlisted code, including a
        // different case such as "trade", maps to "异常", and STOPT and SUSP share the same text.
        switch (status) {
            case "START":
                return "启动";
            case "ENDTR":
                return "收盘";
            case "HALT":
                return "暂停";
            case "BREAK":
                return "休市";
            case "STOPT":
                return "停盘";
            case "SUSP":
                return "停盘";
            case "DELISTED":
                return "退市";
            case "PRETR":
                return "盘前";
            case "POSIT":
                return "盘后";
            case "OCALL":
                return "竞价";
            case "TRADE":
                return "交易";
            default:
                return "异常";
        }
    }

    public static String formatHandCount(float hands) {
        // The input is divided by 100 first. For example, 2,500,000 becomes 25,000; log10 gives
        // 4.39, so digit is 4 and the result is "2.50万手".
        float tradesInHand = hands / 100;
        // For zero, log10 is negative infinity and the cast gives Integer.MIN_VALUE. For negative
        // input, log10 is NaN and the cast gives 0. Both fall to the plain branch, so zero formats
        // as "0.00手".
        int digit = (int) Math.floor(Math.log10(tradesInHand));
        // Values from 100,000,000 upward are scaled by that amount, and values from 10,000 upward
        // are scaled by 10,000.
        if (digit >= 8) {
            return priceFormat.format(tradesInHand / 100000000) + "亿手";
        } else if (digit >= 4) {
            return priceFormat.format(tradesInHand / 10000) + "万手";
        } else {
            return priceFormat.format(tradesInHand) + "手";
        }
    }

    static String formatPrice(String price) {
        // Throws NumberFormatException on non-numeric text and NullPointerException on null.
        float number = Float.parseFloat(price);
        return priceFormat.format(number);
    }

    public static String getJsonString(JsonArray array, int index) {
        // An index past the end or a JSON null element gives the fallback: "" here, and def, 0f,
        // def and 0 in the variants below.
        return array.size() > index && !array.get(index).isJsonNull() ? array.get(index).getAsString()
                : "";
    }

    public static String getJsonStringOr(JsonArray array, int index, String def) {
        return array.size() > index && !array.get(index).isJsonNull() ? array.get(index).getAsString()
                : def;
    }

    public static float getJsonFloat(JsonArray array, int index) {
        return array.size() > index && !array.get(index).isJsonNull() ? array.get(index).getAsFloat()
                : 0f;
    }

    public static float getJsonFloatOr(JsonArray array, int index, float def) {
        return array.size() > index && !array.get(index).isJsonNull() ? array.get(index).getAsFloat()
                : def;
    }

    public static int getJsonInt(JsonArray array, int index) {
        return array.size() > index && !array.get(index).isJsonNull() ? array.get(index).getAsInt()
                : 0;
    }

    /**
     * Parse JSON by each path
     *
     * @param src   Source JSON String
     * @param paths JSON Path
     * @return Result JsonObject for JSON path
     */
    public static JsonObject parseJsonPath(@NonNull String src, @NonNull String... paths) {
        // The cast throws ClassCastException if src is not a JSON object; getAsJsonObject below
        // does the same when a path step holds a value that is not an object.
        JsonObject root = (JsonObject) new JsonParser().parse(src);
        JsonObject[] objects = new JsonObject[paths.length];
        // Each step looks the next key up in the previous object. For src {"a":{"b":{"c":1}}},
        // paths "a","b" return {"c":1}, while "a","x" return null. An empty paths array skips the
        // loop, and objects[-1] then throws ArrayIndexOutOfBoundsException.
        for (int i = 0, length = paths.length; i < length; i++) {
            objects[i] = new JsonObject();
            if (i == 0) {
                if (root.has(paths[i])) {
                    objects[i] = root.getAsJsonObject(paths[i]);
                } else {
                    return null;
                }
            } else if (objects[i - 1].has(paths[i])) {
                objects[i] = objects[i - 1].getAsJsonObject(paths[i]);
            } else {
                return null;
            }
        }
        return objects[paths.length - 1];
    }

    public static String extractBracketContent(String originalString) {
        // Without "(", indexOf gives -1, so start becomes 0. For "AB(CD)", start is 3 and end is
        // 5, and both go to StringUtil.substringRange.
        int start = originalString.indexOf("(") + 1;
        int end = originalString.indexOf(")");
        return StringUtil.substringRange(originalString, start, end);
    }

}
