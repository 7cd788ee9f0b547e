/*
 * Adds stocks to the user's selection, storing them locally in Realm when logged out and on the
 * server when logged in, and later pushes the local list to the server. A logged-out add writes a
 * StockSelectBean with the next sortId, while a logged-in add only sends the symbol.
 * batchSyncStocks uploads all stored symbols in sortId order as one comma-joined string and clears
 * the local table once the server returns a non-null result.
 */
package com.lorrimex.stocks.stockselect;

import android.text.TextUtils;

import com.lorrimex.stocks.db.DbHelper;
import com.lorrimex.stocks.bean.optional.StockSelectBean;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.http.ResponseCallback;
import com.lorrimex.stocks.util.CommonUtils;
import com.lorrimex.stocks.util.RewardPopupParser;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockSelectManager {
    /**
     * 添加自选股
     */
    public static void addStock(final String symbol, final int stockId){
        // Null or empty symbols are ignored silently, on both the local path and the server path.
        if (null == symbol || "".equals(symbol)){
            return;
        }
        if (!CommonUtils.isLoggedIn()){
            //未登录直接存入本地数据库
            Realm realm = DbHelper.getRealm();
            if (isStockSelected(symbol)){
                // isStockSelected opens and closes its own Realm, so this instance still has to be
                // closed before returning on the duplicate path.
                realm.close();
                return;
            }
            // The next sort number is one above the current maximum: with stored sortIds 1, 2 and
            // 5 the new bean gets 6, and an empty table gives 1.
            Number sortId = realm.where(StockSelectBean.class).max("sortId");
            if (sortId == null){
               sortId = 1;
            }else{
                sortId = sortId.intValue() + 1;
            }
            realm.close();
            StockSelectBean bean = new StockSelectBean();
            bean.setSortId(sortId.intValue());
            bean.setSymbol(symbol);
            bean.setStock_id(stockId);
            bean.setAddTime(System.currentTimeMillis());
            DbHelper.save(bean);
        }else{
            //已登录，同步到服务端
            Map<String, String> params = new HashMap<>();
            params.put("symbol", symbol);
            HttpClient.request("Mystock/addStock", new ResponseCallback() {
                @Override
                public void onResponse(Object obj) {
                    if (obj == null) {
                        return;
                    }
                    RewardPopupParser.parseRewardPopup(obj);
                }

            }, params);
        }
    }

    /**
     * 是否选贵某一支自选股
     */
    public static boolean isStockSelected(String symbol){
        Realm realm = DbHelper.getRealm();
        StockSelectBean bean = realm.where(StockSelectBean.class).equalTo("symbol", symbol).findFirst();
        boolean isExist = bean != null && symbol.equals(bean.getSymbol());
        realm.close();
        return isExist;
    }

    /**
     * 同步所有自选股到服务端
     */
    public static void batchSyncStocks(){
        List<? extends RealmModel> stockSelectData = DbHelper.findAllSorted(StockSelectBean.class, "sortId");
        StringBuffer sbSymbols = new StringBuffer();
        for (RealmModel item : stockSelectData){
            StockSelectBean bean = (StockSelectBean)item;
            // Every symbol gets a trailing comma, so symbols A and B are sent as "A,B,".
            sbSymbols.append(bean.getSymbol()+",");
        }
        String symbol = sbSymbols.toString();
        if (TextUtils.isEmpty(symbol)){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("symbol", symbol);
        HttpClient.request("Mystock/batchSyncStock", new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                if (obj == null) {
                    return;
                }
                // Local rows are deleted only on a non-null reply, so after a null reply they stay
                // in place for a later sync.
                DbHelper.deleteAll(StockSelectBean.class);
            }
        }, params);
    }
}
