/*
 * Robolectric tests of screens and dialogs driven directly from the test. LoginLiyuActivity is
 * started through its static start method and closed with its back button. An AdDialog is built
 * from the start-up ad that the home tab caches in shared preferences; a tap on its image must
 * hand the banner to the listener and close the dialog. An EditDialog is checked in two setups:
 * one passes the typed text to its positive button, the other is a single-button notice with a
 * disabled field and a hidden cancel button.
 */
package com.by.discount.ui.login;

import static com.by.discount.ShopTestSupport.openNext;
import static com.by.discount.ShopTestSupport.startMain;
import static com.core.carp.AppTestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.by.discount.http.GsonUtils;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.ui.MainActivity;
import com.by.discount.ui.view.dialog.AdDialog;
import com.by.discount.ui.view.dialog.EditDialog;
import com.by.discount.util.SpUtils;
import com.core.carp.AppTestSupport;
import com.core.carp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * B12: parts nothing in the app opens: LoginLiyuActivity (registered, opened by an intent), and the
 * AdDialog and EditDialog as a screen would show them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class LoginLiyuJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void loginLiyuOpensByIntentAndGoesBack() {
        // The main activity is built with Robolectric directly and serves only as the context that
        // starts the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // start launches the screen from the given activity; openNext then runs the started
        // intent.
        LoginLiyuActivity.start(main);
        LoginLiyuActivity screen = openNext(main);
        assertEquals("羚羊优惠登录", text(screen.findViewById(R.id.title)));
        AppTestSupport.click(screen.findViewById(R.id.iv_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adDialogShowsTheCachedAdAndHandsItOnWhenTapped() {
        MainActivity main = startMain();
        // the start-up ad the home tab cached from homePage/homeStart
        AppTestSupport.waitFor(() -> !SpUtils.getString("file_ad", "ad_img").isEmpty());
        HomeIndexBean.BannerListBean ad = GsonUtils.fromJson(SpUtils.getString("file_ad", "ad_img"), HomeIndexBean.BannerListBean.class);
        final HomeIndexBean.BannerListBean[] tapped = new HomeIndexBean.BannerListBean[1];
        AdDialog dialog = AdDialog.newInstance(ad);
        // The listener records the tapped banner in a one-element array, because a lambda may only
        // capture effectively final locals.
        dialog.setListener(banner -> tapped[0] = banner);
        dialog.showWithTimestamp(main.getSupportFragmentManager());
        // Idling the main looper runs the pending fragment transaction. Without it getLatestDialog
        // could return nothing yet.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        AppTestSupport.click(shown.findViewById(R.id.iv_ad));
        // The banner handed over carries the cached URL, and the dialog closes on the tap.
        assertEquals("http://m.shop.example/act/start", tapped[0].getUrl());
        assertFalse(shown.isShowing());
    }

    @Test
    public void editDialogHandsOverTheTypedTextAndCanHideCancel() {
        MainActivity main = startMain();
        final String[] typed = new String[1];
        final EditDialog dialog = new EditDialog(main).setMessageAndHint("", "请输入昵称");
        // The handler reads the input and dismisses the dialog itself; the assertions below depend
        // on both steps.
        dialog.setPositiveButton("确定", (d, which) -> {
            typed[0] = ((EditDialog) d).getInput();
            d.dismiss();
        });
        dialog.show();
        // Looked up after show(), because a Dialog creates its content views when it is first
        // shown.
        EditText field = dialog.findViewById(R.id.text);
        assertEquals("请输入昵称", field.getHint().toString());
        assertTrue(field.isEnabled());
        field.setText("小羚羊");
        AppTestSupport.click(dialog.findViewById(R.id.btn_sure));
        assertEquals("小羚羊", typed[0]);
        assertFalse(dialog.isShowing());

        // The single-button notice variant: its text field is disabled, cancel is hidden, and the
        // sure button carries the given label.
        EditDialog notice = new EditDialog(main).setMessage("已复制").setSinglePositiveButton("知道了", (d, which) -> d.dismiss());
        notice.show();
        assertFalse(notice.findViewById(R.id.text).isEnabled());
        assertEquals(View.GONE, notice.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("知道了", text(notice.findViewById(R.id.btn_sure)));
    }
}
