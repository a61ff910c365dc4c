/*
 * Holds one contact's id, formatted and raw phone numbers, email, display and phonetic names. The
 * country code is read from the account settings when the object is made. getIdentifier formats
 * the stored phone number with that code through CountryCodes at call time, so the setters may run
 * in any order before it.
 */
package com.kakao.talk.contact;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.util.UtilException;

public final class Contact {
    private long contactId;
    private String phoneNumber;
    private String rawNumber;
    private String email;
    private String displayName;
    private String country;
    private String phoneticName;

    public Contact() {
        AppSettings settings = AppSettings.getInstance();
        // Read once here. A later change to the account code does not reach this contact, and no
        // setter replaces it.
        country = settings.getAccountCode();
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setRawNumber(String rawNumber) {
        this.rawNumber = rawNumber;
    }

    public String getRawNumber() {
        return rawNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Only phoneNumber and country are used here; rawNumber plays no part. UtilException from
     * CountryCodes passes straight to the caller.
     */
    public String getIdentifier() throws UtilException {
        return CountryCodes.formatPhoneNumber(phoneNumber, country);
    }

    public void setPhoneticName(String phoneticName) {
        this.phoneticName = phoneticName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneticName() {
        return phoneticName;
    }

    @Override
    public String toString() {
        return String.format("[id : %d, phoneNumber : %s, name : %s, phoneticName : %s, country : %s]", contactId, phoneNumber, displayName, phoneticName, country);
    }
}
