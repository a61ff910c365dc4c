/*
 * Information screen for a one-to-one chat room, built on ChatRoomInformationActivity, whose
 * chatRoom, memberContainer and member, notification and option setup it uses. onCreate wires the
 * name, background, chat log, delete, report and broadcast rows to click listeners only when a
 * room is present. onActivityResult acts only on RESULT_OK and then updates the name, finishes, or
 * just passes RESULT_OK back, depending on the request code.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;

public class DirectChatRoomInformationActivity extends ChatRoomInformationActivity {
	/**
	 * Set only when chatRoom is present in onCreate.
	 */
	TextView nameView;



	@Override
	public final String getUrl() {
		return "C004";
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are logged and ignored.
		if (resultCode != RESULT_OK) {
			Logger.info("result code : %d", resultCode);
			return;
		}

		switch (requestCode) {
		// Request 100 reloads the name, then breaks to the shared setResult below; 101 sets the
		// result and finishes at once; 102 only sets the result; any other code does nothing.
		case 100:
			try {
				nameView.setText(chatRoom.getName());
				break;
			} catch (Exception e) {
				Logger.error(e);
				DialogHelper.showAlert(R.string.message_for_error);
				return;
			}
		case 101:
			try {
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
				Logger.error(e);
				DialogHelper.showAlert(R.string.message_for_error);
			}
			return;
		case 102:
			break;
		default:
			return;
		}

		try {
			setResult(RESULT_OK);
		} catch (Exception e) {
			Logger.error(e);
			DialogHelper.showAlert(R.string.message_for_error);
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direct_chat_room_information);
		DeviceIdentifier.getInstance();
		if (DeviceIdentifier.isSpecialDevice()) {
			findViewById(R.id.main).setBackgroundColor(getResources().getColor(R.color.common_bg));
		}
		showMessage(0);

		if (chatRoom != null) {
			memberContainer = ((LinearLayout) findViewById(R.id.member_container));

			nameView = (TextView) findViewById(R.id.name);
			nameView.setText(chatRoom.getName());
			nameView.setOnClickListener(new DirectRoomFirstClickListener(this));

			View myNickname = findViewById(R.id.my_nickname);
			// The nickname row is hidden for deactivated rooms.
			if (chatRoom.isDeactivated()) {
				myNickname.setVisibility(View.GONE);
			}


			findViewById(R.id.change_background).setOnClickListener(new DirectRoomSecondClickListener(this));
			findViewById(R.id.chat_log).setOnClickListener(new DirectRoomThirdClickListener(this));
			findViewById(R.id.delete_chat).setOnClickListener(new DirectRoomMenuClickListener(this));
			findViewById(R.id.report_chat).setOnClickListener(new DirectRoomHideClickListener(this));
			findViewById(R.id.remove_broadcast).setOnClickListener(new DirectRoomBroadcastClickListener(this));

			loadMemberViews();
			setupNotificationOption();
			// Extra options are set up only when translation is available.
			if (AppSettings.getInstance().isTranslateAvailable()) {
                setupOptions();
			}
		}
	}
}
