/*
 * Robolectric tests of the product detail screen, opened from the second row of the home product
 * list. A logged-in user pages through the product images and toggles the favourite on and off.
 * After each toggle the label, the toast and the count of favourites the backend holds for that
 * account are checked. The coupon token dialog is opened and its copy button used: the clipboard
 * must hold the token, and the dialog must close. A guest who taps favourite is sent to login with
 * no toast. When a launcher for the shopping app's package is registered with the shadow package
 * manager, the copy button from the coupon-draw entry starts that package.
 */
package com.by.discount.ui.home;

import static com.by.discount.ShopTestSupport.openNext;
import static com.by.discount.ShopTestSupport.registerAndLogin;
import static com.by.discount.ShopTestSupport.startMain;
import static com.core.carp.AppTestSupport.nextStarted;
import static com.core.carp.AppTestSupport.post;
import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.by.discount.ShopTestSupport;
import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.login.LoginNewActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** B5: a product's detail, opened from the home list: images, favourite on/off, coupon token dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ProductDetailJobTest {

    /**
     * The same account is used by registerAndLogin in the test and by favourites(). This way the
     * server-side count is read for the user the screen acted as.
     */
    private static final String TEL = "13900880002", PASSWORD = "abc123456";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void startWithoutSession() throws IOException {
        ShopTestSupport.startWithoutSession();
    }

    /** The second product of the home list: 纯棉短袖T恤 (three images, coupon 10). */
    private static ProductDetailActivity openTShirt() {
        MainActivity main = startMain();
        // Child 1 of the home product grid is the second product. The tall screen qualifier keeps
        // that row laid out, so getChildAt returns it.
        AppTestSupport.click(((RecyclerView) main.findViewById(R.id.rcv_product)).getChildAt(1));
        final ProductDetailActivity detail = openNext(main);
        // The screen counts as loaded only once the favourite label has text. Every caller reads
        // or taps that label right after this returns.
        AppTestSupport.waitFor(() -> text(detail.findViewById(R.id.tv_favor_status)).length() > 0);
        return detail;
    }

    /**
     * Logs in over HTTP on its own to get a session cookie, then asks the backend for the
     * collection list. A missing list counts as 0, so an account with no favourites yields 0
     * instead of a NullPointerException.
     */
    private static int favourites() {
        String session = post("User/loginIn", null, "tel", TEL, "password", PASSWORD).optString("cookie");
        JSONArray list = post("user/catCollection", session).optJSONObject("data").optJSONArray("list");
        return list == null ? 0 : list.length();
    }

    @Test
    public void favouriteOnAndOffAndCopyTheCouponToken() {
        registerAndLogin(TEL, PASSWORD);
        final ProductDetailActivity detail = openTShirt();
        assertEquals("纯棉短袖T恤 女 简约百搭", text(detail.findViewById(R.id.tv_title)));
        assertEquals("￥39.90", text(detail.findViewById(R.id.tv_final_price)));
        // The image counter is the pager position plus one over the number of images. With three
        // images, moving to item 1 turns 1/3 into 2/3.
        assertEquals("1/3", text(detail.findViewById(R.id.tv_note)));
        ((ViewPager) detail.findViewById(R.id.vp_product)).setCurrentItem(1);
        assertEquals("2/3", text(detail.findViewById(R.id.tv_note)));
        assertEquals("收藏", text(detail.findViewById(R.id.tv_favor_status)));

        // The add goes through tv_favor and the removal below through tv_favor_status, so both
        // views have to act on the favourite.
        AppTestSupport.click(detail.findViewById(R.id.tv_favor));
        AppTestSupport.waitFor(() -> "已收藏".equals(text(detail.findViewById(R.id.tv_favor_status))));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Checking the backend count proves the add reached the server, not just the label and the
        // toast.
        assertEquals(1, favourites());
        AppTestSupport.click(detail.findViewById(R.id.tv_favor_status));
        AppTestSupport.waitFor(() -> "收藏".equals(text(detail.findViewById(R.id.tv_favor_status))));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favourites());

        AppTestSupport.click(detail.findViewById(R.id.tv_tao_password));
        // A one-element array is used because the lambda can only capture effectively final
        // locals. This lets the wait both find the dialog and keep it for the lines below.
        final Dialog[] shown = new Dialog[1];
        // Requiring tv_token to be present makes sure the latest dialog is the token dialog and
        // not some earlier one.
        AppTestSupport.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].findViewById(R.id.tv_token) != null);
        String token = text(shown[0].findViewById(R.id.tv_token));
        assertEquals("10元券", text(shown[0].findViewById(R.id.tv_coupon_amount)));
        assertEquals("精梳纯棉，多色可选", text(shown[0].findViewById(R.id.tv_desc)));
        assertEquals(View.GONE, shown[0].findViewById(R.id.layout_info).getVisibility());
        AppTestSupport.click(shown[0].findViewById(R.id.tv_copy));
        String copied = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The dialog's token text is the copied text wrapped in a fixed prefix and suffix, so the
        // clipboard receives only the inner part.
        assertEquals("复制这条信息，" + copied + "，到【手机淘宝】即可查看", token);
        // Copying also dismisses the dialog.
        assertFalse(shown[0].isShowing());
    }

    @Test
    public void guestIsSentToLoginToFavourite() {
        ProductDetailActivity detail = openTShirt();
        assertEquals("收藏", text(detail.findViewById(R.id.tv_favor_status)));
        AppTestSupport.click(detail.findViewById(R.id.tv_favor));
        Intent next = nextStarted(detail);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        // No toast may have appeared at all: the guest is redirected before any favourite request
        // could report a result.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyOpensTaobaoWhenItIsInstalled() {
        // Registers the package as installed, together with a launcher activity resolved for
        // ACTION_MAIN plus CATEGORY_LAUNCHER in that package. Without the resolve entry the
        // package manager would have no launcher intent to give for it.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(taobao);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.taobao.taobao");
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.taobao.taobao";
        home.activityInfo.name = "com.taobao.tao.welcome.Welcome";
        packages.addResolveInfoForIntent(launcher, home);

        AppTestSupport.login("13800000000", "abc123456");
        ProductDetailActivity detail = openTShirt();
        // The coupon-draw entry opens a dialog that also has a copy button; the wait below needs
        // only tv_copy to be present.
        AppTestSupport.click(detail.findViewById(R.id.tv_coupon_draw));
        final Dialog[] shown = new Dialog[1];
        AppTestSupport.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].findViewById(R.id.tv_copy) != null);
        AppTestSupport.click(shown[0].findViewById(R.id.tv_copy));
        // With the package launchable, copying starts an activity in that package rather than only
        // closing the dialog.
        assertEquals("com.taobao.taobao", nextStarted(detail).getComponent().getPackageName());
    }
}
