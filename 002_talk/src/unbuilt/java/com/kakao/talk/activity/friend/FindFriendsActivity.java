/*
 * Friend search screen. The search button and the keyboard action each get a listener, and the
 * soft keyboard is opened on start. searchFriend reads the text field, shows a hint for a blank
 * query, and otherwise sends the query through RequestSender, with searchHandler receiving the
 * reply. The message view is shared by the blank-query hint and showSearchError. On RESULT_OK from
 * a child activity, ForegroundChecker runs.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.background.StringUtil;
import com.kakao.talk.net.RequestSender;

public class FindFriendsActivity extends BaseActivity {

	private TextView messageView = null;
	/**
	 * Reply target passed to RequestSender.findFriend; it holds a reference to this activity.
	 */
	Handler searchHandler = new FindFriendsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903115);

		Button searchButton = (Button) findViewById(R.id.search);
		EditText searchString = (EditText) findViewById(R.id.search_text);

		searchButton.setOnClickListener(new SearchClickListener(this));

		searchString.setOnEditorActionListener(new SearchEditorActionListener(this));

		showSoftInput(searchString);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			ForegroundChecker.check(this);
		}
	}

	final void showSearchError() {
		showMessage(2131296400);
	}

	// 입력한 검색어로 친구를 찾는다. 비어 있으면 안내 메시지를 보여준다.
	final void searchFriend() {
		String query = ((EditText) findViewById(R.id.search_text)).getText().toString();
		if (StringUtil.isBlank(query)) {
			showMessage(2131296401);
			return;
		}
		RequestSender.findFriend(searchHandler, query);
	}

	final void showMessage(int resId) {
		// The view is looked up once and cached, and it stays visible after the first message.
		if (messageView == null) {
			messageView = (TextView)findViewById(R.id.text_message);
		}
		messageView.setText(resId);
		messageView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshState();
	}
}
