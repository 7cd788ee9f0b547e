package com.core.carp.ui;

/**
 * Row click of a list item: its position, title and link.
 */
public interface ItemClickListener {
    void onItemClick(int position, String title, String url);

    void onItemSelected(String data);
}
