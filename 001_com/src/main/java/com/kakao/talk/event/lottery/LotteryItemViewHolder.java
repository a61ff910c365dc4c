/*
 * Adds the lottery bubble's thumbnail and action button to the common chat views, and keeps the
 * item the holder was created for.
 */
package com.kakao.talk.event.lottery;

import android.widget.Button;
import android.widget.ImageView;

import com.kakao.talk.activity.chat.ui.ChatItemViewHolder;

public final class LotteryItemViewHolder extends ChatItemViewHolder {

  ImageView thumbnail;
  Button actionButton;

  final BaseLotteryItem item;

  protected LotteryItemViewHolder(final BaseLotteryItem item) {
    this.item = item;
  }


}
