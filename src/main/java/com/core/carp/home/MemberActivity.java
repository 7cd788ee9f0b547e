/*
 * Shows a membership screen: a header with two caption/amount pairs, a swipeable pager of level
 * cards, a three-column grid of gifts, an optional upgrade prompt and a looping ad banner for the
 * selected level. loadMemberInfo fires two independent GET requests. One fills the header and may
 * pop an upgrade dialog. The other fills CardPagerAdapter.levels and selects the user's own level.
 * showLevel pushes one level's gifts, upgrade button and ads into the lower views, both after
 * loading and on every page change, and screens started with request code 1 trigger a full reload
 * when they return.
 */
package com.core.carp.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.ui.dialog.MemberUpdateDialogBuilder;
import com.core.carp.utils.DensityUtils;
import com.core.carp.utils.ImageLoader2;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ViewUtils;
import com.core.carp.view.ListPagerAdapter;
import com.core.carp.view.LoopViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrimex.stocks.http.HttpClient;

import java.util.List;

import model.MemberLevel;

import org.json.JSONObject;

/**
 * Handles clicks for the back area, the rules title and the upgrade button; the inner adapters
 * share the activity's inflater and open pages through openWebPage.
 */
public class MemberActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Adapters are kept as fields so the network callbacks and showLevel can swap their data after
     * onCreate.
     */
    LoopViewPager bannerPager;
    BannerPagerAdapter bannerAdapter;
    ViewPager cardPager;
    CardPagerAdapter cardAdapter;
    RecyclerView giftRecycler;
    GiftAdapter giftAdapter;

    /**
     * Taken in onCreate and shared by the card and gift adapters to inflate their item layouts.
     */
    private LayoutInflater inflater;
    /**
     * Header views filled by the Grade/TotalInfo response.
     */
    private TextView allTipsText;
    private TextView inTipsText;
    private TextView allMoneyText;
    private TextView inMoneyText;
    /**
     * Upgrade hint and button, shown or hidden per level by showLevel.
     */
    private TextView updateTips;
    private TextView updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity);
        // Assigned before any adapter is attached, since the adapters inflate through this field.
        inflater = getLayoutInflater();

        ((TextView) (ViewUtils.findView(this, R.id.title_center_two))).setText("会员中心");
        // The right-hand title text works as a link to the level rules page.
        TextView tvTitle = (TextView) ViewUtils.findView(this, R.id.tv_title_two);
        tvTitle.setText("等级规则");
        tvTitle.setOnClickListener(this);
        ViewUtils.findView(this, R.id.layout_back_two).setOnClickListener(this);

        cardPager = (ViewPager) ViewUtils.findView(this, R.id.viewpager);
        cardPager.setAdapter(cardAdapter = new CardPagerAdapter());
        // Keeps up to three pages on each side alive, so neighbouring cards stay built while
        // swiping.
        cardPager.setOffscreenPageLimit(3);
        cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page refreshes gifts, upgrade prompt and banner for that card's
                // level.
                showLevel(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        giftRecycler = (RecyclerView) ViewUtils.findView(this, R.id.recycler_view);
        giftRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        giftRecycler.setAdapter(giftAdapter = new GiftAdapter());
        // Turned off so the grid does not take nested scroll gestures itself.
        giftRecycler.setNestedScrollingEnabled(false);

        bannerPager = (LoopViewPager) ViewUtils.findView(this, R.id.lin_banner);
        bannerPager.setAdapter(bannerAdapter = new BannerPagerAdapter());

        allTipsText = (TextView) ViewUtils.findView(this, R.id.member_top_all_tips);
        inTipsText = (TextView) ViewUtils.findView(this, R.id.member_top_in_tips);
        allMoneyText = (TextView) ViewUtils.findView(this, R.id.member_top_all_money);
        inMoneyText = (TextView) ViewUtils.findView(this, R.id.member_top_in_money);
        updateTips = (TextView) ViewUtils.findView(this, R.id.update_tips);
        updateButton = (TextView) ViewUtils.findView(this, R.id.btn_update);
        updateButton.setOnClickListener(this);

        // Both requests start here, and their callbacks may complete in either order.
        loadMemberInfo();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.layout_back_two:
                this.onBackPressed();
                break;
            case R.id.tv_title_two:
                // The rules URL comes from stored preferences under the key grade_rule; it opens
                // without a result, so returning does not reload.
                String url = PreferenceUtils.getWebUrlWithCunFlag(this, "grade_rule");
                openWebPage(null, url, false);
                break;
            case R.id.btn_update:
                // The tag holds the level's account_type, set in showLevel in the same branch that
                // makes the button visible.
                openTurnInOrBind((Integer) v.getTag());
                break;
        }
    }

    /**
     * A bank_status of 1 sends the user to bind a card first; any other value goes straight to the
     * turn-in screen with the level's account type. Both use request code 1, so the screen reloads
     * on return.
     */
    private void openTurnInOrBind(int type) {
        if (1 == PreferenceUtils.getInt(this, "bank_status")) {
            Intent intent = new Intent(this, BindCardActivity.class);
            intent.putExtra("opencity", "nocity");
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(self(), TurnInCustomActivity.class);
            intent.putExtra("account_type", type);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by card binding, turn-in and gift pages; the result code is not
        // checked, so even a cancelled screen reloads the data.
        if (requestCode == 1) {
            loadMemberInfo();
        }
    }

    /**
     * Called from onCreate and after any request-code-1 return; each call downloads both the
     * summary and the full level list again.
     */
    private void loadMemberInfo() {
        //summary
        HttpClient.get("Grade/TotalInfo", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject root) {
                // user_property and user_yield each give a caption and a money string for the
                // header.
                JSONObject property = root.optJSONObject("user_property");
                allTipsText.setText(property.optString("title"));
                allMoneyText.setText(property.optString("money"));

                JSONObject yield = root.optJSONObject("user_yield");
                inTipsText.setText(yield.optString("title"));
                inMoneyText.setText(yield.optString("money"));

                JSONObject popup = root.optJSONObject("popup");
                // The upgrade dialog appears only when is_popup is exactly 1; its image, title,
                // text and button label come from popup_data.
                if (popup.optInt("is_popup") == 1) {
                    JSONObject data = popup.optJSONObject("popup_data");
                    new MemberUpdateDialogBuilder()
                            .setImageUrl(data.optString("img_url"))
                            .setTitle(data.optString("title"))
                            .setContent(data.optString("con"))
                            .setButtonText(data.optString("btn_title"))
                            .show2(self());
                }
            }
        });

        //levels
        HttpClient.get("Grade/GradeInfo", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject root) {
                Gson parser = new Gson();
                // cards is read as a JSON string and parsed by Gson into the level list; the
                // TypeToken keeps the generic element type.
                List<MemberLevel> cards = parser.fromJson(root.optString("cards"),
                        new TypeToken<List<MemberLevel>>() {
                        }.getType());
                // levels must be set before notifyDataSetChanged, because the override counts them
                // to decide how many existing pages to rebuild.
                cardAdapter.levels = cards;
                cardAdapter.notifyDataSetChanged();

                //default current level
                JSONObject user = root.optJSONObject("user_grade");
                // grade is 1-based while pager positions are 0-based, so grade 3 selects page 2. A
                // missing grade reads as 0, giving -1, which is clamped to page 0.
                int level = user.optInt("grade") - 1;
                if (level < 0) {
                    level = 0;
                }
                cardPager.setCurrentItem(level);
                // Called directly because selecting the page already shown, such as 0, raises no
                // page-selected event.
                showLevel(level);
            }
        });
    }

    /**
     * Looks up the level at position and rebinds the lower part of the screen; position must lie
     * within the loaded list.
     */
    private void showLevel(int position) {
        MemberLevel level = cardAdapter.getLevel(position);
        giftAdapter.gifts = level.gift;
        giftAdapter.notifyDataSetChanged();

        MemberLevel.Upbtn upbtn = level.card_info.up_btn;
        // Needs both the button object and its title. A level without up_btn hides the hint and
        // the button.
        if (upbtn != null && upbtn.title != null) {
            updateTips.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setText(upbtn.title);
            updateTips.setText(upbtn.con);
            // The account type stays on the view tag until the click handler reads it.
            updateButton.setTag(upbtn.account_type);
        } else {
            updateTips.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
        }

        // With no ads the banner is hidden. Otherwise its items are replaced with this level's ads
        // and looping is started.
        if (level.ads == null || level.ads.size() == 0) {
            bannerPager.setVisibility(View.GONE);
        } else {
            bannerPager.setVisibility(View.VISIBLE);
            bannerAdapter.setItems(level.ads);
            bannerPager.startLoop();
        }

    }

    /**
     * Builds one card page per level; all pages are rebuilt whenever levels change, through the
     * notifyDataSetChanged/getItemPosition pair.
     */
    private class CardPagerAdapter extends PagerAdapter {

        /**
         * Assigned from the GradeInfo callback; null until then, which getCount treats as zero
         * pages.
         */
        private List<MemberLevel> levels;

        public MemberLevel getLevel(int position) {
            return levels.get(position);
        }

        @Override
        public int getCount() {
            return levels == null ? 0 : levels.size();
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            // Inflated without attaching and then added by hand, as PagerAdapter expects
            // instantiateItem to add its own view to the container.
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_card_item, parent, false);
            parent.addView(view);

            MemberLevel.CardInfo card = this.getLevel(position).card_info;

            TextView name = (TextView) ViewUtils.findView(view, R.id.name);
            name.setText(card.card_title);
            TextView status = (TextView) ViewUtils.findView(view, R.id.time);
            status.setText(card.end_str);
            ImageView red = (ImageView) ViewUtils.findView(view, R.id.status);
            // An empty status image hides the badge with INVISIBLE, so it still keeps its space.
            if (TextUtils.isEmpty(card.status_img)) {
                red.setVisibility(View.INVISIBLE);
            } else {
                red.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(self(), card.status_img, red);
            }

            TextView cond = (TextView) ViewUtils.findView(view, R.id.condstr);
            cond.setText(card.condstr);

            // Color of the condition lines. Positions 0 and 1, and any position past 6, keep
            // white.
            int condColor = Color.WHITE;
            // Styles follow the page position, not a field of the level. default covers 0 and
            // every position above 6, and each numbered case picks its own background, icon and
            // ARGB colors.
            switch (position) {
                default:
                    applyCardStyle(view, R.drawable.member_level_1, name, R.drawable.member_card_v1, Color.WHITE, cond, status, 0xFF4F4F4F);
                    break;
                case 1:
                    applyCardStyle(view, R.drawable.member_level_2, name, R.drawable.member_card_v2, Color.WHITE, cond, status, 0xFF4F4F4F);
                    break;
                case 2:
                    applyCardStyle(view, R.drawable.member_level_3, name, R.drawable.member_card_v3, 0xFFFFFAF0, cond, status, 0xFF7C5A1D);
                    condColor = 0xFFFFF5E3;
                    break;
                case 3:
                    applyCardStyle(view, R.drawable.member_level_4, name, R.drawable.member_card_v4, 0xFFE8F1FF, cond, status, 0xFF3F6679);
                    condColor = 0xFFF0FAFF;
                    break;
                case 4:
                    applyCardStyle(view, R.drawable.member_level_5, name, R.drawable.member_card_v5, 0xFFD5E5FE, cond, status, 0xFF576A8E);
                    condColor = 0xFFECF4FF;
                    break;
                case 5:
                    applyCardStyle(view, R.drawable.member_level_6, name, R.drawable.member_card_v6, 0xFFEAEAEA, cond, status, Color.BLACK);
                    condColor = 0xFFC9C9C9;
                    break;
                case 6:
                    applyCardStyle(view, R.drawable.member_level_7, name, R.drawable.member_card_v7, 0xFFD1AD6D, cond, status, Color.BLACK);
                    condColor = 0xFFFFF6E6;
                    break;
            }
            if (card.conddata != null) {
                LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are given in dp and converted to pixels for the screen density.
                childLp.bottomMargin = DensityUtils.dpToPx(self(), 11.0F);
                childLp.leftMargin = DensityUtils.dpToPx(self(), 25.0F);
                // Walking backwards and inserting each line at child index 2 keeps the given
                // order. With lines a, b, inserting b and then a at 2 yields a, b from index 2 on.
                for (int it = card.conddata.length - 1; it >= 0; it--) {
                    TextView text = new TextView(getBaseContext());
                    text.setText(card.conddata[it].get());
                    text.setTextSize(16);
                    text.setTextColor(condColor);
                    view.addView(text, 2, childLp);
                }
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            parent.removeView((View) object);
        }

        /**
         * Applies one level's look: card background, left icon on the name, name color, and one
         * shared color for the condition and expiry text.
         */
        private void applyCardStyle(View view, int background, TextView name, int cardIcon, int nameColor, TextView cond, TextView status, int textColor) {
            view.setBackgroundResource(background);
            name.setCompoundDrawablesWithIntrinsicBounds(cardIcon, 0, 0, 0);
            name.setTextColor(nameColor);
            cond.setTextColor(textColor);
            status.setTextColor(textColor);
        }

        /**
         * Number of upcoming getItemPosition calls that should report their page as gone.
         */
        private int pendingRemovals = 0;

        @Override
        public void notifyDataSetChanged() {
            // Set to the new page count. With 3 levels, the next 3 getItemPosition calls return
            // POSITION_NONE, so ViewPager destroys and re-creates those pages with fresh data
            // instead of keeping old cards.
            pendingRemovals = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (pendingRemovals > 0) {
                pendingRemovals--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Binds each gift of the current level into a grid cell; the adapter itself handles taps on
     * gift logos.
     */
    private class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private List<MemberLevel.Gift> gifts;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = inflater.inflate(R.layout.member_gift_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            TextView name = (TextView) ViewUtils.findView(holder.itemView, R.id.name);
            ImageView logo = (ImageView) ViewUtils.findView(holder.itemView, R.id.logo);
            ImageView red = (ImageView) ViewUtils.findView(holder.itemView, R.id.red);
            // Set before setClickable below, since setting a listener makes the view clickable and
            // would undo the disabled state.
            logo.setOnClickListener(this);

            MemberLevel.Gift gift = gifts.get(i);
            name.setText(gift.title);
            ImageLoader2.loadImage(self(), gift.img_url, logo);
            // Route URL and title are stored on the logo under resource-id keys, so one shared
            // listener can tell which gift was tapped.
            logo.setTag(R.id.logo, gift.route_url);
            logo.setTag(R.id.name, gift.title);

            // Disabled gifts are greyed and their logo made unclickable; the red marker does not
            // depend on the enabled state.
            if (gift.isEnabled()) {
                name.setTextColor(0xFF666666);
                logo.setClickable(true);
            } else {
                name.setTextColor(0xFF999999);
                logo.setClickable(false);
            }

            red.setVisibility(gift.showRed() ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return gifts == null ? 0 : gifts.size();
        }

        @Override
        public void onClick(View v) {
            String title = (String) v.getTag(R.id.name);
            String path = (String) v.getTag(R.id.logo);
            // Gift pages open for a result, so returning from one reloads member data.
            openWebPage(title, path, true);
        }
    }

    /**
     * Feeds the looping banner with the selected level's ads, creating a new ImageView for each
     * page.
     */
    private class BannerPagerAdapter extends ListPagerAdapter<MemberLevel.Advice> implements View.OnClickListener {

        BannerPagerAdapter() {
            super(true);
        }

        @Override
        public View createView(ViewGroup parent, int position) {
            MemberLevel.Advice item = getItem(position);
            ImageView imageView = new ImageView(self());
            imageView.setOnClickListener(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Target URL and title are tagged with the same keys as the gift logos.
            imageView.setTag(R.id.logo, item.aim_url);
            imageView.setTag(R.id.name, item.title);
            ImageLoader2.loadImage(MemberActivity.this, item.imgurl, imageView);
            return imageView;
        }

        @Override
        public void onClick(View v) {
            String title = (String) v.getTag(R.id.name);
            String path = (String) v.getTag(R.id.logo);
            // Banner pages open without a result, so coming back does not reload.
            openWebPage(title, path, false);
        }
    }

    /**
     * Opens WebViewActivity with a title and path. needResult chooses request code 1, which
     * reloads member data on return, over a plain start.
     */
    private void openWebPage(String title, String path, boolean needResult) {
        Intent intent = new Intent(self(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("path", path);
        if (needResult) {
            startActivityForResult(intent, 1);
        } else {
            startActivity(intent);
        }
    }

}
