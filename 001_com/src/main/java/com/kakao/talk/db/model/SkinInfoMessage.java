/*
 * Chat log for skin info that looks up its config entry in a revision list shared by all instances
 * and cached statically. getSkinInfo reloads that cache whenever the app settings report a higher
 * revision number than the cached one. getMessage always shows the undefined-chatlog text.
 */
package com.kakao.talk.db.model;

import android.content.res.Resources;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.loco.ConfigEntry;
import com.kakao.talk.loco.ConfigList;

public final class SkinInfoMessage extends ChatLog {
    /**
     * Static cache of the revision config list; volatile so that a reload made on one thread is
     * seen by the others.
     */
    private static volatile ConfigList    s;
    /**
     * Revision number of the cached list; it is compared with the current settings to decide
     * whether a reload is needed.
     */
    private static volatile int           v = AppSettings.getInstance().getRevisionNumber();

    static {
        s = AppSettings.getInstance().getRevisionInfo();
    }

    public final ConfigEntry getSkinInfo() {
        // A reload happens only when the revision grows; an equal or lower number keeps the cached
        // list.
        if (AppSettings.getInstance().getRevisionNumber() > v) {
            synchronized (SkinInfoMessage.class) {
                s = AppSettings.getInstance().getRevisionInfo();
                v = AppSettings.getInstance().getRevisionNumber();
            }
        }
        // The entry is keyed by this chat log's type.
        return s.get(getType());
    }

    @Override
    public String getMessage() {
        // This literal is what the method returns if the resource lookup below throws.
        String message = "Unsupported";
        Resources r = GlobalApplication.getInstance().getResources();
        try {
            message = r.getString(R.string.message_for_undefined_chatlog);
        } catch (Resources.NotFoundException e) {
        }
        return message;
    }
}
