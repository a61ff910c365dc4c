/*
 * ResultTask whose run applies its result drawable as the background of one activity view through
 * BaseCompatibility. result is read only when run, so a loader that fills a ResultTask, such as
 * ChatRoomBackgroundLoader, must write it first.
 */
package com.kakao.talk.activity.chat;

import android.graphics.drawable.Drawable;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.util.ResultTask;

final class InputBarBackgroundTask extends ResultTask<Drawable> {
    final ChatRoomActivity activity;

    InputBarBackgroundTask(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(this.activity.findViewById(R.id.chat_room_drawable_task2_view), this.result);
    }
}
