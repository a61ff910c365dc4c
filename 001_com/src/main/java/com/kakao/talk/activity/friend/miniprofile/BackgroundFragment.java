/*
 * Shows a friend's background image in a dialog fragment, taking the image URL from the JSON held
 * in the friend's cached status. The view may not exist when a friend arrives, so loading waits
 * for the ready flag. bindFriend stores the friend and loads only once ready is set. markReady
 * sets the flag and replays any stored friend. onCreateView calls markReady directly and again
 * through a runnable posted to the image view, so a friend given before the view exists is loaded
 * once it is built.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.util.ProfileImageLoader;

import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public final class BackgroundFragment extends BaseDialogFragment {
    private ImageView imageView;
    private boolean ready;
    private View rootView;
    Friend friend;

    public BackgroundFragment() {
        ready = false;
        friend = null;
        rootView = null;
    }

    final void markReady() {
        ready = true;
        if (friend == null)
            return;
        bindFriend(friend);
    }

    /**
     * friend must be non-null, because its cached status is read before any check. A blank status
     * leaves both the stored friend and the view unchanged. A JSON parse failure or a missing URL
     * key is caught and only printed.
     */
    public final void bindFriend(Friend friend) {
        if (!StringUtils.isBlank(friend.getCachedStatus())) {
            this.friend = friend;
            if (ready)
                try {
                    String imageUrl = (new JSONObject(friend.getCachedStatus())).getString(Constants.JSON_KEY_IMAGE_URL);
                    if (imageUrl == null)
                        return;
                    ProfileImageLoader.loadImageWithSizeHandler(imageView, imageUrl, (String) null, (Handler) null);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        rootView = inflater.inflate(R.layout.background_fragment, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.background_image);
        // The posted runnable calls markReady a second time later on the UI thread, repeating the
        // load for the stored friend.
        imageView.post(new BackgroundRefreshRunnable(this));
        markReady();
        rootView.setOnClickListener(new BackgroundClickListener(this));
        return rootView;
    }
}
