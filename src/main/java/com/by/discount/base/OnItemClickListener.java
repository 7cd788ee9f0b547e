package com.by.discount.base;

/**
 * Told which item of a BaseAdapter2 was tapped.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
