/*
 * Shows the profile of one user found by ID search. onCreate builds a Friend from the JSON passed
 * in the intent, then asks FriendManager for a visible friend with the same id. If there is one,
 * the stored Friend replaces the parsed one, the invite button is hidden, and a chat button and an
 * existing-friend note appear. Otherwise the friend is marked NOT_FRIEND and the invite button
 * stays. Name, status message, profile image and, for plus friends, a verification icon then come
 * from whichever Friend was kept.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.util.ProfileImageLoader;

import org.json.JSONObject;

/**
 * ID 검색 결과 액티비티
 */
public class FindFriendsResultActivity extends BaseActivity
{
	public static final String EXTRA_FRIEND_INFO = Constants.DATA;
	Handler handler = new FindFriendsResultCallback(this);
	Friend friend;

	/**
	 * Opens the main tab first when it is not running.
	 */
	@Override
	public final void handleKeyEvent(KeyEvent event)
	{
		// If the main tab is not running, it is started with its chat tab pending before the
		// default key handling runs.
		if (!MainTabActivity.isRunning())
		{
			MainTabActivity.setPendingChatTab();
			startActivity(MainTabActivity.createIntent(getApplicationContext()));
		}
		super.handleKeyEvent(event);
	}

	@Override
	public final String getUrl()
	{
		return "F007";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final FriendManager friendManager = FriendManager.getInstance();
		setContentView(R.layout.friend_search_result_info);

		DeviceIdentifier.getInstance();
		if (DeviceIdentifier.getDeviceIdentifier().isSpecialCountry())
		{
			View v = findViewById(R.id.search_result_info);
			v.setBackgroundColor(getResources().getColor(R.color.white));
		}

		Button inviteButton = (Button) findViewById(R.id.invite_btn_layout);
		inviteButton.setOnClickListener(new FindFriendsResultInviteListener(this, friendManager));

		Intent intent = getIntent();
		try
		{
			// A missing extra, bad JSON or a failed update all land in the catch below. The
			// activity then returns RESULT_CANCELED and finishes before any profile views are
			// filled in.
			JSONObject json = new JSONObject(intent.getExtras().getString(EXTRA_FRIEND_INFO));
			friend = new Friend();
			friend.updateFromCommon(ReadableFactory.fromObject(json));

			Friend ownerFriend = friendManager.getFriend(friend.getId());
			// A stored friend who is not visible is treated like a stranger and keeps the invite
			// option.
			if (ownerFriend != null && ownerFriend.isVisible())
			{
				friend = ownerFriend;
				// The stored Friend is the one shown from here on, so its display name is used
				// both in the note and in the name field below.
				friend.setMemberType(FriendStatus.FRIEND);
				inviteButton.setVisibility(View.GONE);
				inviteButton.setHeight(0);

				TextView infoTextView = (TextView)findViewById(R.id.ft_info);
				String msg = getString(R.string.txt_str_search_id_placed_with_exist_friend_format);
				infoTextView.setText(String.format(msg, ownerFriend.getDisplayName()));
				infoTextView.setVisibility(View.VISIBLE);

				Button chatButton = (Button)findViewById(R.id.chat_btn_layout);
				chatButton.setOnClickListener(new FindFriendsResultShortcutListener(this));
				chatButton.setVisibility(View.VISIBLE);
			} else
			{
				friend.setMemberType(FriendStatus.NOT_FRIEND);
			}
		}
		catch (Exception e)
		{
			Logger.logError(e);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		ImageView friendProfile = (ImageView) findViewById(R.id.profile_img_layout);
		// A tap on the picture is wired only when a full-size image URL exists.
		if (friend.hasFullProfileImageUrl())
		{
			friendProfile.setOnClickListener(new FindFriendsResultInfoListener(this));
		}
		ProfileImageLoader.loadFriendProfile(friendProfile, friend);

		TextView nameText = (TextView) findViewById(R.id.friend_name);
		nameText.setText(friend.getDisplayName());
		TextView txt_status = (TextView) findViewById(R.id.friend_nation);
		txt_status.setText(friend.getStyledStatusMessage());
		if (friend.isPlusFriend())
			findViewById(R.id.verify_icon_layout).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isReady();
	}


}
