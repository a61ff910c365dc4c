/*
 * Loads the countries that offer a pass code voice call. On success it rebuilds callOptions from
 * the reply's items, keyed by country, and preselects the entry whose country equals the device
 * language from getLanguage2. On error or failure it closes the progress dialog and finishes the
 * form.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.ApiResponseList;

import java.util.HashMap;

final class VoiceCallCountryHandler extends ErrorReporter {
    private VoiceCallFormActivity activity;

    VoiceCallCountryHandler(VoiceCallFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        ApiResponseList responseList = response.getList(PrefKeys.ITEMS);
        // A new map replaces any earlier options, so a repeated load drops countries the reply no
        // longer lists.
        this.activity.callOptions = new HashMap<String, VoiceCallParams>();
        for (int i = 0; i < responseList.size(); i++) {
            ApiResponse result = responseList.get(i);
            String country = result.getString(PrefKeys.COUNTRY);
            VoiceCallParams voiceCallParams = new VoiceCallParams(this.activity);
            voiceCallParams.phoneNumber = result.getString(PrefKeys.PHONE_NUMBER);
            voiceCallParams.countryCode = result.getString(PrefKeys.COUNTRY_CODE);
            this.activity.callOptions.put(country, voiceCallParams);
            // If no country matches, the button and status keep their old text and phoneNumber is
            // left unchanged. If several items match, the last one processed wins.
            if (DeviceInfo.getInstance().getLanguage2().equals(country)) {
                this.activity.callButton.setText(voiceCallParams.phoneNumber);
                this.activity.statusView.setText(voiceCallParams.countryCode);
                this.activity.phoneNumber = country;
            }
        }
        this.activity.dialogHelper.dismissProgress();
        return false;
    }

    @Override
    public final boolean onError(Message message) {
        super.onError(message);
        this.activity.dialogHelper.dismissProgress();
        this.activity.finish();
        return super.onError(message);
    }

    @Override
    public final boolean onFailure(ApiResponse response) {
        super.onFailure(response);
        this.activity.dialogHelper.dismissProgress();
        this.activity.finish();
        return super.onFailure(response);
    }
}
