/*
 * Background task for ChatRoomListFragment. It shows the fragment's progress indicator, waits on a
 * worker thread in ChatRoomManager.awaitLoad, then, on the main thread, rebuilds the fragment's
 * list and hides the progress.
 */
package com.kakao.talk.activity.chat;

import android.os.AsyncTask;

import com.kakao.talk.appmanager.ChatRoomManager;

final class ChatRoomListLoadTask extends AsyncTask<Void, Void, Void> {
	final ChatRoomListFragment fragment;

	ChatRoomListLoadTask(ChatRoomListFragment fragment) {
		this.fragment = fragment;
	}

	protected final Void doInBackground(Void[] params) {
		ChatRoomManager.getInstance().awaitLoad();
		return null;
	}

	protected final void onPostExecute(Void result) {
		this.fragment.reloadList();
		this.fragment.picker.hideProgress();
	}

	protected final void onPreExecute() {
		this.fragment.picker.showProgress();
	}
}
