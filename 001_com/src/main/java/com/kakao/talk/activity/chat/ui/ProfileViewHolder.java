/*
 * Chat row holder that adds the profile card image view, which ChatProfileItem.getView resizes to
 * a square.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;

final class ProfileViewHolder extends ChatItemViewHolder {
    ImageView cardProfileImage;

    ProfileViewHolder() {
    }
}
