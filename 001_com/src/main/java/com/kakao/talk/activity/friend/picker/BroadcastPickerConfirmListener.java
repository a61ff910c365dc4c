/*
 * Handles the broadcast picker's confirm button, branching on the visible page. On the friend
 * page, a single checked friend goes straight to a broadcast. More friends lead either to a
 * confirmation dialog in broadcast-only mode, or to a two-option dialog whose rows and taps are
 * served by BroadcastOptionAdapter and BroadcastActionDialogListener. On the chat room page, the
 * selected users start a chat; an exception is logged and shown as a generic message dialog.
 */
package com.kakao.talk.activity.friend.picker;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;

final class BroadcastPickerConfirmListener implements OnClickListener {
    final BaseBroadcastFriendsPickerActivity activity;

    BroadcastPickerConfirmListener(final BaseBroadcastFriendsPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Without a friend picker the only page is the chat room list, handled as page 1.
        switch (activity.pickerFragment == null ? 1 : activity.viewPager.getCurrentItem()) {
            case 0:
                // Exactly one checked friend skips the dialogs; zero checked friends falls through
                // to the dialog branch.
                if (activity.pickerFragment.getCheckedItems().size() == 1) {
                    activity.startWithBroadcastUsers(new long[] {
                            ((ChatRoomFriendItem) activity.pickerFragment.getCheckedItems().get(0)).getId()
                    });
                } else {
                    // Labels in the order the adapter and action listener expect: index 0 is the
                    // usual chat with the limit of 10, index 1 is the broadcast.
                    final String[] optionPair = new String[] {
                            activity.getString(R.string.text_for_broadcast_picker_option_usual, new Object[] { 10 }),
                            activity.getString(R.string.text_for_broadcast_picker_option_broadcast)
                    };
                    if (activity.onlyBroadcastMode) {
                        BaseBroadcastFriendsPickerActivity.getSubtitleResId();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
                        // The dialog can be cancelled. OK runs the limit check and starts a chat
                        // through BroadcastSendConfirmListener; the negative button does nothing
                        // more.
                        builder.setCancelable(true);
                        builder.setMessage(2131559394);
                        builder.setPositiveButton(R.string.OK, new BroadcastSendConfirmListener(this));
                        builder.setNegativeButton(2131558455, new BroadcastDialogCancelListener(this));
                        builder.show();
                    } else {
                        new AlertDialog.Builder(activity.activity).setTitle(R.string.title_for_broadcast_picker).setAdapter(new BroadcastOptionAdapter(this, activity, optionPair),
                                new BroadcastActionDialogListener(this)).show();
                    }
                }
                break;
            case 1:
                try {
                    // If getSelectedUserIds or the start throws, the catch logs it and shows a
                    // generic dialog instead of letting the exception escape the click.
                    activity.startWithUsers(activity.chatHelper.getSelectedUserIds());
                } catch (Exception e) {
                    Logger.d(e);
                    DialogHelper.showDefaultMessageDialog();
                }
                break;
            default:
                break;
        }
    }
}
