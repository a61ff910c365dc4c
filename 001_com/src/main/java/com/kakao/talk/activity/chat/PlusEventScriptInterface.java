/*
 * Methods for the side-menu plus controller's activity. copyClipboard copies text and toasts the
 * given confirmation at once, on the calling thread. process hands the chat id and action to a
 * PlusEventRunnable.
 */
package com.kakao.talk.activity.chat;

import android.widget.Toast;

import com.kakao.skeleton.compatibility.BaseCompatibility;

class PlusEventScriptInterface {
	final ChatRoomActivitySideMenuPlusController controller;

	PlusEventScriptInterface(ChatRoomActivitySideMenuPlusController controller) {
		this.controller = controller;
	}

	public void copyClipboard(String text, String copied) {
		BaseCompatibility.getInstance().copyToClipboard(controller.getActivity(), text);
		Toast.makeText(controller.getActivity(), copied, Toast.LENGTH_SHORT).show();
	}

	public void process(long chatID, int action) {
		// With runOnUiThread, the runnable runs on the activity's main thread even when process is
		// called from another thread.
		controller.getActivity().runOnUiThread(new PlusEventRunnable(this, chatID, action));
	}
}
