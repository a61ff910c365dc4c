/*
 * Orders ScheduleItems by ascending startTime in milliseconds; refreshList sorts with it so items
 * on the same date end up next to each other.
 */
package com.kakao.talk.activity.scheduler;

import java.util.Comparator;

public final class ScheduleTimeComparator implements Comparator {
  final ScheduleListActivity activity;

  public ScheduleTimeComparator(final ScheduleListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int compare(final Object a, final Object b) {
    final ScheduleItem first = (ScheduleItem)a;
    final ScheduleItem second = (ScheduleItem)b;

    // Both items need a non-null startTime. Equal times compare as 0, so the stable sort keeps
    // their order.
    if (first.startTime.getTime() < second.startTime.getTime()) {
      return -1;
    } else if (first == second || first.startTime.getTime() == second.startTime.getTime()) {
      return 0;
    }

    return 1;
  }
}
