/*
 * Holds the icon view of one EmoticonAdapter cell, stored in the cell's tag.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.widget.ImageView;

final class ItemViewHolder {
    ImageView icon;
}
