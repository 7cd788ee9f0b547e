/*
 * Shows a folder grid built by FolderAdapter and hands control back to MessageBoardActivity.
 * Cancel clears the shared static selection in BitmapUtils.selectedImages before opening the
 * board, and neither path finishes this activity itself. The activity adds itself to
 * ActivityCollector.activities on create and removes itself on destroy.
 */
package com.core.carp.messageBoard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.messageBoard.util.ActivityCollector;
import com.core.carp.messageBoard.util.BitmapUtils;

public class ImageFileActivity extends Activity {
	private FolderAdapter folderAdapter;
	private Button cancelButton;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		ActivityCollector.activities.add(this);
		context = this;
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener());
		//显示GridView
		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
		headerTitle.setText("相册");
		folderAdapter = new FolderAdapter(ImageFileActivity.this);
		gridView.setAdapter(folderAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.activities.remove(this);
	}

	private class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Cleared before navigating so the board opens with no images chosen.
			BitmapUtils.selectedImages.clear();
			Intent intent = new Intent();
			intent.setClass(context, MessageBoardActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Back opens the message board but keeps the selection; the board finishes this screen. Other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(context, MessageBoardActivity.class);
			startActivity(intent);
		}
		// Consuming back skips the default handling, which would otherwise finish this screen
		// before the board does.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
