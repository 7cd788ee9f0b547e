/*
 * Checks that the "More" page shows the logged-in demo user's name, masked phone and three money
 * figures, and that its invite row opens a web page. The figures are compared with a MemberHome
 * response fetched straight from the backend with a fresh cookie, so the test does not depend on
 * fixed amounts. The wait on the total comes first, because every field is filled by the page's
 * own asynchronous request.
 */
package com.core.carp.security;

import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C9: the "More" page shows the logged-in user's account and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    @Before
    public void permissions() {
        Accounts.grantPermissions();
    }

    @Test
    public void morePageShowsTheAccountAndOpensInviteFriends() throws JSONException {
        AppTestSupport.login("13800000000", "abc123456");
        final Activity more = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // The total is filled once the page's request answers, so the other fields are read only
        // after this wait.
        AppTestSupport.waitFor(() -> !text(more, R.id.tv_total_asset).isEmpty());
        JSONObject home = AppTestSupport.post("Account/MemberHome", AppTestSupport.loginCookie("13800000000", "abc123456"))
                .getJSONObject("data");
        assertEquals("更多", text(more, R.id.title_center_text));
        assertEquals("张三", text(more, R.id.tv_name));
        assertEquals("138****0000", text(more, R.id.tv_phone));
        assertEquals(home.getString("cun_money"), text(more, R.id.tv_cg_money));
        assertEquals(home.getString("wallet_money"), text(more, R.id.tv_lq_money));
        assertEquals(home.getString("account_money"), text(more, R.id.tv_total_asset));

        more.findViewById(R.id.ly_friend).performClick();
        Intent page = AppTestSupport.nextStarted(more);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The intent names its page through the picId and title extras.
        assertEquals("302", page.getStringExtra("picId"));
        assertEquals("邀请好友", page.getStringExtra("title"));
    }
}
