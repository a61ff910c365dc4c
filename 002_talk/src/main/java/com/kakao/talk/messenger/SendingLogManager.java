/*
 * Keeps in memory the chat sending logs that are not yet sent, as a process-wide singleton whose
 * set is sorted by the logs' own ordering. Creating the instance registers it to be finished with
 * the application and queues a refresh task on the database queue; each add queues a change task
 * there too. deleteByChatId and clearAll write to the chat_sending_logs table directly on the
 * caller's thread. Finishing, which clearAll also triggers, drops the singleton and empties the
 * set, so the next getInstance starts afresh.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.cache.TalkDatabase;
import com.kakao.talk.chatlog.ChatSendingLog;
import com.kakao.talk.chatlog.SendStatus;
import com.kakao.skeleton.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SendingLogManager implements Finishable {
    private static volatile SendingLogManager instance = null;
    /**
     * TreeSet finds and removes entries by compareTo, not equals. ChatSendingLog must therefore be
     * Comparable, and two logs that compare as equal count as one entry.
     */
    Set<ChatSendingLog> sendingLogs = new TreeSet<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance. The second check inside the lock stops two threads from each creating a manager
     * and registering it.
     */
    public static SendingLogManager getInstance() {
        SendingLogManager manager = instance;
        if (manager == null) {
            synchronized (SendingLogManager.class) {
                manager = instance;
                if (manager == null) {
                    manager = new SendingLogManager();
                    instance = manager;
                    GlobalApplication.getInstance().registerFinishable(manager);
                }
            }
        }
        return manager;
    }

    private SendingLogManager() {
        TaskQueue.getInstance().postDb(new SendingLogRefreshTask(this));
    }

    public final void addLog(ChatSendingLog chatSendingLog) {
        putLog(chatSendingLog, false);
    }

    /**
     * Same as addLog, but also notifies listeners with the log's chat id.
     */
    public final void addLogAndSave(ChatSendingLog chatSendingLog) {
        putLog(chatSendingLog, true);
    }

    /**
     * A Sent log leaves the set and any other status adds it. Either way a change task is queued.
     * With notifyListeners set, listeners are also notified with the chat id.
     */
    private void putLog(ChatSendingLog chatSendingLog, boolean notifyListeners) {
        if (chatSendingLog.getStatus() == SendStatus.Sent) {
            this.sendingLogs.remove(chatSendingLog);
        } else {
            this.sendingLogs.add(chatSendingLog);
        }
        if (notifyListeners) {
            EventHub.getInstance().notifyWith(ChatRoomPresenter.KEY_RECENT_PREF, Long.valueOf(chatSendingLog.getChatId()));
        }
        TaskQueue.getInstance().postDb(new SendingLogChangeTask(this, chatSendingLog));
    }

    public final void deleteByChatId(long chatId) {
        TalkDatabase.getInstance().getDatabase().delete("chat_sending_logs", "chat_id = " + chatId, null);
        // Matches are gathered first and removed afterwards, because removing from the TreeSet
        // while iterating it would throw ConcurrentModificationException.
        List<ChatSendingLog> removeList = new ArrayList<>();
        for (ChatSendingLog chatSendingLog : this.sendingLogs) {
            if (chatId == chatSendingLog.getChatId()) {
                removeList.add(chatSendingLog);
            }
        }
        this.sendingLogs.removeAll(removeList);
    }

    public final List getLogsByChatId(long chatId) {
        // Builds a new list in the set's sort order. It is sized for the whole set, so it never
        // has to grow.
        List list = new ArrayList(this.sendingLogs.size());
        for (ChatSendingLog chatSendingLog : this.sendingLogs) {
            if (chatId == chatSendingLog.getChatId()) {
                list.add(chatSendingLog);
            }
        }
        return list;
    }

    public final void clearAll() {
        Logger.warnArgsDefault("truncate %s", new Object[]{"chat_sending_logs"});
        TalkDatabase.getInstance().getDatabase().execSQL(String.format("DELETE FROM %s", new Object[]{"chat_sending_logs"}));
        onFinished();
    }

    @Override
    public final void onFinished() {
        // The field is cleared first, so a later getInstance builds and registers a new manager
        // even if clearing the set fails. Exceptions from clear are ignored.
        instance = null;
        try {
            if (this.sendingLogs != null) {
                this.sendingLogs.clear();
            }
        } catch (Exception e) {
        }
    }
}
