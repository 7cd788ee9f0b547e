/*
 * Shows every image from all albums found by AlbumHelper in one grid and lets the user pick
 * images. The selection lives in the static BitmapUtils.selectedImages list shared with other
 * screens and is capped at ActivityCollector.maxSelectCount; the send button shows count/cap and
 * is clickable only when something is selected. The activity adds itself to
 * ActivityCollector.activities on create and removes itself on destroy, and pressing send returns
 * result code 2000 and closes.
 */
package com.core.carp.messageBoard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.core.carp.R;
import com.core.carp.messageBoard.util.ActivityCollector;
import com.core.carp.messageBoard.util.AlbumHelper;
import com.core.carp.messageBoard.util.BitmapUtils;
import com.core.carp.messageBoard.util.ImageBucket;
import com.core.carp.messageBoard.util.ImageItem;
import com.core.carp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is album
 *
 */
public class AlbumActivity extends Activity implements View.OnClickListener {
	// 显示手机里的所有图片的列表控件
	private GridView gridView;
	// 当手机里没有图片时，提示用户没有图片的控件
	private TextView helper;
	// 图片列表适配器
	private AlbumGridAdapter adapter;
	// 发送按钮，显示选中几张图片
	private Button send_btn;
	private Intent intent;
	//上下文
	private Context context;
	private ArrayList<ImageItem> dataList;
	private AlbumHelper helper1;
	/**
	 * Static, so the latest bucket list stays reachable outside this activity; it is replaced on
	 * every onCreate.
	 */
	public static List<ImageBucket> albums;
	/**
	 * Decoded in onCreate before the grid adapter is built, and replaced on each creation.
	 */
	public static Bitmap noPictureBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		ActivityCollector.activities.add(this);
		context = this;
		noPictureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		initViews();
		initListeners();
		updateSendButton();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.release();
		}
		ActivityCollector.activities.remove(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		helper1 = AlbumHelper.getHelper();
		helper1.init(getApplicationContext());
		albums = helper1.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		// Buckets are flattened in order, so grid positions index into dataList across all albums.
		for (int i = 0; i < albums.size(); i++) {
			dataList.addAll(albums.get(i).imageList);
		}
		((TextView) findViewById(R.id.title_center_text)).setText("选择照片");
		findViewById(R.id.layout_back).setOnClickListener(this);
		intent = getIntent();
		intent.getExtras();

		gridView = (GridView) findViewById(R.id.myGrid);
		adapter = new AlbumGridAdapter(this, dataList,BitmapUtils.selectedImages);
		gridView.setAdapter(adapter);
		helper = (TextView) findViewById(R.id.myText);
		// When dataList is empty the grid is hidden and the helper text is shown instead.
		gridView.setEmptyView(helper);
		
		send_btn = (Button) findViewById(R.id.reset_btn);
		send_btn.setVisibility(View.VISIBLE);
		send_btn.setText("发送(" + BitmapUtils.selectedImages.size() + "/" + ActivityCollector.maxSelectCount + ")");
	}

	/**
	 * 选择相片项点击监听器
	 */
	private void initListeners() {
		adapter.setOnItemCheckListener(new AlbumGridAdapter.ItemCheckListener() {
			@Override
			public void onItemChecked(ToggleButton button, int position, boolean isChecked, Button btn) {
				// At the cap any toggle is undone first; if the tapped image was already selected
				// it is removed, so unchecking still works, otherwise a toast explains the limit.
				// E.g. with a cap of 9 and 9 chosen, tapping a new image leaves 9 and shows the
				// toast, while tapping a chosen one leaves 8.
				if (BitmapUtils.selectedImages.size() >= ActivityCollector.maxSelectCount) {
					button.setChecked(false);
					btn.setVisibility(View.GONE);
					if(!deselectImage(dataList.get(position))){
						ToastUtils.showToast(AlbumActivity.this, "一次最多发送九张图片");
					}
					return;
				}
				if (isChecked) {
					btn.setVisibility(View.VISIBLE);
					BitmapUtils.selectedImages.add(dataList.get(position));
					send_btn.setText("发送(" + BitmapUtils.selectedImages.size() + "/"
							+ ActivityCollector.maxSelectCount + ")");
				} else {
					BitmapUtils.selectedImages.remove(dataList.get(position));
					btn.setVisibility(View.GONE);
					send_btn.setText("发送(" + BitmapUtils.selectedImages.size() + "/"
							+ ActivityCollector.maxSelectCount + ")");
				}
				updateSendButton();
			}
		});
		send_btn.setOnClickListener(new ConfirmClickListener());
	}
	
	/**若图片已被选定则移除它并返回 true，否则返回 false*/
	private boolean deselectImage(ImageItem item){
		if(BitmapUtils.selectedImages.contains(item)){
			BitmapUtils.selectedImages.remove(item);
			send_btn.setText("发送(" + BitmapUtils.selectedImages.size() + "/"
					+ ActivityCollector.maxSelectCount + ")");
			return true;
		}
		return false;
	}

	private class ConfirmClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the result code is sent; the chosen images stay in BitmapUtils.selectedImages
			// for the next screen that reads them.
			setResult(2000);// 结束选择界面
			finish();// 结束相册界面
		}
	}
	
	/**
	 *  根据选择图片的数目改变发送按钮的颜色、可点击性
	 */
	public void updateSendButton() {
		// The text is the same in both branches; only the pressed look and clickability depend on
		// a non-empty selection.
		if (BitmapUtils.selectedImages.size() > 0) {
			send_btn.setText("发送(" + BitmapUtils.selectedImages.size() + "/"
					+ ActivityCollector.maxSelectCount + ")");
			send_btn.setPressed(true);
			send_btn.setClickable(true);
		} else {
			send_btn.setText("发送(" + BitmapUtils.selectedImages.size() + "/"
					+ ActivityCollector.maxSelectCount + ")");
			send_btn.setPressed(false);
			send_btn.setClickable(false);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns false for every key without calling super, so keys other than back get no
		// default handling here.
		return false;
	};

	/**恢复界面时刷新发送按钮*/
	@Override
	protected void onRestart() {
		// The static selection can change on other screens while this one is stopped, so the
		// button is refreshed on return.
		updateSendButton();
		super.onRestart();
	}
}
