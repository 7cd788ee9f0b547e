package com.by.discount.base;

import android.view.View;

/**
 * Holder made by BaseAdapter2: a tap on the item goes to the adapter's onItemClick.
 */
public class ItemViewHolder extends ViewHolder implements View.OnClickListener {

    private BaseAdapter2<?> adapter;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public ItemViewHolder attachAdapter(BaseAdapter2<?> adapter) {
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (adapter != null && position >= 0) {
            adapter.onItemClick(null, v, position, getItemId());
        }
    }
}
