package com.kakao.talk.profile;

/**
 * What the profile card (ProfileHolder) asks of its screen: each tap on the card ends in one of
 * these.
 */
public interface ProfileListener {
    /** Profile visibility check box (group call) changed to the given value. */
    void updateProfileSetting(boolean checked);

    /** Name tapped. */
    void openNameEditor();

    /** Status message tapped. */
    void openStatusEditor();

    /** Photo menu: take a new photo. */
    void takePhoto();

    /** Photo menu: pick a photo from the gallery. */
    void pickPhoto();

    /** Photo menu: remove the profile photo. */
    void removeProfileImage();

    /** ID area tapped. */
    void editUserUuidFirst();

    /** Account notice arrow tapped. */
    void editUserUuidSecond();

    /** Join area tapped (no account yet). */
    void openDeleteOption();
}
