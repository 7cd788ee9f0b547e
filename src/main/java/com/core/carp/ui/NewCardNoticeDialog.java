/*
 * Shows a full-screen notice that lists NewCardPakage entries, with one button that opens the
 * login screen and a close icon that reports back through a NoticeCallback. The constructor sets
 * the layout, stretches the window to the display size and routes both clicks to onClick. It
 * attaches a NewCardAdapter only when the list has entries. The adapter fills rows from that list
 * using the dialog's shared inflater and reuses recycled rows through ViewHolder tags. The title
 * and subtitle setters work at any time after construction, because their views are looked up in
 * the constructor.
 */
package com.core.carp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.session.AppConfig2;
import com.core.carp.login.LoginNewActivity;

import java.util.List;

import model.NewCardPakage;

public class NewCardNoticeDialog extends Dialog implements
        android.view.View.OnClickListener
{
    private Activity activity;
    private NoticeCallback listener;
    private TextView titleView;
    private TextView subtitleView;
    
    private LayoutInflater inflater;
    
    private ListView listView;
    
    private NewCardAdapter adapter;

    public NewCardNoticeDialog(Activity activity, List<NewCardPakage> cards)
    {
        super(activity, R.style.FullScreenDialog);

        setContentView(R.layout.login_notice);
        
        this.activity = activity;
        // Copying the default display's width and height into the window attributes makes the
        // dialog cover the whole screen instead of wrapping its content.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        p.height = display.getHeight();
        getWindow().setAttributes(p);

        findViewById(R.id.btn_loginGuideCancel).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        
        titleView = (TextView)findViewById(R.id.tv_title);
        subtitleView = (TextView)findViewById(R.id.tv_subTitle);
        inflater = LayoutInflater.from(activity);
        
        listView = (ListView)findViewById(R.id.newcard_listview);
        listView.setDividerHeight(0);
        
        // The list must not be null, because size() is called on it. An empty list leaves the
        // ListView without an adapter, so no rows appear.
        if(cards.size()>0){
            adapter = new NewCardAdapter(cards);
            listView.setAdapter(adapter);
        }
    }

    public void setListener(NoticeCallback listener)
    {
        this.listener = listener;
    }
    
    public void setTitleText(String title){
        titleView.setText(title);
    }
    
    public void setSubtitle(String subtitle){
        subtitleView.setText(subtitle);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_loginGuideCancel:
            
            // This path cancels, turns off AppConfig2.enableLog and starts LoginNewActivity with
            // isFromYidao set to true, and it never calls the listener.
            cancel();
            AppConfig2.enableLog = false;
            Intent intent = new Intent();
            intent.putExtra("isFromYidao", true);
            intent.setClass(activity, LoginNewActivity.class);
            activity.startActivity(intent);
            
            break;
        case R.id.img_close:
            // Only the close icon notifies the listener; when no listener is set, the click just
            // cancels the dialog.
            cancel();
            if (listener != null)
            {
                listener.onNoticeClick(v);
            }
            break;

        default:
            break;
        }
    }
    
    
    /**
     * Caches the three row TextViews so that a recycled row can be filled again without repeating
     * findViewById.
     */
    class ViewHolder{
        private TextView moneyView;
        private TextView descView;
        private TextView timeView;
    }
    
    
    public class NewCardAdapter extends BaseAdapter{
        private List<NewCardPakage> cards;
        
        public NewCardAdapter(List<NewCardPakage> cards){
            this.cards=cards;
        }

        @Override
        public int getCount()
        {
            return cards.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder=null;
            // A null convertView means the ListView has no recycled row to offer, so a new one is
            // inflated and its holder is stored as the tag. Otherwise the stored holder is read
            // back.
            if(convertView==null){
                holder=new ViewHolder();
                convertView = inflater.inflate(R.layout.item_newcard_list, null);
                holder.moneyView = (TextView)convertView.findViewById(R.id.tv_money);
                holder.descView = (TextView)convertView.findViewById(R.id.tv_desc);
                holder.timeView = (TextView)convertView.findViewById(R.id.tv_etime);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            
            // ListView passes positions from 0 to getCount() - 1, so the get call stays inside the
            // list that was given to the constructor.
            NewCardPakage bean = cards.get(position);
            holder.moneyView.setText(bean.gift_price);
            holder.descView.setText(bean.mon);
            holder.timeView.setText(bean.desc);
            
            return convertView;
        }
        
    }
}
