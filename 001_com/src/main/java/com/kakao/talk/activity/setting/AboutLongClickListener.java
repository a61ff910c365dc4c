/*
 * Handles a long press on the about screen by opening a cancelable dialog that asks for a status
 * message. The dialog body is built in code: a vertical layout holding a prompt label above a
 * full-width text field. OK hands the text field to StatusMessageDialogListener to read the entry,
 * and Cancel goes to DialogDismissListener.
 */
package com.kakao.talk.activity.setting;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.R;

final class AboutLongClickListener implements View.OnLongClickListener {
    final AboutActivity aboutActivity;

    AboutLongClickListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Every view and the dialog use the about screen's activity field as their Context.
        AlertDialog.Builder alert = new AlertDialog.Builder(aboutActivity.activity);
        alert.setCancelable(true);

        LinearLayout layout = new LinearLayout(aboutActivity.activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // setPadding takes pixel values, so this is 15 px on each side at any screen density.
        layout.setPadding(15, 15, 15, 15);
        layout.setLayoutParams(params);

        TextView tv = new TextView(aboutActivity.activity);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(R.string.text_for_please_enter_status_message);
        layout.addView(tv);

        final EditText editText = new EditText(aboutActivity.activity);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(editText);

        alert.setView(layout);

        // The listener gets the EditText itself, not its text, so it reads whatever was typed when
        // OK is pressed.
        alert.setPositiveButton(R.string.OK, new StatusMessageDialogListener(this, editText));
        alert.setNegativeButton(R.string.Cancel, new DialogDismissListener(this));

        alert.show();
        // Returning true consumes the long press, so no ordinary click is delivered after the
        // dialog opens.
        return true;
    }
}
