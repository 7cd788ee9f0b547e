package com.core.carp.ui;

/**
 * 定义双精度类型值格式化为字符串的方法
 */
public interface AmountFormatter {

    /**
     * @param value    数值
     * @return 字符串
     */
    public String format(double value, boolean useGroup);
}
