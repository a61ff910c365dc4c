/*
 * Abstract contract for one chat list row: its category, adapter view type, view creation or
 * reuse, preparation and click handling.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

public abstract class ChatItem {

    protected abstract ChatItemType getCategory();
    public abstract int getViewType();
    public abstract View getView(Activity activity, View convertView);
    protected abstract void prepare(Activity activity);
    protected abstract OnClickListener getClickListener(Activity activity);
}
