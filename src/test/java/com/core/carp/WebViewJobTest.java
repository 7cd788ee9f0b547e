/*
 * Opens the financial tab and follows its floating menu into WebViewActivity. The test then calls
 * the page's WebViewClient directly with one link of each scheme and checks the dialog, clipboard
 * text or started activity each link produces. Each link's check reads the next intent started by
 * the page, so the links are checked in the order they are sent.
 */
package com.core.carp;

import static com.core.carp.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.by.discount.ui.MainActivity;
import com.core.carp.asset.AssetsListActivity;
import com.core.carp.asset.MyTotalAssetsActivity;
import com.core.carp.login.LoginNewActivity;
import com.lorrimex.stocks.ui.web.X5WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** D3: the activity page opened from the financial tab's floating activity, its in-page links and sharing. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Test
    public void activityPageLinksAndShare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainActivity main = FinanceTestSupport.openFinancialTab();
        FinanceTestSupport.elapse(1000);
        // the menu shows for the home tab's floating ad too (a tap then opens its banner); it leads
        // to the activity once the financial tab's activity_suspen reply has given it the activity id
        AppTestSupport.waitFor(() -> main.getFloatMenu().getmMenuView().getVisibility() == View.VISIBLE
                && "305".equals(ReflectionHelpers.getField(main, "menuUrl")));
        // With menuUrl "305", tapping the menu starts WebViewActivity with picId "305", and the
        // page loads the URL built from that id.
        AppTestSupport.tap(main.getFloatMenu().getmMenuView());
        Intent open = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("305", open.getStringExtra("picId"));

        final WebViewActivity page = AppTestSupport.launch(open);
        final X5WebView web = page.findViewById(R.id.my_web);
        // The client can be missing right after launch, so the test waits for it before reading
        // the URL.
        AppTestSupport.waitFor(() -> web.getWebViewClient() != null);
        assertEquals("http://m.app.example/act/305", web.getUrl());
        assertTrue(page.findViewById(R.id.iv_share).isShown());
        WebViewClient links = web.getWebViewClient();

        // A tel: link is handled (it returns true) by a confirm dialog that shows the number.
        // Clicking dialog_buttons starts ACTION_DIAL with the same tel URI.
        assertTrue(links.shouldOverrideUrlLoading(web, "tel:400-000-0000"));
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(FinanceTestSupport.shownTexts(call.getWindow().getDecorView()).contains("400-000-0000"));
        call.findViewById(R.id.dialog_buttons).performClick();
        Intent dial = nextStarted(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // lyaction with type=5 starts LoginNewActivity.
        assertTrue(links.shouldOverrideUrlLoading(web, "lyaction:type=5"));
        assertEquals(LoginNewActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        // A Share code with TradeNum opens AssetsListActivity with account_type 13. The code
        // 211111 without TradeNum opens MyTotalAssetsActivity instead.
        links.shouldOverrideUrlLoading(web, "iosaction::Share:111129&TradeNum:2");
        Intent list = nextStarted(page);
        assertEquals(AssetsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(13, list.getIntExtra("account_type", 0));

        links.shouldOverrideUrlLoading(web, "iosaction::Share:211111");
        assertEquals(MyTotalAssetsActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        // The service action copies the weixin value to the clipboard. The 100 ms elapse lets that
        // copy happen before the clip is read.
        assertTrue(links.shouldOverrideUrlLoading(web, "iosaction::service:1112&weixin=example_fund&url=http://m.app.example/wx"));
        FinanceTestSupport.elapse(100);
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_fund", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Sharing to moments with no matching client installed ends in a toast, not in a started
        // intent.
        page.findViewById(R.id.iv_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View moments = share.getContentView().findViewById(R.id.tv_weekshare_friendzon);
        assertTrue(moments.isShown());
        moments.performClick();
        assertEquals("未安装相关客户端", ShadowToast.getTextOfLatestToast());
    }
}
