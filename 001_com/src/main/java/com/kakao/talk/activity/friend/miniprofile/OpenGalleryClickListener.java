/*
 * Opens ProfileImageGalleryActivity for the shown friend. The photo list from buildFriendsJson is
 * put into TempObjectStore and only the value putObject returns travels in the intent, together
 * with the start index, the default category and the friend's updatedAt value.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.media.ProfileImageGalleryActivity;
import com.kakao.talk.plusfriend.TempObjectStore;

final class OpenGalleryClickListener implements OnClickListener {
    final int count;
    final int first;
    final FriendMiniProfileFragment fragment;

    OpenGalleryClickListener(FriendMiniProfileFragment fragment, int first, int count) {
        this.fragment = fragment;
        this.first = first;
        this.count = count;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showMessage(15);
        Intent intent = new Intent(this.fragment.activity, ProfileImageGalleryActivity.class);
        intent.putExtra("globalKeyPhotoJsonArray", TempObjectStore.getInstance().putObject(this.fragment.buildFriendsJson()));
        // The start index is first plus count, e.g. first 2 and count 3 select item 5.
        intent.putExtra("selected", this.first + this.count);
        intent.putExtra("category", "default");
        intent.putExtra(ProfileImageGalleryActivity.userIdExtraKey, this.fragment.friend.getUpdatedAt());
        this.fragment.activity.startActivity(intent);
    }
}
