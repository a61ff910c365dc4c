/*
 * Shows a single search result. The friend JSON in the intent extra is parsed into a new Friend
 * and checked against the contact store, and the result is bound to the photo, name, status and
 * plus badge. If the store already holds a visible friend with that id, the add button is hidden
 * and a formatted already-friend message is shown. Any exception while parsing, including a
 * missing extra, cancels and finishes before the views are bound, so friend is non-null after the
 * try.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ContactStore;

import org.json.JSONObject;

public class FindFriendsResultActivity extends BaseActivity {
	Friend friend;
	/**
	 * The extra key comes from PrefKeys, so senders and this screen use the same constant.
	 */
	public static final String EXTRA_FRIEND_INFO = PrefKeys.FRIEND_INFO;
	Handler handler = new FindFriendsResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ContactStore store = ContactStore.getInstance();

		setContentView(2130903116);

		Button addFriendButton = (Button)findViewById(R.id.add_friend);
		// The store is handed to the click listener, which gets the same instance used for the
		// check below.
		addFriendButton.setOnClickListener(new AddFriendClickListener(this, store));

		Intent intent = this.getIntent();
        try {
            JSONObject json = new JSONObject(intent.getExtras().getString(EXTRA_FRIEND_INFO));
            friend = new Friend();
            friend.updateFromJson(json);

            Friend targetFriend = store.getFriend(friend.getFriendId());

            // A store entry that is not visible still leaves the add button shown.
            if (targetFriend != null && targetFriend.isVisible()) {
            	// 이미 친구인 경우
                addFriendButton.setVisibility(View.GONE);
                addFriendButton.setHeight(0);

                TextView message = (TextView)findViewById(R.id.already_friend_message);
                message.setText(String.format(getString(2131296511), targetFriend.getName()));
                message.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.errorStack(e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        ImageView photoView = (ImageView)findViewById(R.id.photo);
        // The photo responds to clicks only when a profile image exists; binding runs either way.
        if (friend.hasProfileImage()) {
        	photoView.setOnClickListener(new ProfilePhotoClickListener(this));
        }
        ImageBinder.bindProfileImage(photoView, friend);

        TextView nameText = (TextView)findViewById(R.id.friend_name);
        nameText.setText(friend.getName());

        TextView statusMessage = (TextView)findViewById(R.id.friend_message);
        statusMessage.setText(friend.getStatusMessage());

        if (friend.isPlusFriendType()) {
        	findViewById(R.id.plus).setVisibility(View.VISIBLE);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshState();
	}
}
