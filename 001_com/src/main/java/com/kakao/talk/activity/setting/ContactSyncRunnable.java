/*
 * Sends a contact sync update asking for the opposite of the checkbox's current state.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.url.ApiClient;

final class ContactSyncRunnable implements Runnable {
	final ContactSyncClickListener listener;

	ContactSyncRunnable(ContactSyncClickListener listener_1) {
		listener = listener_1;
	}

	@Override
	public final void run() {
		// The checkbox is left alone here and changes only after the server accepts. Example: a
		// checked box gives enabled=false, so sync is turned off.
		boolean enabled = !listener.checkBox.isChecked();
		ApiClient.updateContactSync(new ContactSyncSettingTask(this, enabled), enabled);
	}
}
