/*
 * Click handler that opens ProfileImageGalleryActivity on the owner's profile images. It first
 * calls showMessageWithType with code 3. It then stores the array from buildProfileArray in
 * TempObjectStore and puts only the returned key in the intent, so the array itself never travels
 * in the extras.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.media.ProfileImageGalleryActivity;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.plusfriend.TempObjectStore;

final class PlusFriendProfileImageClickListener implements android.view.View.OnClickListener {
    final MiniProfileFragment owner;

    PlusFriendProfileImageClickListener(MiniProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showMessageWithType(3, LogFilterMode.INCLUSION);
        Intent intent = new Intent(owner.activity, ProfileImageGalleryActivity.class);
        intent.putExtra("globalKeyPhotoJsonArray", TempObjectStore.getInstance().putObject(owner.buildProfileArray()));
        // The gallery opens at index 0, the first entry of that stored array.
        intent.putExtra("selected", 0);
        intent.putExtra("category", "default");
        intent.putExtra(ProfileImageGalleryActivity.userIdExtraKey, owner.friend.getUpdatedAt());
        owner.activity.startActivity(intent);
    }
}
