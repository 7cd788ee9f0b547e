/*
 * Logs in a seeded user and opens MyGiftActivity, then checks its two rows. The waiting gift is
 * given the default address through MyGiftAndAddressActivity, and the shipped gift is confirmed as
 * received. After these changes the rows are rebuilt by row, so the views read earlier cannot show
 * the new state.
 */
package com.core.carp.address;

import static com.core.carp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.core.carp.AppTestSupport;
import com.core.carp.R;
import com.core.carp.personal.UserSetup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: my gifts; one gets its delivery address, the shipped one is confirmed as received. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobTest {

    /** Seeded in data.json: a default address, a gift waiting for its address and a shipped gift. */
    private static final String PHONE = "13900110011", PASSWORD = "abc123456";

    @BeforeClass
    public static void backend() {
        AppTestSupport.backend();
    }

    /**
     * Builds a new view with no convertView, so it reflects the adapter's data at the time of the
     * call.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void giveAddressAndConfirmReceipt() {
        AppTestSupport.login(PHONE, PASSWORD);
        // as the personal page opens it: no extras
        final Activity gifts = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        final ListView list = gifts.findViewById(R.id.lv_my_gift);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // The shipped gift comes first and the gift waiting for an address second.
        View shipped = row(list, 0), waiting = row(list, 1);
        assertEquals("蓝牙音箱", text(shipped, R.id.tv_gift_desc));
        assertEquals("已发货", text(shipped, R.id.tv_wait));
        assertEquals("顺丰速运 SF1000000001", text(shipped, R.id.tv_kuaidi_danhao));
        assertEquals("保温杯", text(waiting, R.id.tv_gift_desc));
        assertEquals("待填写地址", text(waiting, R.id.tv_wait));
        assertEquals("完善地址", text(waiting, R.id.tv_sure));

        // tv_sure on the waiting row opens the address screen with from=mygift. That screen lists
        // the one seeded address and shows the gift's name.
        waiting.findViewById(R.id.tv_sure).performClick();
        Intent toAddress = UserSetup.nextScreen(gifts);
        assertEquals("mygift", toAddress.getStringExtra("from"));
        final Activity address = Robolectric.buildActivity(MyGiftAndAddressActivity.class, toAddress).setup().get();
        final ListView addresses = address.findViewById(R.id.lv_address);
        AppTestSupport.waitFor(() -> addresses.getAdapter().getCount() == 1 && !text(address.getWindow().getDecorView(), R.id.tv_prize_desc).isEmpty());
        assertEquals("保温杯", text(address.getWindow().getDecorView(), R.id.tv_prize_desc));
        assertEquals("浙江省杭州市西湖区文三路8号", text(row(addresses, 0), R.id.tv_detail_address));
        address.findViewById(R.id.btn_sent_order).performClick();
        AppTestSupport.waitFor(address::isFinishing);
        assertEquals("收货地址保存成功！", ShadowToast.getTextOfLatestToast());

        // The shipped row's earlier view is still clickable. After confirmation, row 0 reads 已收货.
        // Row 1 now shows the consignee and the address just chosen, with status 待发货.
        shipped.findViewById(R.id.tv_sure).performClick();
        AppTestSupport.waitFor(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.waitFor(() -> "已收货".equals(text(row(list, 0), R.id.tv_wait)));
        View addressed = row(list, 1);
        assertEquals("待发货", text(addressed, R.id.tv_wait));
        assertEquals("收货人：孙七", text(addressed, R.id.tv_gift_name));
        assertEquals("收货地址：浙江省杭州市西湖区文三路8号", text(addressed, R.id.tv_address));
    }
}
