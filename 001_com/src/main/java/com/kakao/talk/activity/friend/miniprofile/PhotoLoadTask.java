/*
 * Runs MiniProfilePhotoFragment.decodeImages off the UI thread. It shows the fragment's progress
 * bar before the work and hides it afterwards. When it finishes or is cancelled, it updates the
 * state it shares with the fragment: loadTask, pendingUrl, queuedUrl and inputStream.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.os.AsyncTask;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.plusfriend.FriendThemeManager;

import java.io.IOException;

final class PhotoLoadTask extends AsyncTask<Object, Void, Boolean> {
    final MiniProfilePhotoFragment fragment;

    PhotoLoadTask(MiniProfilePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Boolean doInBackground(Object[] params) {
        // params[0] is the pendingUrl that startLoadTask passed to execute.
        return this.fragment.decodeImages((String) params[0]);
    }

    @Override
    protected final void onCancelled() {
        if (this.fragment.inputStream != null) {
            try {
                this.fragment.inputStream.close();
            } catch (IOException e) {
                Logger.d(e);
            }
        }
        this.fragment.loadTask = null;
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        this.fragment.progressBar.setVisibility(View.GONE);
        if (result) {
            // After a success, a queued URL that differs from the one just loaded is handed to
            // requestImage; the same URL is not requested again.
            if (this.fragment.queuedUrl != null && !this.fragment.pendingUrl.equals(this.fragment.queuedUrl)) {
                this.fragment.pendingUrl = null;
                this.fragment.requestImage(this.fragment.queuedUrl);
            }
        } else if (this.fragment.queuedUrl != null) {
            this.fragment.pendingUrl = null;
            this.fragment.requestImage(this.fragment.queuedUrl);
        } else if (!isCancelled()) {
            this.fragment.friend.setCachedMemberStatus("");
            FriendThemeManager.getInstance().updateFriendTheme(this.fragment.friend, this.fragment.friend.getCachedMemberStatus());
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        this.fragment.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
