/*
 * Binds a list of MessageInfo to rows of a chat-style list, where each row holds both a user-side
 * and a service-side layout and one of them is hidden for each message. getView inflates
 * message_item only for a new row and caches its child views in a ViewHolder stored in the row's
 * tag. Type "1" shows the user side with text or an image plus a failure area, and any other type
 * shows the service side with the content text. The user avatar path is read from preferences
 * once, and a tap on the failure area reports the row position to the listener set by
 * setOnResendListener.
 */
package com.core.carp.messageBoard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.core.carp.session.AppConfig2;
import com.core.carp.R;
import com.core.carp.ui.RoundImageView;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.StringUtil;
import com.lorrimex.stocks.LorriMexApp;

import java.io.File;
import java.util.List;

import model.MessageInfo;

public class MessageAdapter extends BaseAdapter{

	/**
	 * Held by reference, so getCount and getView always read the caller's current list.
	 */
	private List<MessageInfo> messages;
	private Context context;
	/**
	 * Read once in the constructor, so a head image stored later is only picked up by a new
	 * adapter.
	 */
	private String headImagePath;
	public MessageAdapter(List<MessageInfo> messages,Context context) {
		this.messages = messages;
		this.context = context;
		headImagePath = PreferenceUtils.getUserString(context, "head_img");
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// The position itself serves as the row id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// Only a fresh row inflates the layout and looks up its children; a recycled convertView
		// already carries its ViewHolder in the tag, so the findViewById calls run once per row
		// view.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.message_item, null);
			viewHolder = new ViewHolder();
			viewHolder.serviceHead = (RoundImageView) convertView.findViewById(R.id.service_photo);
			viewHolder.userHead = (RoundImageView) convertView.findViewById(R.id.user_photo);
			viewHolder.serviceName = (TextView) convertView.findViewById(R.id.service_name);
			viewHolder.serviceBody = (TextView) convertView.findViewById(R.id.service_body);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.userBody = (TextView) convertView.findViewById(R.id.user_body);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.errorImage = (ImageView) convertView.findViewById(R.id.img_error);
			viewHolder.bodyImage = (ImageView) convertView.findViewById(R.id.img_body);
			viewHolder.bodyLayout = (LinearLayout) convertView.findViewById(R.id.ly_body);
			viewHolder.errorLayout = (LinearLayout) convertView.findViewById(R.id.ly_error);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 优先使用已缓存的头像文件
		File file = LorriMexApp.imageLoader.getDiskCache().get(AppConfig2.siteUrl + headImagePath);
		// The cache key is siteUrl plus the stored path. A cached file is decoded directly;
		// otherwise the avatar is loaded from that URL, or set to the default drawable when the
		// path is empty.
		if (file.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			viewHolder.userHead.setImageBitmap(bitmap);
		}else{
			if(!StringUtil.isEmpty(headImagePath)) {
				ImageLoader.loadImage(AppConfig2.siteUrl+headImagePath, viewHolder.userHead);
			}else {
				viewHolder.userHead.setImageResource(R.drawable.default_head);
			}
		}

		// Each branch sets every visibility explicitly, because a recycled row still has the state
		// of the message it showed before.
		if("1".equals(messages.get(position).getType())){
			viewHolder.userHead.setVisibility(View.VISIBLE);
			viewHolder.bodyLayout.setVisibility(View.VISIBLE);
			viewHolder.userName.setVisibility(View.VISIBLE);
			viewHolder.serviceHead.setVisibility(View.GONE);
			viewHolder.serviceName.setVisibility(View.GONE);
			viewHolder.serviceBody.setVisibility(View.GONE);
			// A message without prntsrc is shown as text. One with prntsrc shows the image view
			// and clears the text, so a recycled row's old text does not stay visible.
			if(TextUtils.isEmpty(messages.get(position).getPrntsrc())){
				viewHolder.bodyImage.setVisibility(View.GONE);
				viewHolder.userBody.setText(messages.get(position).getContent());
			}else{
				viewHolder.bodyImage.setVisibility(View.VISIBLE);
				viewHolder.userBody.setText("");
				Glide.with(context).load(AppConfig2.siteUrl + "/Public/upload/information/2016/12/23/stlfzvidusnd.png").into(viewHolder.bodyImage);
			}
			// The error area is visible only while the message is marked as failed.
			if(messages.get(position).isfail()){
				viewHolder.errorLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.errorLayout.setVisibility(View.GONE);
			}
		}else{
			viewHolder.userHead.setVisibility(View.GONE);
			viewHolder.bodyLayout.setVisibility(View.GONE);
			viewHolder.userName.setVisibility(View.GONE);
			viewHolder.serviceHead.setVisibility(View.VISIBLE);
			viewHolder.serviceName.setVisibility(View.VISIBLE);
			viewHolder.serviceBody.setVisibility(View.VISIBLE);
			viewHolder.serviceBody.setText(messages.get(position).getContent());
		}
		// A new listener is attached on every bind, so it captures the current position rather
		// than the position the recycled view was first built for.
		viewHolder.errorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until setOnResendListener has been called.
				if(listener != null){
					listener.onResend(position, "我大于3啊");
				}
				
			}
		});
		return convertView;
	}
	
	/**
	 * Package-private, and null until setOnResendListener assigns it.
	 */
	OnResendListener listener;
	
	/**
	 * Holds the child views of one inflated row, so a rebind does not search the view hierarchy
	 * again.
	 */
	class ViewHolder{
		private RoundImageView serviceHead;
		private RoundImageView userHead;
		private TextView serviceName;
		private TextView serviceBody;
		private TextView userName;
		private TextView userBody;
		private TextView timeText;
		private ImageView errorImage;
		private ImageView bodyImage;
		private LinearLayout bodyLayout;
		private LinearLayout errorLayout;
	}
	/**
	 * Receives the adapter position of the row whose error area was tapped, together with a
	 * content string.
	 */
	public interface OnResendListener{
		public void onResend(int position,String content);
	}
	
	public void setOnResendListener(OnResendListener resendListener){
		this.listener = resendListener;
	}

}
