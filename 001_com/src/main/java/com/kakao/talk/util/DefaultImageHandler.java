package com.kakao.talk.util;

import android.os.Message;
import android.widget.ImageView;

import com.kakao.talk.net.BaseMessageHandler;

final class DefaultImageHandler extends BaseMessageHandler {
  final ImageView imageView;

  DefaultImageHandler(ImageView imageView) {
    this.imageView = imageView;
  }

  @Override
  public final boolean processMessage(Message message) {
    return true;
  }

  /**
   * On error shows a fixed image and clears the background that loadLoadingImage set.
   */
  @Override
  public final boolean showErrorMessage(Message message) {
    imageView.setImageResource(2130838010);
    imageView.setBackgroundColor(0);
    return true;
  }
}
