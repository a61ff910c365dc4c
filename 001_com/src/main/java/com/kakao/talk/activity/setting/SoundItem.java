/*
 * Pair of a display title and a value string. The sound adapters compare value with the dialog's
 * selectedSound to decide which row is checked.
 */
package com.kakao.talk.activity.setting;

final class SoundItem {
    public String title;
    public String value;

    /**
     * Copies the ringtone's title and its URI as the value.
     */
    public SoundItem(RingtoneItem ringtoneItem) {
        this.title = ringtoneItem.getTitle();
        this.value = ringtoneItem.getUri();
    }

    public SoundItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
