/*
 * Positive-button handler for the delete confirmation dialog. It dismisses the dialog and calls
 * ApiClient.deleteSchedule with the item's name and the list activity's scheduleId, and
 * DeleteResponseCallback receives the response.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

import com.kakao.talk.url.ApiClient;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
  final DeleteClickListener parent;

  ConfirmDeleteListener(final DeleteClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int whichButton) {
    dialog.dismiss();
    final DeleteResponseCallback scheduleResponseCallback = new DeleteResponseCallback(this);
    ApiClient.deleteSchedule(scheduleResponseCallback, parent.item.name, parent.adapter.scheduleActivity.scheduleId);
  }
}
