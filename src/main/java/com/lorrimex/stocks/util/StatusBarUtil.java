package com.lorrimex.stocks.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 设置状态栏颜色
 */

public class StatusBarUtil {

    /**
     * status bar background color
     * -1 until set; statusBarColorSet tells whether it was
     */
    private int statusBarColor = -1;
    /**
     * Whether setStatusBarColor2 was called; -1 is also opaque white, so the value alone cannot tell.
     */
    private boolean statusBarColorSet = false;
    /**
     * Applied after the colour in apply(), so when both are set the drawable view is added after
     * the colour.
     */
    private Drawable statusBarDrawable;
    private boolean drawerMode = false;
    private boolean actionBarPadding = false;
    /**
     * Read only when drawerMode is true. It must name the drawer's content view, a direct child of
     * the DrawerLayout.
     */
    private int drawerContentId;
    private Activity activity;

    /**
     * Only stores the activity; nothing touches the window until apply() runs.
     */
    public StatusBarUtil(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtil create(Activity activity) {
        return new StatusBarUtil(activity);
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * Any value is applied by apply(), including -1 (opaque white as an ARGB int).
     */
    public StatusBarUtil setStatusBarColor2(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        this.statusBarColorSet = true;
        return this;
    }

    public Drawable getStatusBarDrawable() {
        return statusBarDrawable;
    }

    public StatusBarUtil setStatusBarDrawable(Drawable statusBarDrawable) {
        this.statusBarDrawable = statusBarDrawable;
        return this;
    }

    public boolean isDrawerMode() {
        return drawerMode;
    }

    public boolean isActionBarPadding() {
        return actionBarPadding;
    }

    /**
     * Whether the content view gets a top padding of status bar plus ActionBar size
     *
     * @param useActionBarPadding true if view has Padding of ActionBar's Size
     * @return this
     */
    public StatusBarUtil setActionBarPadding(boolean useActionBarPadding) {
        this.actionBarPadding = useActionBarPadding;
        return this;
    }

    /**
     * Set StatusBarColor when you has a DrawerLayout show in Activity
     *
     * @param drawerMode      true if show in DrawerLayout or not
     * @param drawerContentId id of the drawer's content view
     * @return this
     */
    public StatusBarUtil setDrawerMode(boolean drawerMode, int drawerContentId) {
        this.drawerMode = drawerMode;
        this.drawerContentId = drawerContentId;
        return this;
    }

    /**
     * apply #StatusBarColor to DecorView
     */
    public void apply() {
        // api level < 19 will not have this effect
        setTranslucentFlags(activity);

        // Set the color view
        if (statusBarColorSet)
            applyColorView(activity, statusBarColor);

        // Set the drawable view
        if (statusBarDrawable != null)
            applyDrawableView(activity, statusBarDrawable);

        // Set setFitsSystemWindows to the contentView in DrawerLayout
        // then it will automatically show above SystemWindow
        if (isDrawerMode())
            setupDrawerLayout(activity);

        // Add status bar and ActionBar height as padding top of the content view
        if (isActionBarPadding() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Runs last in apply(), so this padding replaces the top padding set by the colour or
            // drawable step. For example, with a 72 px status bar and a 168 px action bar the top
            // padding is 240 px.
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.setPadding(0, getStatusBarHeight(activity) + getActionBarSize(activity), 0, 0);
        }
    }

    /**
     * let the first child of the content view fit system windows
     *
     * @param activity show's Activity
     */
    private void setupDrawerLayout(Activity activity) {
        // find contentView
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);

        // Only the first child of the content frame is changed; an empty frame is left alone.
        View v = contentView.getChildAt(0);

        if (v != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // let the root view do fitSystemWindow
            v.setFitsSystemWindows(true);

            // if DrawerLayout .. try to close ClipToPadding
            if (v instanceof DrawerLayout) {
                ((DrawerLayout) v).setClipToPadding(false);
            }
        }
    }

    /**
     * 获得状态栏的高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Activity context) {
        // Stays 0 when the platform has no status_bar_height dimen, so callers get no padding.
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        // Logs on every call, and each apply() calls this several times.
        Log.e("getStatusBarHeight", "" + result);

        return result;
    }

    /**
     * 获取ActionBar的size
     *
     * @param context context
     * @return this use only for ActionBar but not ApplicationBar
     */
    public static int getActionBarSize(Context context) {
        // Below Ice Cream Sandwich this always returns 0, so the action-bar padding adds nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            context.getTheme()
                    .resolveAttribute(
                            android.R.attr.actionBarSize,
                            tv,
                            true
                    );
            // tv.data holds a packed complex dimension, which this converts to pixels for the
            // current display density.
            int actionBarHeight =
                    TypedValue.complexToDimensionPixelSize(
                            tv.data,
                            context.getResources().getDisplayMetrics()
                    );
            return actionBarHeight;
        } else {
            return 0;
        }
    }


    /**
     * add Color view to the activity and set color
     *
     * @param activity A activity
     * @param color    text color
     */
    private void applyColorView(Activity activity, int color) {
        // Below KitKat the status bar cannot be drawn behind, so no view is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Drawer mode needs child 0 of the content frame to be a DrawerLayout, or the cast
            // fails. drawerContentId must also resolve, or content is null. Each call wraps the
            // content again.
            if (isDrawerMode()) {
                // wrap the drawer content into a vertical LinearLayout with a color view on top
                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);

                //find the DrawerLayout
                View v = contentView.getChildAt(0);
                LinearLayout rootLayout = new LinearLayout(activity);
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                //add a color view on statusBar height
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , getStatusBarHeight(activity));
                View colorBar = new View(activity);
                colorBar.setBackgroundColor(color);
                rootLayout.addView(colorBar, layoutParams);

                DrawerLayout targetView = (DrawerLayout) v;
                //move the drawer content from the DrawerLayout into our layout
                View content = activity.findViewById(drawerContentId);
                // A view can have only one parent, so it must leave the DrawerLayout before
                // addView, or addView throws IllegalStateException.
                targetView.removeView(content);
                rootLayout.addView(content, content.getLayoutParams());
                //insert our layout as the first child of the DrawerLayout
                targetView.addView(rootLayout, 0);


            } else {
                // Non use DrawerLayout
                // add status bar height as padding top
                ((ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content)).setPadding(0, getStatusBarHeight(this.activity), 0, 0);

                // From API 21 the window paints the bar itself. This works only because
                // setTranslucentFlags cleared FLAG_TRANSLUCENT_STATUS and set
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // API 21 and other
                    activity.getWindow().setStatusBarColor(color);
                } else {
                    // API 19 ->20
                    //get DecorView and add a colorful view on it
                    ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
                    // On API 19 and 20 a bar-height view is added to the decor view on every call.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , getStatusBarHeight(activity));
                    View colorView = new View(activity);
                    colorView.setBackgroundColor(color);
                    decorView.addView(colorView, layoutParams);
                }
            }
        }
    }

    /**
     * add Color view to the activity and set drawable to it
     *
     * @param activity A activity
     * @param drawable A drawable
     */
    private void applyDrawableView(Activity activity, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , getStatusBarHeight(activity));
            // One view is shared by both branches; it can be added to only one parent.
            final View statusBarView = new View(activity);
            //apply drawable,then the view 's width depends on parent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground exists only from API 16; older levels use the deprecated
                // setBackgroundDrawable.
                statusBarView.setBackground(drawable);
            } else {
                statusBarView.setBackgroundDrawable(drawable);
            }
            if (isDrawerMode()) {
                // wrap the drawer content into a vertical LinearLayout with the drawable view on top
                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);

                //find the DrawerLayout
                View v = contentView.getChildAt(0);
                LinearLayout rootLayout = new LinearLayout(activity);
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                rootLayout.addView(statusBarView, layoutParams);

                DrawerLayout targetView = (DrawerLayout) v;
                //move the drawer content from the DrawerLayout into our layout
                View content = activity.findViewById(drawerContentId);
                ((ViewGroup) content.getParent()).removeView(content);
                rootLayout.addView(content, content.getLayoutParams());
                //insert our layout as the first child of the DrawerLayout
                targetView.addView(rootLayout, 0);
            } else {
                // Non use DrawerLayout
                ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
                // The view sits at the top of the decor view, and the padding below keeps the
                // content from being drawn under it.
                decorView.addView(statusBarView, layoutParams);

                // add status bar height as padding top
                ((ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content)).setPadding(0, getStatusBarHeight(this.activity), 0, 0);
            }

        }
    }

    /**
     * make the status bar transparent so the content can draw behind it
     *
     * @param activity A activity
     */
    private void setTranslucentFlags(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // On API 21 and up the translucent flag must be off and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on, or setStatusBarColor has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();

                //clear translucent bit
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //let the layout extend below the status bar
                View decorView = window.getDecorView();
                // Lets content extend under the status bar; the padding in apply() and the colour
                // step then moves it back down.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                // if color view to custom style, set transparent at the windows
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // API 19 and 20 have no setStatusBarColor, so the bar is made translucent and a
                // coloured view is placed behind it.
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);

            }


        }


    }

    /**
     * 设置状态栏背景全透明
     */
    public static void setFullTransparent(Activity activity) {
        // Unlike apply(), this also makes the navigation bar transparent and adds no padding or
        // views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // 透明导航栏
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(attributes);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE       //布局不会随着状态栏和导航栏的显示和消失而变化 .
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION       //布局延伸到导航栏下方 .
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);   //表明 Activity 全屏显示，状态栏会被 Activity 内容占据 .
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // 透明导航栏
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * set status color
     * @param activity
     * @param color
     */
    public static void setColor(Activity activity, int color) {
        // color is a colour resource id and is resolved here, not a colour value.
        StatusBarUtil.create(activity)
                .setStatusBarColor2(activity.getResources().getColor(color))
                .apply();
    }

    /**
     * apply without color or drawable
     * @param activity
     */
    public static void applyDefault(Activity activity) {
        // Only the translucent flags are set, because no colour or drawable is given.
        StatusBarUtil.create(activity)
                .apply();
    }

    public StatusBarUtil clearElevation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The activity must be an AppCompatActivity or the cast throws. A null result skips
            // the call.
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0.0F);
            }
        }
        return this;
    }

}
