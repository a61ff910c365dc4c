/*
 * Holds one address-book entry as ContactProviderOldAPI builds it: an id, a name, a phone number
 * or an email address, and a country code. The country code is copied from the app's language code
 * when the object is created, and no setter changes it later. getDecryptedPhoneNumber passes the
 * stored number and that code to CryptoUtils.decrypt.
 */
package com.kakao.talk.contact;

import com.kakao.talk.background.CountryCodeException;
import com.kakao.talk.background.CryptoUtils;
import com.kakao.talk.device.AppPreferences;

/**
 * 단말의 주소록에 저장된 연락처.
 */
public final class Contact {
    /** 연락처 고유 id. */
    private long id;
    /** 연락처 전화번호. */
    private String phoneNumber;
    /** 연락처 주소록 이름. */
    private String name;
    /** 연락처 이메일 주소. */
    private String address;
    /** 국가 코드. */
    private String country;

    public Contact() {
        country = AppPreferences.getInstance().getLanguageCode();
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Decrypts with the country captured at construction rather than the current language setting,
     * and passes any CountryCodeException on to the caller.
     */
    public String getDecryptedPhoneNumber() throws CountryCodeException {
        return CryptoUtils.decrypt(phoneNumber, country);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return String.format("[id : %d, phoneNumber : %s, name : %s, country : %s]", id, phoneNumber, name, country);
    }
}
