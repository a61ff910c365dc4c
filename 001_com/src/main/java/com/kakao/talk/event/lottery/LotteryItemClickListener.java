/*
 * Forwards a tap on a lottery bubble's action button to the item's onButtonClick, together with
 * the activity captured when the view was bound.
 */
package com.kakao.talk.event.lottery;

import android.app.Activity;
import android.view.View;

final class LotteryItemClickListener implements View.OnClickListener {

  final BaseLotteryItem item;
  final Activity activity;

  LotteryItemClickListener(final BaseLotteryItem item, final Activity activity) {
    this.item = item;
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    item.onButtonClick(activity, v);
  }
}
