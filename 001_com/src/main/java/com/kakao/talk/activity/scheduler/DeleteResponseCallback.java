/*
 * Handles a successful delete response: it removes the schedule named by the item from the list
 * activity, refreshes the activity's adapter, and returns whatever ApiResponseHandler.onSuccess
 * returns.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class DeleteResponseCallback extends ApiResponseHandler {
  final ConfirmDeleteListener parent;

  DeleteResponseCallback(final ConfirmDeleteListener parent) {
    super(true);
    this.parent = parent;
  }

  @Override
  public final boolean onSuccess(final ResponseParser response) {
    final ReadableObject object = (ReadableObject)response;
    // The removal must come before notifyDataSetChanged, so the redrawn list no longer holds the
    // item.
    parent.parent.adapter.scheduleActivity.removeSchedule(parent.parent.item.name);
    parent.parent.adapter.scheduleActivity.adapter.notifyDataSetChanged();
    return super.onSuccess((ResponseParser)object);
  }
}
