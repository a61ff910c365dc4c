/*
 * Chrome client for MISPActivity that reuses CommonWebChromeClient and hands it the activity's
 * dialogHelper.
 */
package com.kakao.talk.activity.shop;

import com.kakao.talk.widget.CommonWebChromeClient;

final class MISPWebChromeClient extends CommonWebChromeClient {
  final MISPActivity activity;

  public MISPWebChromeClient(MISPActivity activity) {
    super(activity.dialogHelper);
    this.activity = activity;
  }
}
