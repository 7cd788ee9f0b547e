/*
 * Shows the message board as a ListView built in code. On creation it finishes every activity
 * registered in ActivityCollector and empties that list, closing screens left open from the
 * picture flow.
 */
package com.core.carp.messageBoard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.core.carp.messageBoard.util.ActivityCollector;

import java.util.ArrayList;

import model.MessageInfo;

/**
 * Message board: the conversation list. Opening it closes the picture-picker screens left open.
 */
public class MessageBoardActivity extends Activity {
	/**
	 * Starts empty. The adapter holds this same list object, so later changes show once the
	 * adapter is notified.
	 */
	private final ArrayList<MessageInfo> messages = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (Activity activity : ActivityCollector.activities) {
			activity.finish();
		}
		// Clearing the list after finishing drops the references to activities that are closing.
		ActivityCollector.activities.clear();
		ListView listView = new ListView(this);
		listView.setAdapter(new MessageAdapter(messages, this));
		setContentView(listView);
	}
}
