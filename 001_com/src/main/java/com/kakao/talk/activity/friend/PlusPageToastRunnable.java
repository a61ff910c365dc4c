/*
 * Task that sets the plus page screen's title to the plus_chat_informed_block_of_plus_page string
 * resource.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.R;

final class PlusPageToastRunnable implements Runnable {
    final PlusPageWebActivity activity;

    PlusPageToastRunnable(PlusPageWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setTitleText(activity.getString(R.string.plus_chat_informed_block_of_plus_page));
    }
}
