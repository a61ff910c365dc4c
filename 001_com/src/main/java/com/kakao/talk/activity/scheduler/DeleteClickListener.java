/*
 * Click handler for a row's delete button that shows a confirmation AlertDialog.
 * ConfirmDeleteListener sends the deletion on OK, and CancelDialogListener just dismisses the
 * dialog.
 */
package com.kakao.talk.activity.scheduler;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.R;

final class DeleteClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  final ScheduleItem item;

  DeleteClickListener(final ScheduleListAdapter adapter, final ScheduleItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(final View v) {
    // Both button listeners receive this instance so they can reach its adapter and item.
    new AlertDialog.Builder(adapter.scheduleActivity.activity)
        .setMessage(R.string.schedule_confirm_delete)
        .setTitle(R.string.schedule_menu_delete)
        .setPositiveButton(R.string.OK, new ConfirmDeleteListener(this))
        .setNegativeButton(R.string.Cancel, new CancelDialogListener(this))
        .show();
  }
}
