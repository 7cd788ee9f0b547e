/*
 * An abstract ViewPager adapter whose pages are the elements of a list, and whose subclasses build
 * each page's view in createView. In circular mode setItems pads the list with a copy of the last
 * item in front and the first item at the end. After any data change, getItemPosition reports
 * POSITION_NONE for as many pages as the count at that moment, which forces the pager to rebuild
 * them.
 */
package com.core.carp.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List中的对象就是各页要显示的内容
 */
public abstract class ListPagerAdapter<T> extends PagerAdapter {

    private List<T> items;
    private int staleCount = 0;
    boolean circular;

    public ListPagerAdapter(){
        this(false);
    }

    public ListPagerAdapter(boolean circular){
        this.circular = circular;
    }

    @Override
    public void notifyDataSetChanged(){
        // Records how many pages to invalidate; getItemPosition counts this down by one per page
        // it is asked about.
        staleCount = getCount();
        super.notifyDataSetChanged();
    }

    //刷新后让已有的每一页都重新创建
    @Override
    public int getItemPosition(Object object){
        if (staleCount > 0){
            staleCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void setItems(List<T> items){
        // The caller's list is kept and, in circular mode, grown in place, so it must support add.
        this.items = items;
        if(circular && this.items != null){
            int count = this.items.size();
            //循环模式下在首尾各补一页：末尾加第一页，开头加最后一页
            if(count > 1){
                // Appending first leaves index count-1 on the original last item, so [A,B,C]
                // becomes [C,A,B,C,A].
                this.items.add(this.items.get(0));
                this.items.add(0, this.items.get(count-1));
            }
        }
        notifyDataSetChanged();
    }

    public T getItem(int position){
        return null == items ? null : items.get(position);
    }

    private int getDataCount() {
        if (items == null) {
            return 0;
        }
        int count = items.size();
        // Treats a list of more than one item as padded by two, so 5 items give 3, while 0 or 1
        // are returned unchanged.
        return count > 1 ? count - 2 : count;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = createView(container,position);
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View vs, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the test.
        return vs == object;
    }

    //由子类实现返回各页所需要显示的view　
    public abstract View createView(ViewGroup container, int position);

}
