/*
 * Handles the confirm button of the single-page friend pickers. With no friend checked, it shows a
 * message taken from a string resource; otherwise it calls the activity's onConfirm.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;

final class FriendsConfirmClickListener implements View.OnClickListener {
    final BaseFriendsPickerFragmentActivity activity;

    FriendsConfirmClickListener(final BaseFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final int size = this.activity.getCheckedItems().size();
        Logger.verbose("selectedItems size : " + size);
        if (size == 0) {
            DialogHelper.showResMessage(2131558528);
        }
        else {
            this.activity.onConfirm();
        }
    }
}
