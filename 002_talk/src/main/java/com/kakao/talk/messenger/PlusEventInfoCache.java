/*
 * Caches event info per friend id and answers requests from that cache. loadEventInfo either sends
 * a request whose callback fills the map, or replies straight to the handler with the cached
 * entry. The single instance is created lazily and registered with the application as finishable.
 * onFinished clears the map and drops the instance, so the next getInstance starts empty.
 */
package com.kakao.talk.messenger;

import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.image.ResponseCallback;
import com.kakao.talk.image.ResponseHandler;
import com.kakao.talk.net.RequestSender;

import java.util.HashMap;
import java.util.Map;

public final class PlusEventInfoCache implements Finishable {
    /**
     * Event info per friend id. PlusEventInfoCallback fills it, and it is emptied on app finish.
     */
    Map<Long, PlusEventInfo> entries = new HashMap<Long, PlusEventInfo>();

    private static volatile PlusEventInfoCache instance;

    public final static PlusEventInfoCache getInstance() {
        if (instance == null) {
            synchronized (ContactStore.class) {
                if (instance == null) {
                    instance = new PlusEventInfoCache();
                    GlobalApplication app = GlobalApplication.getInstance();
                    app.addFinishable(instance);
                }
            }
        }
        return instance;
    }

    public final void loadEventInfo(ResponseHandler handler, Friend friend) {
        PlusEventInfo eventInfo = entries.get(friend.getFriendId());
        // A miss or an expired entry sends a request. PlusEventInfoCallback stores the result when
        // it arrives.
        if (eventInfo == null || eventInfo.hasExpired()) {
            RequestSender.getInstance();
            ResponseCallback callback = new PlusEventInfoCallback(this, handler, friend);
            RequestSender.sendLongIdRequest(callback, friend.getFriendId());
        } else {
            // A hit posts two messages to the handler: first one with what 0 and no object, then
            // one with what 2 and the entry as a JSON object.
            handler.sendMessage(Message.obtain(handler, 0, null));
            handler.sendMessage(Message.obtain(handler, 2, eventInfo.toJsonObject()));
        }
    }

    /**
     * Returns false when no entry is cached for the friend; otherwise sets the entry's updated
     * flag and returns true.
     */
    public final boolean setEntryFlag(long friendId, boolean updated) {
        PlusEventInfo eventInfo = entries.get(friendId);
        if (eventInfo == null) {
            return false;
        }
        eventInfo.updated = updated;
        return true;
    }

    @Override
    public final void onFinished() {
        instance = null;
        if (entries != null) {
            entries.clear();
        }
    }
}
