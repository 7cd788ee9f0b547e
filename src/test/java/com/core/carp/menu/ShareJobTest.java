/*
 * Drives the share flows under Robolectric, all in one test method. First the share activity is
 * started directly with its four extras. Then the invite QR dialog fragment is hosted in a bare
 * activity, with arguments built from a backend reply. Last, the invite-friend activity is checked
 * for the screen it forwards to. Because the steps share one method, each toast assertion reads
 * the latest toast, which is the one raised by the click just before it.
 */
package com.core.carp.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.personal.UserSetup;
import com.core.carp.ui.dialog.ShareQrDialogFragment;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modelV4.OneActivityInfo;

/** J5: the share sheet and the invite QR sheet (no share client is installed), and inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /**
     * Runs once before the test, so the Share/oneActivityInfo post below has a backend to answer
     * it.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void shareSheetsAndInvite() {
        // nothing in the app opens the share sheet; it is opened with the extras it reads
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("content", "邀请你一起理财 ")
                .putExtra("title", "邀请好友").putExtra("share_url", "http://m.app.example/act/302").putExtra("image_url", "");
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked before the asserts.
        Activity sheet = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        assertEquals("微信", ((TextView) sheet.findViewById(R.id.tv_share2Wx)).getText().toString());
        // With no share client installed in the test environment, the Wx button raises a toast
        // instead of sharing; the next line checks that toast's text.
        sheet.findViewById(R.id.tv_share2Wx).performClick();
        assertEquals("未安装相关客户端", ShadowToast.getTextOfLatestToast());
        // Cancel must finish the sheet. isFinishing is true once finish() has been called, even
        // though the activity is not yet destroyed.
        sheet.findViewById(R.id.btn_shareCancel).performClick();
        assertTrue(sheet.isFinishing());

        // The info for activity 302 is fetched from the backend and mapped with Gson into
        // OneActivityInfo. It goes into the bundle both as the serializable shareinfo and, through
        // getWx_url, as invite_url.
        OneActivityInfo invite = new Gson().fromJson(AppTestSupport.post("Share/oneActivityInfo", null, "activity_id", "302")
                .optJSONObject("data").toString(), OneActivityInfo.class);
        Bundle args = new Bundle();
        args.putString("invite_title", "邀请好友得奖励");
        args.putString("invite_url", invite.getWx_url());
        args.putSerializable("shareinfo", invite);
        ShareQrDialogFragment qr = new ShareQrDialogFragment();
        qr.setArguments(args);
        // A plain Activity hosts the fragment. show() only queues the transaction, so
        // executePendingTransactions is needed before getView returns the inflated view.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        qr.show(host.getFragmentManager(), "share");
        host.getFragmentManager().executePendingTransactions();
        View shown = qr.getView();
        assertEquals("邀请好友得奖励", ((TextView) shown.findViewById(R.id.tv_invite_title)).getText().toString());
        // The cast and getBitmap fail the test unless the QR view holds a BitmapDrawable that has
        // a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) shown.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());
        shown.findViewById(R.id.iv_qq).performClick();
        assertEquals("未安装相关客户端", ShadowToast.getTextOfLatestToast());
        // Copying puts the link on the system clipboard. The assert below expects it to equal the
        // URL the backend returned, since invite_url came from getWx_url.
        shown.findViewById(R.id.iv_copylianjie).performClick();
        assertEquals("链接已成功复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.app.example/act/302", clipboard.getText().toString());

        // as the pay-in result page's picture opens it
        Activity inviteFriend = Robolectric.buildActivity(InviteFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class)).setup().get();
        // nextScreen polls the shadow for started intents and skips any without a component, so
        // only a screen intent is returned.
        Intent toPage = UserSetup.nextScreen(inviteFriend);
        assertEquals(WebViewActivity.class.getName(), toPage.getComponent().getClassName());
        assertEquals("302", toPage.getStringExtra("picId"));
        assertEquals("邀请好友", toPage.getStringExtra("title"));
        assertTrue(toPage.getBooleanExtra("yaoqingfriend", false));
        // Besides starting the web page with picId, title and the yaoqingfriend flag, the invite
        // activity must close itself.
        assertTrue(inviteFriend.isFinishing());
    }
}
