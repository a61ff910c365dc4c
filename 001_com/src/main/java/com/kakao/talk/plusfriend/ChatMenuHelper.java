/*
 * Shows the long-press menu of a message bubble as an AlertDialog list. Each row carries its MENU_
 * constant as an index, and the click listener switches on that index rather than on the row
 * position. This keeps delete working when the copy and share rows are left out.
 */
package com.kakao.talk.plusfriend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.widget.ContextArrayAdapter;
import org.apache.commons.lang3.StringUtils;

/**
 * The menu that a long press on a message bubble opens: copy and share for messages with text,
 * and delete, which removes the message from this device only.
 */
public final class ChatMenuHelper {
	/**
	 * These are row tags, not positions: for a blank message, delete is row 0 but still carries
	 * MENU_DELETE.
	 */
	static final int MENU_COPY = 0;
	static final int MENU_SHARE = 1;
	static final int MENU_DELETE = 2;

	private ChatMenuHelper() {
	}

	/**
	 * @param anchor the bubble's row view, or null; the menu is a dialog, so it is not used for
	 *               placement.
	 */
	public static void showMenu(final Activity activity, View anchor, ChatRoom chatRoom, final ChatLog chatLog) {
		// A finishing activity or a null log shows nothing, since a dialog attached to a closing
		// activity cannot be shown.
		if (activity == null || activity.isFinishing() || chatLog == null) {
			return;
		}
		final ContextArrayAdapter<Integer> adapter = new ContextArrayAdapter<Integer>(activity, R.layout.chat_action_listview_item);
		// isBlank counts null, empty and whitespace-only text as blank. A message of "  " gets
		// only the delete row.
		if (!StringUtils.isBlank(chatLog.getMessage())) {
			adapter.add(new ContextArrayAdapter.MenuItem<Integer>(activity.getString(R.string.label_copy_message_context_menu), MENU_COPY, null));
			adapter.add(new ContextArrayAdapter.MenuItem<Integer>(activity.getString(R.string.text_for_share_chat_message), MENU_SHARE, null));
		}
		adapter.add(new ContextArrayAdapter.MenuItem<Integer>(activity.getString(R.string.text_for_delete_contextmenu), MENU_DELETE, null));

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.title_for_long_touch_chat_input_dialog);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// adapter.getItem(which) maps the clicked position back to its row, whose index
				// picks the action.
				switch (adapter.getItem(which).getIndex()) {
					case MENU_COPY:
						BaseCompatibility.getInstance().copyToClipboard(activity, chatLog.getMessage());
						break;
					case MENU_SHARE:
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, chatLog.getMessage());
						// The chooser lets the user pick the target app and reuses the share label
						// as its title.
						activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.text_for_share_chat_message)));
						break;
					case MENU_DELETE:
						// Deletion happens at once through ChatLogCache, with no confirmation
						// step.
						ChatLogCache.getInstance().removeChatLog(chatLog);
						break;
					default:
						break;
				}
			}
		});
		builder.show();
	}
}
