/*
 * Click handler shared by the voice call form's country name view and call button. The country
 * name opens a dialog with one entry per key in the activity's callOptions map, and the activity's
 * dialogClickListener handles the pick. The call button asks VoiceCallFormActivity to request the
 * call.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.widget.ContextArrayAdapter;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

import java.util.Set;

final class CountryPickerClickListener implements View.OnClickListener {
    private VoiceCallFormActivity activity;

    CountryPickerClickListener(VoiceCallFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.country_name:
                ContextArrayAdapter<Integer> listAdapter = new ContextArrayAdapter<Integer>(this.activity.self, R.layout.fixed_ime_dialog_list_row);
                // index numbers the entries in the map's own iteration order, starting at 0.
                int index = 0;
                for (String country : (Set<String>) this.activity.callOptions.keySet()) {
                    listAdapter.add(new MenuItem<Integer>(((VoiceCallParams) this.activity.callOptions.get(country)).phoneNumber, index, country));
                    index++;
                }
                new AlertDialog.Builder(this.activity.self).setTitle(this.activity.getResources().getString(R.string.message_for_pick_country)).setAdapter(listAdapter, this.activity.dialogClickListener).create().show();
                return;
            case R.id.btn_voice_call:
                VoiceCallFormActivity.requestCall(this.activity);
                return;
            // Clicks from any other view id are ignored.
            default:
                return;
        }
    }
}
