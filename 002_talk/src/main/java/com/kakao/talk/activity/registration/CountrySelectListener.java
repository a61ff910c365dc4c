/*
 * Handles a pick from the country dialog: it reads the chosen row's object back as a country key
 * and looks up that key's VoiceCallParams in callOptions. It then shows that entry's country code
 * and phone number on the form.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

final class CountrySelectListener implements DialogInterface.OnClickListener {
    private VoiceCallFormActivity activity;

    CountrySelectListener(VoiceCallFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int choice) {
        String country = (String) ((MenuItem<Integer>) ((AlertDialog) dialogInterface).getListView().getAdapter().getItem(choice)).getObject();
        VoiceCallParams voiceCallParams = (VoiceCallParams) this.activity.callOptions.get(country);
        this.activity.statusView.setText(voiceCallParams.countryCode);
        this.activity.callButton.setText(voiceCallParams.phoneNumber);
        // The country key, not a number, is stored in phoneNumber, as VoiceCallCountryHandler also
        // does.
        this.activity.phoneNumber = country;
    }
}
