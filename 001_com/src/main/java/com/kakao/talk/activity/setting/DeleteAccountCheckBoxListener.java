/*
 * Click handler for the delete-account button that branches on a confirmation checkbox. When the
 * box is checked, it goes on to the activity's confirmation step. When it is unchecked, it shows
 * an alert dialog whose single button only dismisses it.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

final class DeleteAccountCheckBoxListener implements View.OnClickListener {
    final CheckBox checkBox;
    final DeleteAccountActivity activity;

    DeleteAccountCheckBoxListener(final DeleteAccountActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override public void onClick(final View view) {
        // The checkbox state is read at click time, not when the listener is built.
        if (this.checkBox.isChecked()) {
            DeleteAccountActivity.confirmDeleteAccount(this.activity);
        } else {
            new AlertDialog.Builder(this.activity.activity).setTitle(R.string.delete_account_show_delete_confirm_dialog).setMessage(R.string.delete_account_check_box_set_message).
                setPositiveButton(R.string.api_level4_compatibility_post_url, new DeleteAccountDialogCancelListener(this)).show();
        }
    }
}
