/*
 * Error handler for ProfileImageLoader's error-aware loads: it passes the caller's Handler to the
 * base class and, on error, can resize the view to wrap-content and show an error drawable.
 */
package com.kakao.talk.util;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.kakao.talk.net.BaseMessageHandler;

final class WrapContentErrorHandler extends BaseMessageHandler {
  final boolean wrapContent;
  final ImageView imageView;
  final int errorResId;
  
  WrapContentErrorHandler(Handler handler, boolean wrapContent, ImageView imageView, int errorResId) {
    super(handler);
    this.wrapContent = wrapContent;
    this.imageView = imageView;
    this.errorResId = errorResId;
  }
  
  @Override
  public final boolean processMessage(Message message) {
    return true;
  }
  
  @Override
  public final boolean showErrorMessage(Message message) {
    // loadImage passes false and keeps its given size; loadSizedImage and
    // loadImageWithErrorResource pass true.
    if (wrapContent) {
      LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = LayoutParams.WRAP_CONTENT;
      layoutParams.height = LayoutParams.WRAP_CONTENT;
      imageView.setLayoutParams(layoutParams);
    }
    
    // Only positive ids are applied, so 0 or -1 leaves whatever the view already shows.
    if (errorResId > 0) {
      imageView.setImageResource(errorResId);
    }
    
    return true;
  }
}
