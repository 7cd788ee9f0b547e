/*
 * Shows a pull-to-refresh list of transferable orders, fetched one page at a time from
 * Transfer/OrderList and sorted by the sortType chosen through the time and amount headers. Header
 * refreshes, sort clicks and footer loads all go through loadOrders, which sends the current
 * pageNo and sortType. Its callback replaces the list for page 1 or appends later pages, then uses
 * nextPage to set load-more and the empty-list footer. The fields pageNo, sortType, nextPage and
 * transfers hold that state between callbacks, and the adapter reads transfers directly. A scroll
 * listener estimates the scroll distance to show or hide a back-to-top button.
 */
package com.core.carp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.BaseFragActivity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.LoginChecker;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import modelV4.Transferlist;

/**
 * 转让专区
 *
 */
public class TransferActivity extends BaseFragActivity implements View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private ListView listView; // 列表view
    private AbPullToRefreshView pullRefreshView; // 上拉、下拉刷新view
    private TransferAdapter adapter; // 适配器
    private ArrayList<Fragment> fragments;

    private LinearLayout timeLayout; // 时间箭头点击布局
    private LinearLayout moneyLayout;// 转让金额布局
    private ImageView arrowOne;      // 时间向下箭头
    private ImageView arrowTwo;      // 时间向上箭头
    private ImageView arrowThree;    // 转让金额向下箭头
    private ImageView arrowFour;     // 转让金额向上箭头
    /**
     * Page to request next: starts at 1, refresh resets it to 1, footer loads raise it, and it is
     * lowered again when there is no next page or a load-more fails.
     */
    private int pageNo = 1;
    private View foot;// 空白刷新提示
    private int sortType = 0;           // 默认 0；1、2 按时间，3、4 按金额排序
    private ImageView scrollTopButton;  // 置顶按钮
    private ImageView titleImage;       // 帮助按钮
    /**
     * Rows shown by the adapter; page 1 replaces this reference with the response list and later
     * pages append to it, so the adapter reads the field on every call instead of keeping its own
     * copy.
     */
    private List<Transferlist.ListBean> transfers = new ArrayList<>();
    /**
     * Copied from the response's page info; 1 turns load-more on, and onFooterLoad stops without a
     * request when it is 0.
     */
    private int nextPage = 0; // 判断是否为最后一页标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_transfer);
        tag = "TransferActivity";
        initView();
        // initView must run before initData, because initData starts a request whose callback uses
        // the list and refresh views.
        initData();
        initListener();
        afterInit();
    }

    @Override
    protected void initData() {
        showLoading();
        loadOrders(false);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.title_center_two); // 标题
        title.setText("转让专区");
        findViewById(R.id.layout_back_two).setOnClickListener(this);


        titleImage = (ImageView) findViewById(R.id.title_img);
        titleImage.setOnClickListener(this);

        pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);// 上拉下拉布局

        foot = LayoutInflater.from(TransferActivity.this).inflate(R.layout.transfer_foot, null);
        TextView footText = (TextView) foot.findViewById(R.id.item_card_foot);// 底部布局文本
        SpannableString span = new SpannableString("暂无转让产品  |  查看转让说明");
        // For the text 暂无转让产品  |  查看转让说明 (17 characters), the orange span runs from index 7 to the
        // end, so the separator and 查看转让说明 are highlighted and 暂无转让产品 keeps the default color.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_textColor_orange)), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色
        footText.setText(span);
        footText.setOnClickListener(this);

        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        moneyLayout = (LinearLayout) findViewById(R.id.ll_money);
        arrowOne = (ImageView) findViewById(R.id.iv_one);
        arrowTwo = (ImageView) findViewById(R.id.iv_two);
        arrowThree = (ImageView) findViewById(R.id.iv_three);
        arrowFour = (ImageView) findViewById(R.id.iv_four);


        pullRefreshView.setOnFooterLoadListener(this);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOffset(120);// 刷新的距离

        timeLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_transfer);
        scrollTopButton = (ImageView) findViewById(R.id.iv_scroll);

        fragments = new ArrayList<>();

        adapter = new TransferAdapter();

        // The empty-list footer starts attached; each load's onFinish removes it and adds it back
        // only when there are no rows.
        listView.addFooterView(foot);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener());
        scrollTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * 获取数据
     *
     * @param isMore 是否加载更多
     */
    private void loadOrders(final boolean isMore) {
        String url = "Transfer/OrderList";
        // Page and sort are captured when the request is sent, so the callback can tell whether
        // the response still matches the current state.
        final int requestPage = pageNo;
        final int requestSort = sortType;
        HttpClient.request(url, new HttpObserver<Transferlist>() {
            // Set only when a current response is applied; onFinish uses it to undo the page
            // increment of a failed load-more.
            private boolean succeeded;

            @Override
            public void onSuccess(Transferlist response) {
                // A response for a page or sort that is no longer current is ignored.
                if (requestPage != pageNo || requestSort != sortType) return;
                succeeded = true;
                nextPage = response.getPageInfo().getNext_page();
                // On page 1 the old list is cleared and then the field points at the response's
                // list, so the rows are replaced rather than appended to.
                if (requestPage == 1) {// 第一页
                    transfers.clear();
                    transfers = response.getList();
                } else {// 加载更多
                    transfers.addAll(response.getList());
                }

                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // Example: a footer load moves pageNo from 2 to 3; if that request fails while
                // pageNo is still 3, it drops back to 2, so the next pull asks for page 3 again.
                if (!succeeded && isMore && requestPage == pageNo) pageNo--;
                pullRefreshView.finishFooterLoad();
                pullRefreshView.finishHeaderRefresh();
                // Removing the footer first and re-adding it only in the empty branches below
                // means each callback leaves at most one hint footer, and only when transfers is
                // empty.
                listView.removeFooterView(foot);
                pullRefreshView.hideFooterView();

                // With more pages, load-more stays on and the pull footer shows only under real
                // rows. On the last page, load-more is turned off and only an empty list gets the
                // hint footer.
                if (nextPage == 1) {// 还存在下页
                    pullRefreshView.setLoadMoreEnable(true);
                    if (transfers.size() > 0)
                        pullRefreshView.showFooterView();
                    else
                        listView.addFooterView(foot);
                } else {
                    pullRefreshView.setLoadMoreEnable(false);// 不存在下页
                    if (transfers.size() <= 0) listView.addFooterView(foot);

                    pullRefreshView.hideFooterView();
                }
            }
        }, Pair.create("sort_type", sortType + ""), Pair.create("page", pageNo + ""));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void afterInit() {

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNo is raised before checking; when nextPage is 0 it is put back, the pull is
        // finished and a toast is shown instead of sending a request.
        pageNo++;
        if (nextPage == 0) {
            pageNo--;
            pullRefreshView.finishFooterLoad();
            ToastUtils.show(this, "已经是最后的数据");
        } else {
            showLoading();
            loadOrders(true);
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refresh();
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        // Going back to page 1 makes the callback replace the list instead of appending to it;
        // sort clicks call this after changing sortType.
        pageNo = 1;
        loadOrders(false);
    }

    /**
     * 箭头重置
     */
    private void resetArrows() {
        // Puts all four arrows back to their unselected drawables, so highlightSort marks only the
        // new choice.
        arrowOne.setBackgroundResource(R.drawable.triangleinver);
        arrowTwo.setBackgroundResource(R.drawable.triangle);
        arrowThree.setBackgroundResource(R.drawable.triangleinver);
        arrowFour.setBackgroundResource(R.drawable.triangle);
    }

    /**
     * 选中排序箭头
     *
     * @param sortType 排序方式
     */
    private void highlightSort(int sortType) {
        // Sort 1 and 2 select the time down and up arrows, 3 and 4 the amount down and up arrows;
        // 0 or any other value marks none.
        switch (sortType) {
            case 3:
                arrowThree.setBackgroundResource(R.drawable.triangleinverselect);
                break;
            case 4:
                arrowFour.setBackgroundResource(R.drawable.triangleselect);
                break;
            case 1:
                arrowOne.setBackgroundResource(R.drawable.triangleinverselect);
                break;
            case 2:
                arrowTwo.setBackgroundResource(R.drawable.triangleselect);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back_two:
                finish();
                break;
            case R.id.ll_time:
                resetArrows();
                // Repeated time clicks toggle between 1 and 2. Any other value, for example amount
                // sort 3, switches to 1, and the list reloads from page 1.
                if (sortType == 1) {
                    sortType = 2;
                } else if (sortType == 2) {
                    sortType = 1;
                } else {
                    sortType = 1;
                }
                highlightSort(sortType);
                showLoading();
                refresh();
                break;
            case R.id.ll_money:
                resetArrows();
                // Same toggle for amount: 3 and 4 alternate, and a time sort or the default 0
                // switches to 3.
                if (sortType == 3) {
                    sortType = 4;
                } else if (sortType == 4) {
                    sortType = 3;
                } else {
                    sortType = 3;
                }

                highlightSort(sortType);
                showLoading();
                refresh();
                break;
            case R.id.title_img:
                // The help icon opens the transfer explanation page only for a logged-in user;
                // otherwise it opens the login screen.
                if (LoginChecker.isLoggedIn(TransferActivity.this)) {
                    Intent intent = new Intent();
                    intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(TransferActivity.this, "credit_contract"));
                    intent.putExtra("title", "债权转让说明");
                    intent.setClass(TransferActivity.this, WebViewActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(TransferActivity.this, LoginNewActivity.class));
                }

                break;
            case R.id.item_card_foot:// FOOT
                // The footer link opens the same explanation page without checking login.
                Intent intent = new Intent();
                intent.putExtra("title", "债权转让说明");
                intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "credit_contract"));
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * listView滚动监听
     */
    private class ScrollListener implements AbsListView.OnScrollListener {

        /**
         * Scroll distance in pixels at which the back-to-top button appears.
         */
        private final int threshold = 6400;
        /**
         * Maps each adapter position to the last measured height and top of the row shown there;
         * positions that were never first visible have no entry.
         */
        private SparseArray childInfos = new SparseArray(0);
        private int firstVisibleItem = 0;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int index, int visibleItemCount, int totalItemCount) {
            // Stored so getScrollDistance knows which positions lie above the viewport.
            firstVisibleItem = index;
            View firstVis = absListView.getChildAt(0);
            if (firstVis == null) return;

            ItemMetrics metrics = (ItemMetrics) childInfos.get(index);
            if (metrics == null) {
                metrics = new ItemMetrics();
            }

            metrics.height = firstVis.getHeight();
            metrics.top = firstVis.getTop();
            // append stores the metrics under this position, or replaces the entry already there.
            childInfos.append(index, metrics);

            if (getScrollDistance() >= threshold) { // 滚动距离超过阈值时显示置顶按钮
                scrollTopButton.setVisibility(View.VISIBLE);
            } else
                scrollTopButton.setVisibility(View.GONE);
        }

        /**
         * 通过listView数据获取滚动距离
         *
         * @return 滚动距离
         */
        private int getScrollDistance() {
            int dist = 0;

            // Sums the recorded heights of every position above the first visible one; unrecorded
            // positions add 0. Example: rows 0 to 2 recorded at 200 px each and row 3 first
            // visible with top -50 gives 600 + 50 = 650.
            for (int i = 0; i < firstVisibleItem; i++) {
                ItemMetrics item = (ItemMetrics) childInfos.get(i);
                if (item != null) {
                    dist += item.height;
                }
            }

            ItemMetrics metrics = (ItemMetrics) childInfos.get(firstVisibleItem);

            if (metrics == null) {
                metrics = new ItemMetrics();
            }

            // top is 0 or negative when the first row is partly scrolled off, so subtracting it
            // adds the hidden part of that row.
            return dist - metrics.top;
        }

        //记录滚动高度
        class ItemMetrics {
            // 高度
            int height = 0;

            int top = 0;


        }


    }

    /**
     * 适配器
     */
    private class TransferAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, which avoids a NullPointerException on the first
            // layout.
            return (transfers == null) ? 0 : transfers.size();
        }

        @Override
        public Object getItem(int position) {
            return (transfers != null) ? transfers.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.transfer_item, null);
                viewHolder = new ViewHolder();

                viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                viewHolder.yieldText = (TextView) convertView.findViewById(R.id.tv_shouyilv);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.title1Text = (TextView) convertView.findViewById(R.id.tv_1);
                viewHolder.title2Text = (TextView) convertView.findViewById(R.id.tv_2);
                viewHolder.title3Text = (TextView) convertView.findViewById(R.id.tv_3);
                viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The listener is set on every bind and reads transfers at click time for this
            // position, passing the row id to TransferInfoActivity as a string.
            viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("id", "" + transfers.get(position).getId());
                    intent.setClass(TransferActivity.this, TransferInfoActivity.class);
                    startActivity(intent);
                }
            });

            //刷取数据并且进行显示
            try {
                // sub_data entry 0 supplies the yield value and first title, entry 1 the second
                // title and time, entry 2 the third title and price. If an entry is missing, the
                // exception is printed and the fields after the failing line keep the text the
                // view already had.
                viewHolder.yieldText.setText(transfers.get(position).getSub_data().get(0).getTitle_val());
                viewHolder.title1Text.setText(transfers.get(position).getSub_data().get(0).getTitle());
                viewHolder.title2Text.setText(transfers.get(position).getSub_data().get(1).getTitle());
                viewHolder.title3Text.setText(transfers.get(position).getSub_data().get(2).getTitle());
                viewHolder.timeText.setText(transfers.get(position).getSub_data().get(1).getTitle_val());
                viewHolder.priceText.setText(transfers.get(position).getSub_data().get(2).getTitle_val());
                viewHolder.moneyText.setText(transfers.get(position).getOther_title());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder {
            LinearLayout detailLayout;
            TextView yieldText;
            TextView timeText;
            TextView title1Text;
            TextView title2Text;
            TextView title3Text;
            TextView priceText;
            TextView moneyText;
        }
    }
}
