/*
 * Chrome client that finishes the owning web view activity when the page closes its window. The
 * notification helper is handed to the base client.
 */
package com.kakao.talk.activity;

import android.webkit.WebView;

import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;

final class BaseWebViewChromeClient extends CommonWebChromeClient {
  final BaseWebViewActivity activity;

  BaseWebViewChromeClient(BaseWebViewActivity activity, NotificationHelper notificationHelper) {
    super(notificationHelper);

    this.activity = activity;
  }

  /**
   * From WebChromeClient
   *
   * @param window The WebView that was closed.
   */
  @Override
  public final void onCloseWindow(WebView window) {
    this.activity.finish();
  }
}
