package com.kakao.talk.messenger;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.RingtoneRegistry;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.chatlog.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.loco.Packet;
import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.ResultCallback;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.JsonResponseParser;
import com.kakao.talk.net.ResponseException;
import com.kakao.talk.device.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 채팅 메시지 수신 및 알림 처리
 */
public class ChatNotificationManager extends ContextHolder implements Finishable {

    /**
     * Lazily created singleton. onFinished clears it, so the next getInstance builds and registers
     * a new instance.
     */
    private static volatile ChatNotificationManager instance;
    public static final String NOTIFICATION_TAG = PrefKeys.CHAT_NOTIFICATION;
    int unreadCount = 0;
    private long latestMessagedAt = 0l;
    NotificationHelper notificationHelper;
    private long currentChatRoomId;
    private Handler handler;

    /**
     * Each instance registers itself for app finish, once per construction. Incoming LOCO packets
     * reach the app through loco.ChatMessageHandler, so no handler is registered for them here.
     */
    private ChatNotificationManager(Context context) {
        super(context);
        handler = new MessageHandler(this);
        notificationHelper = new NotificationHelper(context);

        GlobalApplication app = GlobalApplication.getInstance();
        app.addFinishable(this);
    }

    public static ChatNotificationManager getInstance() {
        if (instance == null) {
            synchronized (ChatNotificationManager.class) {
                // Checked again under the lock so that two threads cannot both construct and
                // register an instance.
                if (instance == null) {
                    instance = new ChatNotificationManager(GlobalApplication.getInstance());
                }
            }
        }
        return instance;
    }

    static void updateUnreadCount(long chatRoomId, int count) {
        // The badge count changes only for rooms that are not currently open.
        if (!ForegroundChecker.isChatRoomOpen(chatRoomId)) {
            BadgeCounter.getInstance();
            BadgeCounter.setUnreadCount(chatRoomId, count);
        }
    }

    /**
     * loco 패킷으로 받은 채팅로그를 저장하고 알림을 띄운다.
     */
    void showLocoNotification(Packet packet) throws ResponseException {
        ApiResponse body = packet.getBody();
        long chatRoomId = body.getLong(PrefKeys.CHAT_ID);
        String authorName;
        if (body.contains(PrefKeys.AUTHOR_NAME)) {
            authorName = body.getString(PrefKeys.AUTHOR_NAME);
        } else {
            authorName = null;
        }
        ChatLogRepository repository = new ChatLogRepository(body);
        ChatLog chatLog = repository.loadChatLog(chatRoomId);
        List<ChatLog> chatLogs = repository.loadChatLogs(chatRoomId);
        // The packet must carry either a single CHAT_LOG or a CHAT_LOGS list. With neither, it is
        // rejected.
        if (chatLog == null && chatLogs == null) {
            throw new ResponseException("Can not found chatLog");
        }
        // Posts the saves queued by both loads to TaskQueue, with no completion callback.
        repository.runTasks(null);
        List<ChatLog> receivedLogs;
        // The list wins when both are present. Assumes at least one log: the room id comes from
        // the first log, the save check uses the last.
        if (chatLogs == null) {
            receivedLogs = new ArrayList<ChatLog>();
            receivedLogs.add(chatLog);
        } else {
            receivedLogs = chatLogs;
        }
        long logChatRoomId = receivedLogs.get(0).getChatRoomId();
        // The notification task runs only when ChatLogStore.save accepts the last log.
        checkAndRun(logChatRoomId, receivedLogs.get(receivedLogs.size() - 1),
                new ChatLogLoadTask(this, logChatRoomId, packet, receivedLogs, authorName));
    }

    void notifyChatLogs(Packet packet, List<ChatLog> chatLogs, String authorName) {
        // Author, room and type all come from the last log, so the list must not be empty.
        ChatLog lastLog = chatLogs.get(chatLogs.size() - 1);
        long authorId = lastLog.getUserId();
        long chatRoomId = lastLog.getChatRoomId();
        MessageType messageType = lastLog.getMessageType();
        ChatRoom chatRoom = ChatRoomCache.getInstance().getRoom(chatRoomId);
        boolean pushAlert;
        if (chatRoom != null) {
            pushAlert = chatRoom.isNotifyEnabled();
            // 채팅방 멤버 중 보낸 사람이 있으면 그 이름을 쓴다.
            Iterator iterator = chatRoom.getMembers().iterator();
            while (iterator.hasNext()) {
                ChatMember member = (ChatMember) iterator.next();
                if (authorId == member.getUserId()) {
                    authorName = member.getNickname();
                    break;
                }
            }
        } else {
            // A room missing from the cache defaults to push alerts on.
            pushAlert = true;
        }
        BadgeCounter.getInstance();
        unreadCount = BadgeCounter.getTotalUnreadCount();
        Friend friend = ContactStore.getInstance().getFriend(authorId);
        String title;
        // A friend entry's name overrides both the member name and the packet's author name.
        if (friend != null) {
            title = friend.getName();
        } else {
            title = authorName;
        }
        String message = lastLog.getMessage();
        String text;
        if (ServerConfig.debuggable) {
            text = "[loco] " + message;
        } else {
            text = message;
        }
        System.currentTimeMillis();
        Uri soundUri = getSoundUri(AppPreferences.getInstance().getNotificationSound());
        boolean roomOpen = true;
        // Feed messages show no notification and leave roomOpen true. The unread count and the
        // packet re-post below are then skipped for them.
        if (messageType != MessageType.Feed) {
            if (!ForegroundChecker.isChatRoomOpen(chatRoomId)) {
                roomOpen = false;
            }
            BadgeCounter.getInstance();
            notificationHelper.notifyNewMessage(chatRoomId, title, text,
                    BadgeCounter.getTotalUnreadCount(), pushAlert, soundUri);
        }
        ChatLog latestLog = chatLogs.get(chatLogs.size() - 1);
        // Last author and log id are recorded for every message, and all setters run before
        // close().
        ChatRoomSession session = new ChatRoomSession(latestLog.getChatRoomId());
        session.updateLog(latestLog.getUserId(), latestLog.getId());
        if (!roomOpen) {
            BadgeCounter.getInstance();
            long latestChatRoomId = latestLog.getChatRoomId();
            ChatRoom latestRoom = ChatRoomCache.getInstance().getRoom(latestChatRoomId);
            int roomUnreadCount;
            if (latestRoom != null) {
                roomUnreadCount = latestRoom.getUnreadCount();
            } else {
                roomUnreadCount = 0;
            }
            session.setStatus(roomUnreadCount);
        }
        if (latestLog.getMessageType() != MessageType.Feed) {
            session.setText(latestLog.getMessage());
            session.setMode(latestLog.getCreatedAt());
        }
        session.close();
        PacketType method = packet.getMethod();
        // The packet is re-posted only for MESSAGE or WELCOME arriving in a room that is not open.
        if ((method == PacketType.MESSAGE || method == PacketType.WELCOME) && !roomOpen) {
            TaskQueue.getInstance().post(new PacketDispatchTask(this, packet));
        }
        // Dispatched for every packet, including Feed messages and open rooms.
        EventHub.getInstance().notifyWith(NOTIFICATION_TAG, packet);
    }

    void notifyPushMessage(JSONObject message) throws JSONException {
        long recipientId = message.getLong(PrefKeys.RECIPIENT_ID);
        // A push meant for another account is logged and dropped before any UI refresh.
        if (recipientId != Long.parseLong(AppPreferences.getInstance().getUserId())) {
            Logger.warnArgsDefault("recipientId mismath r: %s, u: %s", recipientId,
                    Long.parseLong(AppPreferences.getInstance().getUserId()));
            return;
        }
        MainTabActivity.refresh();
        long chatRoomId = message.getLong(PrefKeys.CHAT_ID);
        boolean pushAlert;
        // An explicit PUSH_ALERT in the message wins. Otherwise the room's setting is used, and an
        // unknown room counts as on.
        if (message.has(PrefKeys.PUSH_ALERT)) {
            pushAlert = message.getBoolean(PrefKeys.PUSH_ALERT);
        } else {
            ChatRoom chatRoom = ChatRoomCache.getInstance().getRoom(chatRoomId);
            if (chatRoom != null) {
                pushAlert = chatRoom.isNotifyEnabled();
            } else {
                pushAlert = true;
            }
        }
        BadgeCounter.getInstance();
        unreadCount = BadgeCounter.getTotalUnreadCount();
        long authorId = message.getLong(PrefKeys.AUTHOR_ID);
        Friend friend = ContactStore.getInstance().getFriend(authorId);
        String authorName;
        if (friend != null) {
            authorName = friend.getDisplayName();
        } else {
            authorName = message.getString(PrefKeys.AUTHOR_NAME);
        }
        String text = message.getString(PrefKeys.MESSAGE);
        message.getLong(PrefKeys.SENT_AT);
        String sound;
        if (message.has(PrefKeys.SOUND)) {
            sound = message.getString(PrefKeys.SOUND);
        } else {
            sound = null;
        }
        Uri soundUri = getSoundUri(sound);
        // Uses the total unread count captured above, and the message text with surrounding
        // whitespace trimmed.
        notificationHelper.notifyNewMessage(chatRoomId, authorName, text.trim(), unreadCount, pushAlert, soundUri);
        EventHub.getInstance().notifyWith(NOTIFICATION_TAG, message);
    }

    /**
     * Sets the room's unread count to 1 rather than adding to it. Feed messages and open rooms are
     * left alone. The list must not be empty.
     */
    static void markLatestUnread(List<ChatLog> chatLogs) {
        ChatLog lastLog = chatLogs.get(chatLogs.size() - 1);
        long chatRoomId = lastLog.getChatRoomId();
        if (lastLog.getMessageType() != MessageType.Feed && !ForegroundChecker.isChatRoomOpen(chatRoomId)) {
            BadgeCounter.getInstance();
            BadgeCounter.setUnreadCount(chatRoomId, 1);
        }
    }

    /**
     * r runs synchronously on the caller's thread, and only when save returns true.
     * currentChatRoomId changes only in that case. Returns whether r ran.
     */
    final boolean checkAndRun(long chatRoomId, ChatLog jsonChatLog, Runnable r) {
        boolean handled = false;
        if (ChatLogStore.getInstance().save(jsonChatLog)) {
            currentChatRoomId = chatRoomId;
            handled = true;

            ErrorReporter.report();

            // run
            r.run();
        }
        return handled;
    }

    static Uri getSoundUri(String soundLoc) {
        Uri soundUri = null;
        // Both null and "default" return null. Any other name is resolved through RingtoneRegistry.
        if (soundLoc != null && !soundLoc.equals("default")) {
            soundUri = RingtoneRegistry.getInstance().getRingtoneUri(soundLoc);
        }
        return soundUri;
    }

    public final void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public final void setLatestMessagedAt(long latestMessagedAt) {
        this.latestMessagedAt = latestMessagedAt;
        Logger.devArgs("latestMessagedAt set %s", this.latestMessagedAt);
    }

    /**
     * 푸시 메시지 수신
     *
     * @throws JSONException
     */
    public final void onPushMessage(final String rawMessage) throws JSONException {
        JSONObject message = new JSONObject(rawMessage);
        MessageType messageType = MessageType.fromValue(message.getInt(PrefKeys.MESSAGE_TYPE));
        // Feed pushes are ignored before any other field is read.
        if (messageType == MessageType.Feed) {
            return;
        }

        long chatRoomId = message.getLong(PrefKeys.CHAT_ID);
        // This local shadows the unreadCount field. It defaults to 1 when UNREAD_COUNT is absent,
        // and the field is not changed here.
        int unreadCount = 1;
        if (message.has(PrefKeys.UNREAD_COUNT)) {
            unreadCount = message.getInt(PrefKeys.UNREAD_COUNT);
        }

        ChatLog jsonChatLog = new ChatLog();
        jsonChatLog.readFrom(JsonResponseParser.parse(message));
        // Marked complete before checkAndRun hands it to ChatLogStore.save.
        jsonChatLog.markComplete();

        Runnable jsonMessageTask =
                new JsonMessageTask(this, chatRoomId, message, unreadCount);
        checkAndRun(chatRoomId, jsonChatLog, jsonMessageTask);

    }

    /** Answers a callback delivered to the handler (what 10) on the handler's thread. */
    static void handleCallback(ChatNotificationManager manager, ResultCallback callback) {
        manager.handler.post(new NotifySuccessTask(manager, callback));
    }

    public final Handler getHandler() {
        return handler;
    }

    public final int getUnreadCount() {
        return unreadCount;
    }

    public final long getCurrentChatRoomId() {
        return currentChatRoomId;
    }

    public final void clearCurrentChatRoomId() {
        // 0 is the cleared value that getCurrentChatRoomId returns afterwards.
        currentChatRoomId = 0l;
    }

    public final long getLatestMessagedAt() {
        return latestMessagedAt;
    }

    @Override
    public final void onFinished() {
        // Only the static reference is dropped. The next getInstance creates a new instance.
        instance = null;
    }
}
