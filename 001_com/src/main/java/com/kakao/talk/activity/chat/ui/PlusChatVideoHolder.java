/*
 * Video row widgets: a thumbnail with download and play icons, plus caption and duration labels,
 * filled by PlusChatVideoItem.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class PlusChatVideoHolder extends ChatItemViewHolder {
    ImageView downloadIcon;
    ImageView thumbnailView;
    TextView captionText;
    TextView durationText;
    ImageView playIcon;
}
