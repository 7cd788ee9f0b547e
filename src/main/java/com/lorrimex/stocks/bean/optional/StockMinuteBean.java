/*
 * Holds a nested, serializable response for minute-level stock data. The outer object wraps a
 * DataBean, which wraps a TrendBean. The TrendBean carries a CrcBean, a list of string rows and a
 * list of field names. The only behavior is getters and setters. Nothing creates a nested level
 * automatically, so each getter returns null until its setter has been called.
 */
package com.lorrimex.stocks.bean.optional;

import java.io.Serializable;
import java.util.List;

public class StockMinuteBean implements Serializable {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private TrendBean trend;

        public TrendBean getTrend() {
            return trend;
        }

        public void setTrend(TrendBean trend) {
            this.trend = trend;
        }

        public static class TrendBean implements Serializable {
            private CrcBean crc;
            /**
             * Each inner list is one row of string values. No code here checks that a row's size
             * matches the size of the fields list.
             */
            private List<List<String>> stockCode;
            private List<String> fields;

            public CrcBean getCrc() {
                return crc;
            }

            public void setCrc(CrcBean crc) {
                this.crc = crc;
            }

            public List<List<String>> getStockCode() {
                return stockCode;
            }

            public void setStockCode(List<List<String>> stockCode) {
                this.stockCode = stockCode;
            }

            public List<String> getFields() {
                return fields;
            }

            public void setFields(List<String> fields) {
                this.fields = fields;
            }

            public static class CrcBean implements Serializable {

                /**
                 * A plain int, so an unset value reads as 0 rather than null.
                 */
                private int stockCode;

                public int getStockCode() {
                    return stockCode;
                }

                public void setStockCode(int stockCode) {
                    this.stockCode = stockCode;
                }
            }
        }
    }
}
