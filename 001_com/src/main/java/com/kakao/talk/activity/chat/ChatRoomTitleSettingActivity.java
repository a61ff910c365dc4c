/*
 * Lets the user rename one chat room, found by the id in the launching intent, and shows member
 * names under the editor. onCreate binds the editor only when ChatRoomManager knows the room:
 * input is capped at maxLength characters, prefilled with the current name and hinted with the
 * default name, and the submit button gets a TitleSettingClickListener. saveTitle sends the typed
 * text to ChatRoomManager with a result listener. afterTextChanged keeps the label under the
 * editor in step with the text.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.R;
import com.kakao.talk.activity.setting.BaseSettingActivity;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.Iterator;

/**
 * 채팅방의 제목을 설정하는 화면을 구성하는 클래
 * 스.
 * 
 */
public class ChatRoomTitleSettingActivity extends BaseSettingActivity implements TextWatcher {
	private EditTextWithClearButtonWidget titleEditor;
	long roomId = 0;
	private ChatRoom chatRoom;
	private EditText titleInput;
	private TextView titleLengthLabel;

    @Override
	public final String getPageId() {
		return "C005";
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_room_title_setting);
		DeviceIdentifier.getInstance();
		if (DeviceIdentifier.isSpecialDevice()) {
			findViewById(R.id.main).setBackgroundColor(getResources().getColor(R.color.common_bg));
		}
		Intent i = getIntent();
		// Without the extra, the fixed fallback id is looked up; if no room matches, the editor is
		// never bound and its fields stay null.
		roomId = i.getLongExtra(ChatRoomActivity.extraChatRoomId, -123456789L);
		chatRoom = ChatRoomManager.getInstance().getChatRoom(roomId);
		if (chatRoom != null) {
			titleEditor = (EditTextWithClearButtonWidget) findViewById(R.id.edit_widget);
			titleLengthLabel = (TextView) findViewById(R.id.widget_label);
			titleInput = titleEditor.getEditText();
			titleInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			// The watcher is added before setText, so afterTextChanged runs for the prefilled name
			// and the label starts filled.
			titleInput.addTextChangedListener(this);
			titleInput.setText(chatRoom.getName());
			titleInput.setHint(chatRoom.getDefaultName());

			Button submitButton = (Button) findViewById(R.id.button_submit);
			submitButton.setOnClickListener(new TitleSettingClickListener(this));
			titleEditor.setSubmitButton(submitButton);
		}
		updateMemberNames();
	}

	private void updateMemberNames() {
		ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(roomId);
		// Deactivated rooms and rooms with at most one member show no member line.
		if (chatRoom == null || chatRoom.isDeactivated())
            return;

        Iterator<ChatMember> iter = chatRoom.getMemberList().iterator();
		if (chatRoom.getMemberList().getCount() <= 1)
            return;

        TextView memberNames = (TextView) findViewById(R.id.member_names);
		StringBuilder sb = new StringBuilder();
		int i = 0;
		int count = chatRoom.getMemberList().getCount() - 1;
		while (iter.hasNext()) {
			sb.append(iter.next().getDisplayName());
			if (i < count-1)
                sb.append(", ");
			i++;
		}

		// count is the member count minus one: with 2 members it is 1 and the singular message is
		// used, with 3 or more members the plural.
		String msg = count > 1 ? getString(R.string.message_for_members) : getString(R.string.message_for_member);
		sb.append(" ").append(msg);
		memberNames.setText(sb.toString());
	}
	
	
	final void saveTitle() {
		// Reads and sends the title while holding the activity's lock.
		synchronized (this) {
			String title = titleInput.getText().toString();
			ChatRoomManager.getInstance().updateChatRoomName(new TitleSettingResultListener(this), roomId, title);
		}
	}

    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

    @Override
	public void afterTextChanged(Editable s) {
		String defaultText = s.toString();
		// The text is truncated to maxLength and appended to the description string.
		defaultText = StringUtils.truncate(defaultText, maxLength);
		titleLengthLabel.setText(getString(R.string.desc_for_chat_room_title_setting) + defaultText);
	}

    @Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	/**
	 * Shared by the input LengthFilter and the label truncation.
	 */
	private static final int maxLength = 50;
}
