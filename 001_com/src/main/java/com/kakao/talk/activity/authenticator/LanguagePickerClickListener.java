/*
 * Click handler of the voice call form. The change-languages button lists every entry of
 * verificationResults in a dialog, each MenuItem carrying its language code as its object, and the
 * form's dialogListener receives the choice. The btn_input_cancel id triggers requestVoiceCall.
 */
package com.kakao.talk.activity.authenticator;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.R;
import com.kakao.talk.widget.ContextArrayAdapter;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

final class LanguagePickerClickListener implements OnClickListener {
    final VoiceCallFormActivity activity;

    LanguagePickerClickListener(VoiceCallFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_languages:
                ContextArrayAdapter<String> items = new ContextArrayAdapter<String>(activity.activity, R.layout.fixed_ime_dialog_list_row);
                int count = 0;
                // HashMap iteration order is unspecified, so the dialog order can differ from the
                // server's. count gives each item a running index, "0", "1", "2" and so on, as its
                // second value.
                for (String key : activity.verificationResults.keySet()) {
                    items.add(new MenuItem<String>(((LanguageInfo) activity.verificationResults.get(key)).displayName, String.valueOf(count), key));
                    count++;
                }
                new AlertDialog.Builder(activity.activity).setTitle(activity.getResources().getString(R.string.lang_select)).setAdapter(items, activity.dialogListener).show();
                return;
            case R.id.btn_input_cancel:
                // The text showing the chosen language asks the server to call in that language.
                VoiceCallFormActivity.requestVoiceCall(activity);
                return;
            default:
                return;
        }
    }
}
