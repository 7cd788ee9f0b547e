package com.by.discount.ui.mine;

import static com.by.discount.ShopTestSupport.nextStarted;
import static com.by.discount.ShopTestSupport.openNext;
import static com.by.discount.ShopTestSupport.startMain;
import static com.by.discount.ShopTestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.by.discount.ui.MainActivity;
import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.security.Change_pswActivity;
import com.lorrimex.stocks.LorriMexApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** B10: settings, opened from the mine tab, leading to the change of the login password (C4). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class SettingsJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * The app's component and its cookie jar are static and outlive a test, so a session of an earlier
     * test would go on; ends it through the app's own client (user/loginOut expires the cookie).
     */
    @Before
    public void startWithoutSession() throws IOException {
        OkHttpClient client = LorriMexApp.getInstance().getComponent().getOkHttpClient();
        client.newCall(new Request.Builder().url(AppTestSupport.backend().url() + "user/loginOut").build()).execute().close();
    }

    private static SettingsActivity openSettings() {
        MainActivity main = startMain();
        AppTestSupport.click(main.findViewById(R.id.r_btn_mine));
        AppTestSupport.click(main.findViewById(R.id.tv_settings));
        SettingsActivity settings = openNext(main);
        assertEquals("设置", text(settings.findViewById(R.id.title)));
        return settings;
    }

    @Test
    public void changePasswordOpensTheChangeScreen() {
        AppTestSupport.login("13800000000", "abc123456");
        SettingsActivity settings = openSettings();
        AppTestSupport.click(settings.findViewById(R.id.tv_update_pwd));
        assertEquals(Change_pswActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        AppTestSupport.click(settings.findViewById(R.id.iv_back));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void guestIsSentToLoginFirst() {
        SettingsActivity settings = openSettings();
        AppTestSupport.click(settings.findViewById(R.id.tv_update_pwd));
        assertEquals(LoginNewActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }




}
