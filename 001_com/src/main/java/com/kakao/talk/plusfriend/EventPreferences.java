/*
 * Singleton preferences store under its own name, holding an event id and an enabled flag that are
 * read and written through the CachedPreferences put and get helpers.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.device.CachedPreferences;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;

public class EventPreferences extends CachedPreferences implements Action {
    private static volatile EventPreferences instance;

    private EventPreferences() {
        super("KakaoTalk.event.perferences");
    }

    /**
     * Double-checked creation registers the instance as a disposable; its run clears the field so
     * the next call makes a new instance.
     */
    public static EventPreferences getInstance() {
        if (instance == null) {
            synchronized (EventPreferences.class) {
                if (instance == null) {
                    instance = new EventPreferences();
                    GlobalApplication.getInstance().addDisposable(instance);
                } else {
                    return instance;
                }
            }
        }
        return instance;
    }

    public final void setEventId(String eventId) {
        put(Constants.EVENT_ID, eventId);
    }

    public final void setEventEnabled(boolean enable) {
        put(Constants.EVENT_ENABLED, enable);
    }

    public final boolean isEventEnabled() {
        // Reported as enabled unless false has been stored.
        return getBoolean(Constants.EVENT_ENABLED, true);
    }

    public final String getEventId() {
        // Returns an empty string when no id has been stored.
        return getString(Constants.EVENT_ID, "");
    }

    @Override
    public final void run() {
        instance = null;
    }
}
