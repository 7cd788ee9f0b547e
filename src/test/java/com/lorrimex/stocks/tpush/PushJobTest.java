/*
 * Sends three broadcasts addressed to the app's own package through the receivers the manifest
 * registers, and checks their effect via PrefsHelper and the application shadow's broadcast log.
 * The first two are XG and Mi arrivals, each storing its extras under push_extras in file_common,
 * so the second overwrites the first. The third is an XG click, for which the app sends a new
 * broadcast carrying the message in an extras bundle. The main looper is idled after each send so
 * the receiver has run before asserting.
 */
package com.lorrimex.stocks.tpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.core.carp.AppTestSupport;
import com.lorrimex.stocks.util.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** K1: push broadcasts sent to the manifest-registered XG and Mi receivers reach PushHelper. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void pushMessagesReachPushHelper() {
        Application app = RuntimeEnvironment.getApplication();

        // XG: a notification is shown.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(app.getPackageName())
                .putExtra("TPUSH.FEEDBACK", 6).putExtra("title", "到账提醒")
                .putExtra("content", "您的转入已到账").putExtra("custom_content", "{\"type\":\"1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // For XG the stored extras are the custom_content JSON string as sent.
        assertEquals("{\"type\":\"1\"}", PrefsHelper.getString("file_common", "push_extras"));

        // Mi: a notification arrives.
        Bundle extra = new Bundle();
        extra.putString("url", "http://m.app.example/act/305");
        app.sendBroadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").setPackage(app.getPackageName())
                .putExtra("title", "活动").putExtra("content", "新人专享").putExtra("extra", extra));
        shadowOf(Looper.getMainLooper()).idle();
        // For Mi the stored value is the extra bundle's entries rendered as {key=value}, replacing
        // the XG value.
        assertEquals("{url=http://m.app.example/act/305}", PrefsHelper.getString("file_common", "push_extras"));

        // XG: a notification is clicked; the app re-broadcasts it with the message as "extras".
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(app.getPackageName())
                .putExtra("TPUSH.FEEDBACK", 5).putExtra("title", "到账提醒")
                .putExtra("content", "您的转入已到账").putExtra("custom_content", "{\"type\":\"2\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last recorded broadcast is the one the app sent in answer to the click.
        Intent clicked = sent.get(sent.size() - 1);
        assertEquals("com.lorrimex.android.intent.NOTIFICATION_CLICKED_RESULT_RESTART", clicked.getAction());
        // The click's content becomes the MESSAGE entry of the bundle under extras.
        assertEquals("您的转入已到账", clicked.getBundleExtra("extras").getString("cn.jpush.android.MESSAGE"));
    }
}
