/*
 * Server callback for a talk-search toggle. It captures the activity, the item and the target
 * state at creation. Only on success does it set the item, store the flag in the database and
 * redraw the list, so otherwise the row keeps its state.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ToggleStateCallback extends ApiResponseHandler {
    final SettingActivity activity;
    final boolean checked;
    final SettingChildItem item;

    ToggleStateCallback(SettingActivity activity, SettingChildItem item, boolean checked) {
        super(true);
        this.activity = activity;
        this.item = item;
        this.checked = checked;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        this.item.setChecked(this.checked);
        this.activity.database.setTalkSearchEnabled(this.checked);
        this.activity.adapter.notifyDataSetChanged();
        return true;
    }
}
