/*
 * Logs a message through the fragment, then opens ProfileImageGalleryActivity at index 0. The
 * friends JSON is put in TempObjectStore, and only its key goes into the intent, under
 * globalKeyPhotoJsonArray. The gallery also gets the default category and the fragment's updatedAt
 * as its user id extra.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.media.ProfileImageGalleryActivity;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.plusfriend.TempObjectStore;

final class ProfileImageClickListener implements View.OnClickListener {
	final FriendMiniProfileFragment fragment;

    ProfileImageClickListener(FriendMiniProfileFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View v) {
        this.fragment.showMessageWithType(3, LogFilterMode.INCLUSION);
        Intent intent = new Intent(this.fragment.activity, ProfileImageGalleryActivity.class);
        intent.putExtra("globalKeyPhotoJsonArray", TempObjectStore.getInstance().putObject(this.fragment.buildFriendsJson()));
        intent.putExtra("selected", 0);
        intent.putExtra("category", "default");
        intent.putExtra(ProfileImageGalleryActivity.userIdExtraKey, this.fragment.updatedAt);
        this.fragment.activity.startActivity(intent);
    }
}
