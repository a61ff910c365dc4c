/*
 * Deferred phone auth request. When run, it calls requestPhoneAuth with the country code, title
 * and message captured here, plus the phone number and country code held by the owning
 * PhoneRegisterHandler.
 */
package com.kakao.talk.activity.registration;

final class PhoneRetryRunnable implements Runnable {
    private String countryCode;
    private String title;
    private String message;
    private PhoneRegisterHandler owner;

    PhoneRetryRunnable(PhoneRegisterHandler owner, String countryCode,
                       String title, String message) {
        this.owner = owner;
        this.countryCode = countryCode;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.activity.requestPhoneAuth(this.countryCode, this.owner.phoneNumber, this.owner.countryCode, this.title, this.message);
    }
}
