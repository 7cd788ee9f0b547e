/*
 * Registers one user, then walks through its address book. MyAddressActivity starts empty, and the
 * add screen is built from the intent that UserSetup.nextScreen returns. The province picker is
 * confirmed once and cancelled once, and the saved address is reopened for editing. Finally the
 * stored record is read back from User/addrList. The controller is kept so the list screen can be
 * paused and resumed after the add screen finishes.
 */
package com.core.carp.address;

import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.personal.UserSetup;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3: a user adds a delivery address with every field, then edits its phone. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

    /**
     * One account serves the whole class. backend() registers it so that the login in the test
     * succeeds.
     */
    private static final String PHONE = "13900110003", PASSWORD = "abc123456";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
        AppTestSupport.register(PHONE, PASSWORD);
    }

    @Test
    public void addThenEditAnAddress() throws Exception {
        AppTestSupport.login(PHONE, PASSWORD);
        // as the security page opens it: no extras
        ActivityController<MyAddressActivity> controller = Robolectric.buildActivity(MyAddressActivity.class).setup();
        final MyAddressActivity mine = controller.get();
        // An empty address book shows ly_no_shopaddress once the list reply arrives.
        AppTestSupport.waitFor(() -> mine.findViewById(R.id.ly_no_shopaddress).getVisibility() == View.VISIBLE);

        mine.findViewById(R.id.btn_add_address).performClick();
        final Activity add = Robolectric.buildActivity(AddShopAddressActivity.class, UserSetup.nextScreen(mine)).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("钱一");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900110003");
        add.findViewById(R.id.tv_shengshi).performClick();
        // Confirming without scrolling takes the picker's first entry. It is shown as 北京市 北京市 and
        // saved below as province 110000 and city 110100.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_ok).performClick();
        assertEquals("北京市 北京市", text(add.getWindow().getDecorView(), R.id.tv_shengshi));
        // scrolled, then cancelled: the ids stay those of the city shown
        add.findViewById(R.id.tv_shengshi).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // dragOneRow moves the province wheel. Closing afterwards must change neither the shown
        // text nor the ids sent on save.
        AppTestSupport.dragOneRow(picker.getWindow().findViewById(R.id.pickerview_sheng));
        AppTestSupport.click(picker.getWindow().findViewById(R.id.btn_close));
        assertEquals("北京市 北京市", text(add.getWindow().getDecorView(), R.id.tv_shengshi));
        ((EditText) add.findViewById(R.id.et_address)).setText("东城区长安街1号");
        add.findViewById(R.id.btn_send_address).performClick();
        AppTestSupport.waitFor(add::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the list read its data again, so the new address appears
        // without reopening the screen.
        controller.pause().resume();
        final ListView list = mine.findViewById(R.id.lv_address);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("钱一", text(row, R.id.tv_name));

        // ly_edit on the row opens a new AddShopAddressActivity that shows the saved street
        // already filled in.
        row.findViewById(R.id.ly_edit).performClick();
        Intent toEdit = UserSetup.nextScreen(mine);
        final Activity edit = Robolectric.buildActivity(AddShopAddressActivity.class, toEdit).setup().get();
        assertEquals("东城区长安街1号", text(edit.getWindow().getDecorView(), R.id.et_address));
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13700000001");
        edit.findViewById(R.id.btn_send_address).performClick();
        AppTestSupport.waitFor(edit::isFinishing);

        // The record is read from the server, not the screen. Only tel changed and addr_count
        // stays 1, so the edit updated the entry rather than adding one.
        JSONObject saved = UserSetup.data(PHONE, PASSWORD, "User/addrList").getJSONArray("addr_list").getJSONObject(0);
        assertEquals("钱一", saved.getString("name"));
        assertEquals("13700000001", saved.getString("tel"));
        assertEquals("110000", saved.getString("province_id"));
        assertEquals("110100", saved.getString("city_id"));
        assertEquals("东城区长安街1号", saved.getString("address"));
        assertEquals(1, UserSetup.data(PHONE, PASSWORD, "User/addrList").getInt("addr_count"));
    }
}
