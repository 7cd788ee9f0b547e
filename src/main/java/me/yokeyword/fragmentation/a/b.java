/*
 * Shows a tree of DebugFragmentRecord nodes as indented, clickable text rows inside one vertical
 * LinearLayout that scrolls. Calling a rebuilds the list from the top-level nodes. A row whose
 * node has children toggles on each click: the first click adds the child rows directly after it,
 * the next click removes them. Each row carries two view tags: R.id.hierarchy holds its depth and
 * R.id.isexpand holds its open state. removeChildNodes relies on the depth tags to find where a
 * subtree ends.
 */
package me.yokeyword.fragmentation.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import me.yokeyword.fragmentation.R;

public class b extends ScrollView {

    /**
     * Set first in init, because dpToPx reads it during that same call.
     */
    private Context context;
    private LinearLayout container;

    /**
     * Pixel sizes worked out once in init: 50dp for each row's height and 16dp for the indent
     * unit.
     */
    private int itemHeight;
    private int padding;

    public b(Context context) {
        super(context);
        init(context);
    }

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public b(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);

        itemHeight = dpToPx(50f);
        padding = dpToPx(16f);
    }

    private int dpToPx(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. At density 2.75, 50dp gives 138 and 16dp gives 44.5, which
        // truncates to 44.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Clears every row before rebuilding. A null list leaves the view empty, and so does an empty
     * list.
     */
    public void a(List<DebugFragmentRecord> nodes) {
        container.removeAllViews();
        if (nodes == null) return;
        addNodes(nodes, 0, null);
    }

    private void addNodes(List<DebugFragmentRecord> nodes, final int level, final TextView parent) {
        // Walks backward. Child rows are each inserted right after the parent, so children [x,y,z]
        // end up as P,x,y,z. Top-level rows are appended instead, so roots [A,B,C] show as C,B,A.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            DebugFragmentRecord treeNode = nodes.get(i);
            final TextView item = createItemView(treeNode, level);
            // removeChildNodes casts this tag on the rows below a parent, so each row must carry it.
            item.setTag(R.id.hierarchy, level);
            final List<DebugFragmentRecord> children = treeNode.childFragmentRecord;
            // Only nodes with at least one child get the arrow icon and a click listener.
            if (children != null && children.size() > 0) {
                 final int childLevel = level + 1;
                 item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragmentation_ic_right, 0, 0, 0);
                 item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(view.getTag(R.id.isexpand)!=null){//第二次点击
                            boolean isExpand = (boolean)view.getTag(R.id.isexpand);
                            if(isExpand){
                                item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragmentation_ic_right, 0, 0, 0);
                                // Removes only the rows at childLevel or deeper directly below
                                // this row, which are this node's descendants.
                                removeChildNodes(item, childLevel);
                            }else {
                                expandNodes(children, childLevel, item);
                            }

                            // Flips the stored state after acting on it, so the next click does
                            // the opposite.
                            view.setTag(R.id.isexpand,!isExpand);
                        }else {
                            item.setTag(R.id.isexpand, true);//第一次
                            expandNodes(children, childLevel, item);
                        }
                    }
                 });
            } else {
                // Leaf rows have no icon and get one more padding unit on the left. At padding 44
                // and level 1 that is 110+44=154.
                item.setPadding(item.getPaddingLeft() + padding, 0, padding, 0);
            }
            if (parent == null) {
                container.addView(item);
            } else {
                // Inserts the row directly below its parent, so it comes before rows that were
                // already below.
                container.addView(item, container.indexOfChild(parent) + 1);
            }
        }
    }

    /**
     * Builds the child rows first, then switches the parent's icon to the expanded one.
     */
    private void expandNodes(List<DebugFragmentRecord> nodes, int level, final TextView item) {
        addNodes(nodes, level, item);
        item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragmentation_ic_expandable, 0, 0, 0);
    }

    private void removeChildNodes(View parent, int level) {
        // Removes at the same index each time, because later rows shift up. Rows
        // P(0),x(1),x1(2),Q(0) collapse to P,Q: the scan stops at the first row shallower than
        // level.
        int start = container.indexOfChild(parent) + 1;
        while (start < container.getChildCount()
                && (int) container.getChildAt(start).getTag(R.id.hierarchy) >= level) {
            container.removeViewAt(start);
        }
    }

    private TextView createItemView(DebugFragmentRecord treeNode, int level) {
        TextView item = new TextView(context);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        // Only top-level rows get black 16sp text. Deeper rows keep the TextView defaults.
        if (level == 0) {
            item.setTextColor(Color.BLACK);
            item.setTextSize(16f);
        }
        item.setGravity(Gravity.CENTER_VERTICAL);
        // The indent grows 1.5 units per level and is truncated to int. At padding 32, level 2
        // gives 32+96=128.
        item.setPadding((int)(padding + level * padding * 1.5), 0, padding, 0);
        item.setCompoundDrawablePadding(padding / 2);
        // Reads the theme's selectableItemBackground to get touch feedback. The TypedArray is
        // recycled once the drawable has been taken.
        TypedArray ta = context.obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
        item.setBackgroundDrawable(ta.getDrawable(0));
        ta.recycle();
        item.setText(treeNode.fragmentName);
        return item;
    }

}
