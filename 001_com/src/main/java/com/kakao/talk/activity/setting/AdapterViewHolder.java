/*
 * Keeps one setting row's divider, icon and title views so SettingItemAdapter can reuse them.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AdapterViewHolder {
    View divider;
    ImageView icon;
    TextView title;
}
