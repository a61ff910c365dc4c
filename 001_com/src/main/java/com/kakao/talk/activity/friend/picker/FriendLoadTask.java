/*
 * Background task that waits, off the UI thread, until FriendManager finishes initializing, then
 * rebuilds the fragment's friend list on the UI thread. The fragment's progress indicator is shown
 * in onPreExecute and hidden after the reload, so the fragment's onCreate must have created it
 * before execute is called.
 */
package com.kakao.talk.activity.friend.picker;

import android.os.AsyncTask;

import com.kakao.talk.appmanager.FriendManager;

final class FriendLoadTask extends AsyncTask<Void, Void, Void>
{
    final BaseFriendPickerFragment fragment;

    FriendLoadTask(final BaseFriendPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        FriendManager.getInstance().awaitInit();
        return null;
    }

    @Override
    protected final void onPostExecute(final Void result) {
        super.onPostExecute(result);
        BaseFriendPickerFragment.reloadList(this.fragment);
        this.fragment.loadingIndicator.hideProgress();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.loadingIndicator.showProgress();
    }
}
