/*
 * Holds the inputs for an earnings counter: two BankBean rate records, bank and yield, plus a
 * counter value, a day count, an amount, a status and a unit. getSumDay derives a day total from
 * counter_val and days. BankBean reports through addRateMoney whether its interest_type is 1.
 */
package modelV4;

import java.io.Serializable;

public class YieldCounterInfo implements Serializable {

    private BankBean bank;
    private int counter_val;
    private int days;
    private BankBean yield;
    /**
     * A boxed Long, so it can be null, and unboxing it into a long then throws
     * NullPointerException.
     */
    private Long money;
    private int status;
    private String unit;

    public Long getMoney() {
        return money;
    }

    public void setMoney(Long money) {
        this.money = money;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public BankBean getBank() {
        return bank;
    }

    public void setBank(BankBean bank) {
        this.bank = bank;
    }

    public int getCounter_val() {
        return counter_val;
    }

    public void setCounter_val(int counter_val) {
        this.counter_val = counter_val;
    }

    public int getDays() {
        return days;
    }

    /**
     * When counter_val is exactly 100, returns days unchanged: days 30 gives 30. Otherwise it
     * multiplies: days 30 with counter_val 2 gives 60, and counter_val 0 gives 0. The int product
     * wraps around if it goes past Integer.MAX_VALUE.
     */
    public int getSumDay() {
        if (counter_val == 100) {
            return days;
        }
        return days * counter_val;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public BankBean getYield() {
        return yield;
    }

    public void setYield(BankBean yield) {
        this.yield = yield;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Used for both bank and yield. Only interest_type has a setter, so the other fields get
     * values only by field-level filling such as deserialization, or keep their defaults of 0, 0.0
     * and null.
     */
    public static class BankBean implements Serializable {

        private int yield_type, interest_type; //1表示直接加到金额上，2表示不加金额上
        private String cumulative_yield_rate;
        private double yield_rate, top_yield_rate;

        /**
         * True only when interest_type is 1. Both 2 and the unset default of 0 give false.
         */
        public boolean addRateMoney() {
            return interest_type == 1;
        }

        public int getInterest_type() {
            return interest_type;
        }

        public void setInterest_type(int interest_type) {
            this.interest_type = interest_type;
        }

        public double getTop_yield_rate() {
            return top_yield_rate;
        }

        public String getCumulative_yield_rate() {
            return cumulative_yield_rate;
        }

        public double getYield_rate() {
            return yield_rate;
        }

        public int getYield_type() {
            return yield_type;
        }
    }
}
