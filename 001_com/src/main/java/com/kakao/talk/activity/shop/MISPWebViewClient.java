package com.kakao.talk.activity.shop;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;

final class MISPWebViewClient extends WebViewClient {
  final MISPActivity activity;

  MISPWebViewClient(MISPActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
    // Always resends, so a reloaded POST page is submitted again without asking the user.
    resend.sendToTarget();
  }

  public final void onPageFinished(WebView view, String url) {
    Logger.debug("===> onPageFinished %s", url);
  }

  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean stayHere;
    Logger.debug("shouldOverrideUrlLoading %s", url);
    try {
      if(url.startsWith("market://")) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        activity.startActivity(intent);
        stayHere = true;
      } else if(url.startsWith("app://kakaotalk/")) {
        // Returning true keeps the WebView from loading the app scheme itself; nothing else
        // happens for these links.
        stayHere = true;
      } else if(url.startsWith("ispmobile://")) {
        activity.finishAllowed = false;
        try {
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
          activity.startActivity(intent);
          stayHere = true;
        } catch(ActivityNotFoundException e) {
          // The ISP app is missing: offer to install it
          view.loadData("<html><body></body></html>", "text/html", "UTF-8");
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setMessage(R.string.text_for_misp_install_confirm);
          builder.setCancelable(false);
          builder.setPositiveButton(R.string.Yes, new MISPOpenDownloadListener(activity));
          builder.setNegativeButton(R.string.No, new MISPDismissFinishListener(activity));
          builder.create().show();
          stayHere = true;
        }
      } else {
        stayHere = false;
      }
    } catch(ActivityNotFoundException e) {
      Logger.error(e);
      stayHere = false;
    }
    Object[] params = new Object[1];
    params[0] = stayHere;
    Logger.debug("shouldOverrideUrlLoading stayHere %s", params);
    return stayHere;
  }
}
