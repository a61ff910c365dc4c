/*
 * Applies a choice from the language dialog. The selected MenuItem's object is a language code; it
 * is looked up in verificationResults to update the description and name texts, and it is stored
 * in phoneNumber.
 */
package com.kakao.talk.activity.authenticator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

final class LanguageSelectListener implements OnClickListener {
    final VoiceCallFormActivity activity;

    LanguageSelectListener(VoiceCallFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog's adapter must hold MenuItem entries whose object is a String, as
        // LanguagePickerClickListener builds them; any other adapter makes these casts fail.
        String languageCode = (String) ((MenuItem<String>) ((AlertDialog) dialog).getListView().getAdapter().getItem(which)).getObject();
        LanguageInfo languageInfo = (LanguageInfo) activity.verificationResults.get(languageCode);
        activity.statusText.setText(languageInfo.description);
        activity.resendText.setText(languageInfo.displayName);
        activity.phoneNumber = languageCode;
    }
}
