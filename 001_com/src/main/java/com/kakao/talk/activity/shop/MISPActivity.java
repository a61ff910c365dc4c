package com.kakao.talk.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseWebViewActivity;

public class MISPActivity extends BaseWebViewActivity {
  /**
   * Starts as false, so back asks for confirmation until something sets it to true.
   */
  boolean finishAllowed;

  @Override
  public final void onBackKeyEvent(KeyEvent event) {
    if(!finishAllowed) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);
      builder.setMessage(R.string.text_for_misp_cancel_confirm);
      builder.setPositiveButton(R.string.Yes, new MISPCancelFinishListener(this));
      builder.setNegativeButton(R.string.No, new MISPCancelListener(this));
      builder.show();
    } else {
      // When leaving is allowed, back walks the WebView history first and cancels the activity
      // only when there is no earlier page.
      if(webView.canGoBack()) {
        webView.goBack();
      } else {
        setResult(RESULT_CANCELED);
        super.onBackKeyEvent(event);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();

    // Without an intent the WebView is left unconfigured and nothing loads.
    if (intent == null) {
      return;
    }

    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.setWebViewClient(new MISPWebViewClient(this));
    webView.setWebChromeClient(new MISPWebChromeClient(this));

    try {
      webView.loadUrl(intent.getStringExtra("url"));
    } catch (Exception e) {
      Logger.error(e);
      dialogHelper.dismissProgress();
      DialogHelper.showDefaultMessageDialog();
    }
  }
}
