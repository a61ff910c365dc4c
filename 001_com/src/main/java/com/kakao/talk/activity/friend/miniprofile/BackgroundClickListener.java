/*
 * Builds a one-photo gallery list from the URL in the friend's cached status JSON, then starts the
 * gallery activity from the fragment's host activity.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.media.ProfileImageGalleryActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.TempObjectStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A tap on the background page opens the background image in the photo gallery. Without a bound
 * friend or image nothing opens.
 */
final class BackgroundClickListener implements View.OnClickListener {
    final BackgroundFragment fragment;

    BackgroundClickListener(BackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A missing host activity also ends the click, because it is needed both as the intent's
        // context and to start the gallery.
        if (this.fragment.friend == null || this.fragment.getActivity() == null) {
            return;
        }
        try {
            // The cached status must parse as JSON and hold the image URL key, or this throws and
            // the catch below ends the click.
            String imageUrl = new JSONObject(this.fragment.friend.getCachedStatus()).getString(Constants.JSON_KEY_IMAGE_URL);
            JSONArray photos = new JSONArray();
            photos.put(new JSONObject().put(Constants.KEY_URL, imageUrl));
            Intent intent = new Intent(this.fragment.getActivity(), ProfileImageGalleryActivity.class);
            // The array itself does not go into the intent; what putObject returns is passed in
            // its place.
            intent.putExtra("globalKeyPhotoJsonArray", TempObjectStore.getInstance().putObject(photos));
            // Index 0 selects the only photo in the array.
            intent.putExtra("selected", 0);
            intent.putExtra("category", "default");
            intent.putExtra(ProfileImageGalleryActivity.userIdExtraKey, this.fragment.friend.getUpdatedAt());
            this.fragment.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
