/*
 * Row click handler that toggles the selected schedule. Tapping the selected row clears
 * selectedId, tapping any other row selects it, and the adapter then redraws so getChildView can
 * expand or collapse the rows.
 */
package com.kakao.talk.activity.scheduler;

import android.view.View;

import org.apache.commons.lang3.StringUtils;

final class ItemSelectListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  final ScheduleItem item;

  ItemSelectListener(final ScheduleListAdapter adapter, final ScheduleItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(final View v) {
    // Items with a blank name are ignored, and the selection stays unchanged.
    if (StringUtils.isBlank(item.name)) {
      return;
    }

    if (item.name.equals(adapter.scheduleActivity.selectedId)) {
      adapter.scheduleActivity.selectedId = null;
    } else {
      adapter.scheduleActivity.selectedId = item.name;
    }

    adapter.notifyDataSetChanged();
  }
}
