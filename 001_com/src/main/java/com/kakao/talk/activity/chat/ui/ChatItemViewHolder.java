package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views bound by buildView for non-feed rows; any of them may be null when the layout lacks it.
 */
public class ChatItemViewHolder extends ChatViewHolderBase {
    public ImageView profileImage;
    public TextView  nicknameView;
    public View      infoBox;
    public TextView  timeView;
    public TextView  countView;
}
