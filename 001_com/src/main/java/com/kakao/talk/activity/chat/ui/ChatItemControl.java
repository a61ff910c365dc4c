/*
 * Interface for chat item views: clear their state and accept a click listener.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

public interface ChatItemControl {
    void clearState();

    void setOnClickListener(View.OnClickListener onClickListener);
}
