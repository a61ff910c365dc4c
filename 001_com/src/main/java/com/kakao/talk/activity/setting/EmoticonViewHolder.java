/*
 * Row holder that caches the icon and title views of one emoticon row.
 */
package com.kakao.talk.activity.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class EmoticonViewHolder {
    ImageView icon;
    TextView title;
}
