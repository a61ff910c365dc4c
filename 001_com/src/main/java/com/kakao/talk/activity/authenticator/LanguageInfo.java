/*
 * Holds the display name and description of one language offered for the verification call.
 */
package com.kakao.talk.activity.authenticator;

final class LanguageInfo {

    LanguageInfo(VoiceCallFormActivity owner) {
        this.owner = owner;
    }

    final VoiceCallFormActivity owner;
    public String description;
    public String displayName;
}
