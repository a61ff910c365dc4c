/*
 * Button listener for app link messages that first tries to open the Android execute URL parsed
 * into the owner's share info, then falls back in order to an install prompt, the message's own
 * url, or a plain notice. The owner view must have parsed an Android metainfo entry before a tap,
 * since every url comes from its fields.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.skeleton.log.Logger;

final class InstallClickListener implements View.OnClickListener {
    final AppLinkItemView owner;
    final Activity activity;

    InstallClickListener(AppLinkItemView owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The execute URL is stored in the share info's imageUrl field by AppLinkItemView.
        Intent apk = new Intent("android.intent.action.VIEW", Uri.parse(owner.osInfo.imageUrl));
        // NEW_TASK is needed because this intent is started from the application context, not an
        // activity.
        apk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (IntentUtils.isIntentAvailable(GlobalApplication.getInstance(), apk))
            GlobalApplication.getInstance().startActivity(apk);

        else {
            String installUrl = owner.osInfo.url;
            Logger.debug((new StringBuilder()).append("++ installUrl : ").append(installUrl).toString());
            // Install prompt: the message is filled with the sender's display name and the app
            // name, and the install button runs OpenLinkRunnable with this listener.
            if (installUrl != null && !installUrl.equals("")) {
                String fmt = activity.getString(R.string.error_message_for_uninstalled_msg);
                Object objs[] = new Object[2];
                objs[0] = owner.getDisplayName();
                objs[1] = owner.appName;
                String msg = String.format(fmt, objs);
                NotificationHelper dlg = new NotificationHelper(activity);
                dlg.showCustomButtonDialog(msg, new OpenLinkRunnable(this), activity.getString(R.string.confirm_btn_install), activity.getString(R.string.confirm_btn_close));
            } else
                if (owner.url != null && !owner.url.equals("")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(owner.url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    String fmt = activity.getString(R.string.error_message_for_uninstalled_msg);
                    Object objs[] = new Object[2];
                    objs[0] = owner.getDisplayName();
                    objs[1] = owner.appName;
                    String msg = String.format(fmt, objs);
                    NotificationHelper dlg = new NotificationHelper(activity);
                    dlg.showMessage(msg);
                }
        }
    }
}
