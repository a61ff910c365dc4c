/*
 * Fragment that inflates a web view layout with JavaScript and script-opened windows enabled, and
 * tears the web view down when the fragment's view is destroyed.
 */
package com.kakao.talk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

public class BaseWebFragment extends BaseDialogFragment {
  public NotificationHelper webDialogHelper;
  public WebView            webView;

  public BaseWebFragment() {}

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // super.onCreateView is not called here, so the inherited dialogHelper stays null. Use
    // webDialogHelper instead.
    View baseView = inflater.inflate(R.layout.webviewbase, null);
    this.webView = (WebView)baseView.findViewById(R.id.webview);
    // With the drawing cache off and not persisted, the web view keeps no cached bitmap of its
    // content.
    this.webView.setDrawingCacheEnabled(false);
    this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    this.webView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    // Created for each view, so it stays null until onCreateView has run.
    this.webDialogHelper = new NotificationHelper(activity);
    return baseView;
  }

  @Override
  public void onDestroyView() {
    // Teardown failures are only logged, so super.onDestroyView still runs. If a step throws
    // before the last line, webView is not cleared to null.
    try {
      this.webView.stopLoading();
      this.webView.clearCache(true);
      this.webView.destroyDrawingCache();
      this.webView.destroy();
      this.webView = null;
    } catch (Exception e) {
      Logger.warn(e);
    }
    super.onDestroyView();
  }
}
