/*
 * Adds picture, progress, retry and content view slots to the shared holder; none of the getView
 * methods here assign them.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class ChatViewHolder extends ChatItemViewHolder {
    ImageView pictureView;
    ImageView pictureOverlay;
    ImageView pictureBadge;
    ProgressBar progressBar;
    ImageButton retryButton;
    View contentView;
}
