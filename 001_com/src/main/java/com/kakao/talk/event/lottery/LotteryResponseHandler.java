/*
 * Handles the server reply to a lottery application started from OtherLotteryItem. When the result
 * status is 0, it loads the returned URL into the item's open web dialog and marks the item as
 * applied. Both error paths close that dialog first. An error that handleLotteryError handles ends
 * there, and code -1101 (already applied) also marks the item as applied. Any other error goes to
 * the base handler.
 */
package com.kakao.talk.event.lottery;

import android.os.Message;
import android.widget.Button;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class LotteryResponseHandler extends ApiResponseHandler {

  final Button button;
  final OtherLotteryItem owner;

  LotteryResponseHandler(final OtherLotteryItem owner, final Button button) {
    this.owner = owner;
    this.button = button;
  }

  @Override
  public final boolean onResponse(final int id, final ResponseParser json) {
    final ReadableObject response = (ReadableObject) json;
    final int resultCode = response.getInt(Constants.KEY_RESULT_STATUS);
    if (resultCode == 0) {
      final String urlText = response.getString(Constants.KEY_RESULT_URL);
      if (owner.progressDialog != null) { owner.progressDialog.loadUrl(urlText); }
      OtherLotteryItem.markApplied(owner, button);
    }
    // The base handler still runs after a success, so its normal response processing is kept.
    return super.onResponse(id, response);
  }

  @Override
  public final boolean handleErrorCode(final String message, final int errorCode) {
    if (owner.progressDialog != null && owner.progressDialog.isShowing()) { owner.progressDialog.dismiss(); }
    if (OtherLotteryItem.handleLotteryError(message, errorCode)) {
      // 이미 응모한 경우
      if (errorCode == -1101) { OtherLotteryItem.markApplied(owner, button); }
      return true;
    } else {
      return super.handleErrorCode(message, errorCode);
    }
  }

  @Override
  public final boolean showErrorMessage(final Message msg) {
    if (owner.progressDialog != null && owner.progressDialog.isShowing()) { owner.progressDialog.dismiss(); }
    return super.showErrorMessage(msg);
  }
}
