/*
 * Shows the addresses to choose from for a gift. It binds the same row layout as a plain address
 * list, resets a label text on each row, and marks the default entry with an icon. Clicking a
 * row's select area notifies the listener with gselect, then rewrites the default flag on every
 * bean in the shared list so only the clicked one is 1, and redraws. Edit and delete only notify
 * the listener. The list is shared with the owning screen, so flag changes made here are visible
 * there too.
 */
package com.core.carp.address;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;

import java.util.List;

import modelV4.AddressListV4;

public class GiftAddressAdapter extends BaseAdapter {

    private Context context;
    private List<AddressListV4.AddrListBean> addresses;

    /**
     * This method and notifyAdapter both just call notifyDataSetChanged; either can be used after
     * the shared list changes.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    public GiftAddressAdapter(Context context, List<AddressListV4.AddrListBean> addresses) {
        super();
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {

        return addresses.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the boxed position, not the address bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftAddressViewHolder holder = null;
        // A new holder is built only for a fresh row; a recycled row keeps its holder in the tag,
        // which also avoids looking up the label view again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address_info, null);
            holder = new GiftAddressViewHolder();
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.ly_edit);
            holder.setDefaultLayout = (LinearLayout) convertView.findViewById(R.id.ly_set_address);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ly_delete);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_detail_address);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.img_select);
            holder.selectTextView = (TextView) convertView.findViewById(R.id.tv_select_address);

            convertView.setTag(holder);
        } else {
            holder = (GiftAddressViewHolder) convertView.getTag();
        }

        // The bean is captured once per bind, so the click listeners act on the address shown when
        // the row was bound even if the list changes later.
        final AddressListV4.AddrListBean address = addresses.get(position);
        // Set on every bind because a recycled row may come from anywhere in the list.
        holder.selectTextView.setText("\u9009\u62e9\u6b64\u5730\u5740");
        holder.nameView.setText(address.getName());
        holder.phoneView.setText(address.getTel());
        holder.addressView.setText(address.getProvince() + address.getCity() + address.getAddress());

        // Only the value 1 shows the selected icon; on a select click the loop below sets exactly
        // one bean to 1, so after that click at most one row shows it.
        if (1 == address.getIs_default()) {
            holder.selectIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.address_list_ic_selected));
        } else {
            holder.selectIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.address_list_ic_default));
        }

        holder.setDefaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // The listener is called before the flags change, so during the callback the
                    // beans still carry their old default values.
                    listener.onGiftAddressAction("gselect", address);
                }
                // Example: with three addresses and a click on position 2, the flags become 0, 0,
                // 1. The change stays on the local beans and nothing here sends it to the server.
                for (int i = 0; i < addresses.size(); i++) {
                    if (i == position) {
                        addresses.get(i).setIs_default(1);
                    } else {
                        addresses.get(i).setIs_default(0);
                    }
                }
                // Redraws every row so each icon follows the new flags.
                refreshList();
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // Only notifies; removing the row is left to the receiver, which must update
                    // the shared list and refresh.
                    listener.onGiftAddressAction("gdelete", address);
                }
            }
        });

        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onGiftAddressAction("gedit", address);
                }
            }
        });

        return convertView;
    }

    class GiftAddressViewHolder {
        private LinearLayout editLayout;
        private LinearLayout deleteLayout;
        private LinearLayout setDefaultLayout;
        private TextView nameView;
        private TextView phoneView;
        private TextView selectTextView;
        private TextView addressView;
        private ImageView selectIcon;
    }

    /**
     * Package-private and null until set; each click checks it first, so a click with no listener
     * only has its local effects.
     */
    OnGiftAddressActionListener listener;

    public void setOnGiftAddressActionListener(OnGiftAddressActionListener listener) {
        this.listener = listener;
    }

    public interface OnGiftAddressActionListener {
        public void onGiftAddressAction(String action, AddressListV4.AddrListBean bean);
    }
}
