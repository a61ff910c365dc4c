package com.kakao.talk.activity.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

/**
 * Gates deletion on the checkbox state.
 */
final class DeleteAccountCheckBoxListener implements View.OnClickListener {
    final CheckBox checkBox;
    final DeleteAccountActivity activity;

    DeleteAccountCheckBoxListener(final DeleteAccountActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    /**
     * A checked box goes straight to the confirmation step. An unchecked box only shows an
     * informational dialog.
     */
    @Override public void onClick(final View view) {
        if (this.checkBox.isChecked()) {
            DeleteAccountActivity.confirmDeleteAccount(this.activity);
        } else {
            new AlertDialog.Builder(this.activity.activity).setTitle(2131558623).setMessage(2131558625).
                setPositiveButton(2131558453, new DeleteAccountDialogCancelListener(this)).show();
        }
    }
}
