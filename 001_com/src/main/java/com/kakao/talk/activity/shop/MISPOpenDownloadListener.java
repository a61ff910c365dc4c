/*
 * Dialog click handler that loads a fixed download page into the owning activity's web view.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class MISPOpenDownloadListener implements DialogInterface.OnClickListener {
  final MISPActivity activity;

  MISPOpenDownloadListener(MISPActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Both dialog and which are ignored, so any button using this listener triggers the same load.
    activity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
  }
}
