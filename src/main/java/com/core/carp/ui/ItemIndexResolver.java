/*
 * Maps a data point to the index of the option it belongs to.
 */
package com.core.carp.ui;

/**
 * 计算数据点所属的选项索引的约定
 */
public   interface ItemIndexResolver {

    int indexOf(DataPoint dataPoint);
}
