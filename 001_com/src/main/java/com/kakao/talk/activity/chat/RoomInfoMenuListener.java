/*
 * Dialog click listener for the chat room information menu. It turns the tapped item's stored
 * index into a sendAttachment call, asking for confirmation or checking free space first where
 * needed.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

final class RoomInfoMenuListener implements OnClickListener {
	final ChatRoomInformationActivity activity;

	RoomInfoMenuListener(ChatRoomInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The index comes from the MenuItem in that row, not from the row position, so the cases
		// stay fixed however the rows are ordered.
		switch (((Integer) ((MenuItem) ((AlertDialog) dialog).getListView().getAdapter().getItem(
				which)).getIndex()).intValue()) {
		case 0:
			this.activity.sendAttachment(1, false);
			break;
		case 1:
			// Item 1 first asks for confirmation. ConfirmedActionRunnable then calls
			// sendAttachment(1, true).
			this.activity.dialogHelper.showMessageResourceWithCallback(R.string.message_for_delete_message, new ConfirmedActionRunnable(this));
			break;
		case 2:
			// Items 2 and 3 run only when AppManager reports enough space. Otherwise the tap does
			// nothing.
			if (AppManager.getInstance().hasEnoughSpace()) {
				this.activity.sendAttachment(2, true);
				break;
			}
			break;
		case 3:
			if (AppManager.getInstance().hasEnoughSpace()) {
				this.activity.sendAttachment(3, true);
			}
			break;
		}
	}
}
