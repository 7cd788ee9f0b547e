/*
 * Works as a pass-through activity with no layout of its own. It posts type "2" to
 * Activity/get_act_ids and, if the result list has any entries, opens the first one's page in
 * WebViewActivity. When the request ends the activity finishes itself, so only the web page, if
 * any, is left on screen.
 */
package com.core.carp.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.core.carp.WebViewActivity;
import com.core.carp.net.HttpObserver;
import com.lorrimex.stocks.http.HttpClient;

import java.util.List;

import modelV4.ActivityId;

/**
 * Invite friends: looks up the invite activity (the first of Activity/get_act_ids type 2) and
 * opens its page in WebViewActivity.
 */
public class InviteFriendActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts in onCreate with no content view set, so nothing of this activity is
        // drawn while it waits.
        HttpClient.post("Activity/get_act_ids", new HttpObserver<List<ActivityId>>("list") {
            @Override
            public void onSuccess(List<ActivityId> result) {
                // An empty list opens nothing; the activity then just closes in onFinish.
                if (!result.isEmpty()) {
                    Intent intent = new Intent(InviteFriendActivity.this, WebViewActivity.class);
                    intent.putExtra("title", result.get(0).getTitle());
                    intent.putExtra("picId", result.get(0).getAct_id());
                    // Alongside the title and act_id of the first entry, WebViewActivity receives
                    // the "yaoqingfriend" flag set to true.
                    intent.putExtra("yaoqingfriend", true);
                    startActivity(intent);
                }
            }

            @Override
            public void onFinish() {
                // Finishing here rather than after startActivity means the activity also closes
                // when nothing was started.
                finish();
            }
        }, Pair.create("type", "2"));
    }
}
