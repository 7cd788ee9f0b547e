/*
 * Generic RecyclerView adapter backed by a lazily created List<T>. Subclasses supply
 * createItemView and bindView. The adapter wraps each view in an ItemViewHolder attached to itself
 * and binds by passing the item at that position. The set, add and insert methods replace or grow
 * the list and redraw everything with notifyDataSetChanged, while removeItem and moveItem send
 * targeted notifications. Clicks arrive through AdapterView.OnItemClickListener and are forwarded,
 * with the position and item, to the registered OnItemClickListener.
 */
package com.by.discount.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseAdapter2<T> extends RecyclerView.Adapter implements AdapterView.OnItemClickListener {
    private OnItemClickListener<T> onItemClickListener;

    /**
     * Null until the first write or getItems call; getItemCount and getItem treat null as empty.
     */
    private List<T> items;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns createHolder's result, which is
        // declared as ItemViewHolder.
        bindItem((ItemViewHolder) holder , position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent , int viewType) {
        return createHolder(parent , viewType);
    }

    public abstract View createItemView(ViewGroup parent, int viewType);
    public abstract void bindView(ViewHolder holder, T t,int position);

    /**
     * Always replaces the contents with a new list; a null array leaves an empty list rather than
     * null.
     */
    public void setItems(T... items) {
        this.items = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }


    public void setItems(Collection<T> items) {
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }


    public void addItems(T... items) {
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        for (T item : items) {
            this.items.add(item);
        }
        notifyDataSetChanged();
    }


    public void addItems(Collection<T> items) {
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public void insertItems(int position, T... items) {
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        for (T item : items) {
            // position advances after each add so the items keep their order; e.g. inserting a,b
            // at 2 into [x,y,z] gives [x,y,a,b,z].
            this.items.add(position, item);
            position++;
        }
        notifyDataSetChanged();
    }


    public void insertItems(int position, Collection<T> items) {
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(position, items);
        notifyDataSetChanged();
    }


    public List<T> getItems() {
        if (items == null) {
            this.items = new ArrayList<>();
        }
        return items;
    }


    /**
     * Requires an existing list and an in-range position; unlike the add methods, it does not
     * create the list.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }


    public boolean moveItem(int fromPosition, int toPosition) {
        // Swaps the two entries without shifting the ones between them; e.g. moving 1 to 4 in
        // [a,b,c,d,e] gives [a,e,c,d,b].
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (Math.abs(toPosition - fromPosition) > 1) {
            // For 1→4 the first notice shows [a,c,d,e,b]; shifted is 3, and moving row 3 (e) to 1
            // gives [a,e,c,d,b], which matches the swap. For 4→1, shifted is 2 and gives the same
            // result.
            int shifted = fromPosition < toPosition ? toPosition - 1 : toPosition + 1;
            notifyItemMoved(shifted, fromPosition);
        }
        return true;
    }

    public boolean isEmpty(){
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public T getItem(int position) {
        // Returns null only when no list exists; on an existing list an out-of-range position
        // still throws.
        return items == null ? null : items.get(position);
    }


    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        return new ItemViewHolder(view).attachAdapter(this);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        bindView(holder, getItem(position) , position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onItemClickListener != null) {
            // Ignored until a listener has been set with setOnItemClickListener.
            onItemClickListener.onItemClick(position, getItem(position));
        }
    }
}
