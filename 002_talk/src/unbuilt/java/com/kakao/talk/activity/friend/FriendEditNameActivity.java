/*
 * Renames a friend. onCreate looks up the friend from the extra_friend_id extra; onResume cancels
 * and finishes if none was found, otherwise it wires the name field, length counter and save
 * button. saveName sends the field's current text with the friend id through RequestSender, and
 * FriendNameUpdateCallback handles the response.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.messenger.ContactStore;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

/**
 * 친구 이름 변경 Activity
 *
 */
public class FriendEditNameActivity extends BaseActivity implements TextWatcher {
	private EditText nameInput;
	Friend friend;
	Context context;
	private TextView lengthView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903117);
		context = this;

		// 친구 편집페이지
		Intent intent = getIntent();
		long friendId;
		friend = null;
		// Without the extra, friend stays null and the first onResume cancels.
		if (intent.hasExtra("extra_friend_id")) {
			friendId = intent.getLongExtra("extra_friend_id", 0L);
			ContactStore store = ContactStore.getInstance();
			friend = store.getFriend(friendId);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (friend == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		// lengthView is null only before the first resume, so the field is filled once and later
		// resumes keep the user's edits.
		boolean firstResume = lengthView == null;
		lengthView = (TextView)findViewById(R.id.length);

		nameInput = ((EditTextWithClearButtonWidget)findViewById(R.id.friend_name_edit)).getEditText();

		// Input is capped at 20 characters.
		nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// The listener is added before setText, so the initial fill already triggers
		// afterTextChanged and sets the counter.
		nameInput.addTextChangedListener(this);

		if (firstResume) {
			nameInput.setText(friend.getDisplayName());
		}
		// The hint shows the original name when the field is cleared.
		nameInput.setHint(friend.getName());

		showSoftInput(nameInput);

		((Button)findViewById(R.id.save)).setOnClickListener(new SaveNameClickListener(this));
	}

	public void afterTextChanged(Editable s) {
		// The counter shows the current length through a format string, for example 5 after typing
		// five characters.
		lengthView.setText(String.format(getResources().getString(2131296721), s.length()));
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	public final void saveName() {
		RequestSender.updateFriendName(new FriendNameUpdateCallback(this), friend.getFriendId(), nameInput.getText().toString());

	}
}
