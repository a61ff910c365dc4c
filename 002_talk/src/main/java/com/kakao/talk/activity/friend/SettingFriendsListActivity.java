package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.device.AppPreferences;

/**
 * Friend settings list: sync friends now, find a friend by ID, Kakao account, invite contacts,
 * all plus friends, the plus-friend option, reload the address book, blocked friends and restore.
 * Each row starts its screen or request through the listener of the same name.
 */
public class SettingFriendsListActivity extends BaseActivity {
	/** The user's account state, read by the Kakao account row. */
	AppPreferences localUser;

	public String getPageId() {
		return "S004";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localUser = AppPreferences.getInstance();
		setContentView(R.layout.setting_friends_list);

		findViewById(R.id.setting_friends_sync).setOnClickListener(new SyncFriendsClickListener(this));
		findViewById(R.id.setting_friends_find).setOnClickListener(new FindFriendsClickListener(this));
		findViewById(R.id.setting_friends_account).setOnClickListener(new KakaoAccountClickListener(this));
		findViewById(R.id.setting_friends_invite).setOnClickListener(new InviteClickListener(this));
		findViewById(R.id.setting_friends_all_plus).setOnClickListener(new ShowAllPlusFriendsClickListener(this));
		findViewById(R.id.setting_friends_blocked).setOnClickListener(new BlockedFriendsClickListener(this));
		findViewById(R.id.setting_friends_restore).setOnClickListener(new RestoreFriendsClickListener(this));

		CheckBox plusFriendCheckBox = (CheckBox) findViewById(R.id.setting_friends_plus_checkbox);
		plusFriendCheckBox.setChecked(AppSettings.getInstance().isHeadsUpEnabled());
		plusFriendCheckBox.setOnClickListener(new CheckBoxToggleListener(this, plusFriendCheckBox));

		TextView reloadView = (TextView) findViewById(R.id.setting_friends_reload);
		reloadView.setOnClickListener(new TextViewActionListener(this, reloadView));
	}
}
