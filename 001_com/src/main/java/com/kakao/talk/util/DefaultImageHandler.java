/*
 * Handles loadLoadingImage's request: success leaves the view untouched, and an error shows a
 * fixed fallback drawable and sets a transparent background, removing the loading background that
 * was set before the request.
 */
package com.kakao.talk.util;

import android.os.Message;
import android.widget.ImageView;

import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.R;

final class DefaultImageHandler extends BaseMessageHandler {
  final ImageView imageView;

  DefaultImageHandler(ImageView imageView) {
    this.imageView = imageView;
  }

  @Override
  public final boolean processMessage(Message message) {
    return true;
  }

  @Override
  public final boolean showErrorMessage(Message message) {
    imageView.setImageResource(R.drawable.default_image_image_view_img);
    imageView.setBackgroundColor(0);
    return true;
  }
}
