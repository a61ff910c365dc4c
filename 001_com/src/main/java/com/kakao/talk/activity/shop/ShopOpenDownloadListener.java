package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

/**
 * "Yes" in the ISP install dialog of the gift shop: opens the ISP app's download page.
 */
final class ShopOpenDownloadListener implements DialogInterface.OnClickListener {
  final ShopActivity activity;

  ShopOpenDownloadListener(ShopActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
  }
}
