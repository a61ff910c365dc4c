/*
 * Shows one long message in a text view sized by the font scale setting. A LongMessageLoader,
 * given the launching intent, is posted as a heavy task, and LongMessageTextSetter is handed the
 * result for the same text view. A long-click listener is also attached to that view.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.plusfriend.FontSizeManager;

public class LongMessageActivity extends BaseActivity {
	String messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_message);
		TextView textView = (TextView) findViewById(R.id.text);
        FontSizeManager.getInstance();
        textView.setTextSize(FontSizeManager.getFontScale());
		Intent intent = getIntent();

        TaskQueue.getInstance();
        TaskQueue.postHeavyTaskForResult(new LongMessageLoader(this, intent), new LongMessageTextSetter(this, textView));
		textView.setOnLongClickListener(new LongMessageLongClickListener(this, textView));
	}
}
