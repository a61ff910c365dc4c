/*
 * Holds a phone number and a country code in public fields, together with a voice call form
 * reference.
 */
package com.kakao.talk.activity.registration;

final class VoiceCallParams {
    private VoiceCallFormActivity activity;

    public String phoneNumber;
    public String countryCode;

    VoiceCallParams(VoiceCallFormActivity activity) {
        this.activity = activity;
    }
}
