/*
 * Shows the shop page in a WebView. onCreate installs MyShopWebViewClient and a
 * CommonWebChromeClient, then loadShopPage posts the default session parameters to the URL from
 * UrlFactory.getFaqUrl() behind a progress dialog. MyShopWebViewClient starts a screen with
 * request code 0, and a RESULT_OK for that code reloads the page.
 */
package com.kakao.talk.activity.shop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.plusfriend.SessionParamsBuilder;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;

@TargetApi(5)
public class MyShopActivity extends BaseWebViewActivity {

  /**
   * Shows a cancelable progress dialog first; any failure to start the post hides it and shows a
   * network error, so the spinner is not left up.
   */
  private void loadShopPage() {
    dialogHelper.showProgress(R.string.text_for_progress, true);
    SessionParamsBuilder.getInstance();
    try {
      webView.postUrl(UrlFactory.getFaqUrl(), SessionParamsBuilder.buildDefaultParams());
    } catch (Exception e) {
      Logger.error(e);
      dialogHelper.dismissProgress();
      NotificationHelper.showNetworkError();
    }
  }

  @Override
  public final void onBackKeyEvent(final KeyEvent event) {
    // Back walks the WebView history first; the base class handles the key only when there is no
    // earlier page.
    if(webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackKeyEvent(event);
    }
  }

  @Override
  public final String getUrl() {
    return "G001";
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Anything but RESULT_OK is ignored, and among OK results only request code 0 reloads the
    // page.
    if(resultCode != RESULT_OK) {
      return;
    }

    switch(requestCode) {
      case 0:loadShopPage();
        break;
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    webView.setWebViewClient(new MyShopWebViewClient(this));
    webView.setWebChromeClient(new CommonWebChromeClient(dialogHelper));

    loadShopPage();
  }

  @Override
  protected void onResume() {
    super.onResume();
    PassLockActivity.launchIfLocked(this);
  }
}
