/*
 * process posts a StatusEventRunnable carrying the room id and action to the controller activity's
 * UI thread.
 */
package com.kakao.talk.activity.chat;

class StatusHandlerScriptInterface {
	final ChatRoomActivitySideMenuPlusController controller;

	StatusHandlerScriptInterface(ChatRoomActivitySideMenuPlusController controller) {
		this.controller = controller;
	}

	public void process(long roomID, int action) {
		controller.getActivity().runOnUiThread(new StatusEventRunnable(this, roomID, action));
	}
}
