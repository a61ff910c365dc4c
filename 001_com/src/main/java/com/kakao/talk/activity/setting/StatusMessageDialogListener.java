/*
 * Dialog button handler that submits the edit field's current text to the server with an
 * ErrorToastTask. String.valueOf turns a null text into the string "null" instead of throwing.
 */
package com.kakao.talk.activity.setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.kakao.talk.url.ApiClient;

final class StatusMessageDialogListener implements DialogInterface.OnClickListener {
    final EditText editText;
    final AboutLongClickListener owner;

    StatusMessageDialogListener(final AboutLongClickListener owner, final EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override public void onClick(final DialogInterface dialogInterface, final int n) {
        ApiClient.submitText(new ErrorToastTask(this), String.valueOf(this.editText.getText()));
    }
}
