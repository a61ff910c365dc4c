package com.kakao.talk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.talk.widget.CustomToast;

/**
 * The in-app banner for a message that arrives while the app is in front: title and text at the
 * top of the screen. A banner still showing is replaced by the new one.
 */
final class InAppNotificationRunnable implements Runnable {
    final Context context;
    final String title;
    final String text;
    final boolean generic;
    final String type;
    final String url;

    InAppNotificationRunnable(Context context, String title, String text, boolean generic, String type, String url) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.generic = generic;
        this.type = type;
        this.url = url;
    }

    @Override
    public final void run() {
        Context current = ActivityStatusManager.getInstance().getCurrentActivity();
        CustomToast toast = new CustomToast(current != null ? current : this.context);
        if (NotificationHelper.toast != null && NotificationHelper.toast.isShowing()) {
            NotificationHelper.toast.cancel();
        }
        Toast text = Toast.makeText(this.context, this.title == null ? this.text : this.title + "\n" + this.text, Toast.LENGTH_SHORT);
        toast.setView(text.getView());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        NotificationHelper.toast = toast;
        toast.show();
    }
}
