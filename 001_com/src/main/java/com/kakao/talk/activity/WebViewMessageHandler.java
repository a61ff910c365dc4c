/*
 * Message handler that puts response HTML into the web view activity and dismisses both the base
 * handler's progress and the activity's progress.
 */
package com.kakao.talk.activity;

import android.os.Message;

import com.kakao.talk.net.BaseMessageHandler;

final class WebViewMessageHandler extends BaseMessageHandler {
  final BaseWebViewActivity activity;

  WebViewMessageHandler(BaseWebViewActivity activity) {
    this.activity = activity;
  }

  /**
   * Loads the received HTML into the activity's web view.
   */
  @Override
  public final boolean processMessage(Message msg) {
    // A non-string payload or a null web view is skipped, yet true is still returned.
    if ((this.activity.webView != null) && (msg.obj instanceof String)) {
      // requestUrl from the base handler serves as both the base URL and the history URL, so
      // relative links resolve against the request address.
      this.activity.webView.loadDataWithBaseURL(this.requestUrl, (String)msg.obj, null, "UTF-8", this.requestUrl);
    }
    return true;
  }

  @Override
  protected final void dismissProgress(Message msg) {
    super.dismissProgress(msg);
    this.activity.dialogHelper.dismissProgress();
  }
}
