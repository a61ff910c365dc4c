/*
 * Hosts the chat log list of a chat room. It builds the list with a header that holds the loading
 * image and the report footer, binds notifications, and reacts to chat log events. On each event
 * it reloads the room's logs and then either keeps the scroll position, redraws the rows or jumps
 * to the bottom. Every transcript-mode change in this class goes through setTranscriptModeSafe,
 * which refuses auto-scroll while the scroll lock is locking. onCreateView must run before most
 * other methods, because it sets listView, scrollLock, chatRoomActivity and footerView.
 */
package com.kakao.talk.activity.chat;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.activity.chat.ui.ChatLogAdapter;
import com.kakao.talk.activity.chat.ui.LockState;
import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.activity.chat.ui.ScrollLockTimer;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.plusfriend.MessageSyncManager;

import java.util.ArrayList;
import java.util.Collection;

public final class ChatRoomFragment extends BaseDialogFragment {
    /**
     * Notification key under which a newly arrived chat log is announced to observers.
     */
    public static final String CHAT_ROOM_KEY = Constants.NEW_CHAT_LOG_KEY;
    /**
     * Posted once the fragment has built its list.
     */
    public static final String NOTIFICATION_FRAGMENT_READY = "ChatRoomFragment.NOTIFICATION_FRAGMENT_READY";
    protected ChatLogAdapter chatAdapter;
    /**
     * Application-wide handler; postRunnable schedules delayed list work on it.
     */
    protected Handler handler = GlobalApplication.getInstance().getHandler();
    ListView listView;
    /**
     * Taken from the activity's getOptionsMenuHandler in onCreateView. While it reports locking,
     * scrollToBottom does nothing and ALWAYS_SCROLL is refused.
     */
    ChatRoomMediaHandler scrollLock;
    ImageView loadingImage;
    /**
     * Set by a ChatLogCache update event and cleared by finishScrollBottom. onScrollBottom checks
     * it to finish the bottom scroll even before messages are loaded.
     */
    boolean pendingScrollBottom;
    /**
     * Timer started after an update event when the adapter finds a last-read position above 0.
     */
    ScrollLockTimer scrollTask;
    ChatRoomActivity chatRoomActivity;
    private FrameLayout contentLayout;
    private View footerView;
    /**
     * Rebuilt by checkSpammer unless a reporter that already has a report target exists and force
     * is false.
     */
    private ChatReportHelper spamReporter;

    /**
     * The bundle is stored with setArguments, so the fragment reads it later instead of through a
     * constructor.
     */
    public static ChatRoomFragment newInstance(Bundle bundle) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Logger.info(fragment.logPrefix("newInstance"), new Object[0]);
        Logger.debug(">>> ChatRoom - onCreate, bundle %s", bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs the runnable 200 ms later on the shared handler, wrapped in a ChatRoomRunnableTask that
     * also receives this fragment.
     */
    private void postRunnable(Runnable runnable) {
        this.handler.postDelayed(new ChatRoomRunnableTask(this, this, runnable), 200L);
    }

    /**
     * Position 0 is the header view once onCreateView has added it, so this is true while the
     * header is in view.
     */
    boolean isScrollTop() {
        return this.listView.getFirstVisiblePosition() == 0;
    }

    /**
     * Remembers the first visible position and turns off auto-scroll so reloaded rows do not move
     * the list. ListSelectionTask gets the old position and the increment 200 ms later; for
     * example, first visible 10 with increment 5 passes 10 and 5.
     */
    private void updateContentKeepScroll(int position) {
        Logger.debug("onContentChangedWithKeepScroll increment %s", Integer.valueOf(position));
        int i = this.listView.getFirstVisiblePosition();
        setTranscriptModeSafe(ListView.TRANSCRIPT_MODE_DISABLED);
        postRunnable(new ListSelectionTask(this, i, position));
    }

    /**
     * If messages are not loaded yet and no bottom scroll is pending, it only turns on
     * auto-scroll. Otherwise it clears messages, reloads and jumps to the last row.
     */
    void onScrollBottom() {
        Logger.verbose("===> onScrollBottom()");
        if (!this.chatRoomActivity.isMessagesLoaded() && !this.pendingScrollBottom) {
            setTranscriptModeSafe(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            return;
        }
        finishScrollBottom();
    }

    static void onScrollTop() {
        Logger.verbose("===> onScrollTop()");
    }

    /**
     * Returns without effect before the adapter exists. After a reload the loading image is
     * hidden.
     */
    final void updateContent() {
        if (this.chatAdapter == null) {
            return;
        }
        this.chatAdapter.reload();
        Logger.debug("updateContent");
        if (this.loadingImage != null) {
            this.loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the adapter, turns off auto-scroll and redraws the visible rows at once, then runs
     * InvalidateViewsRunnable 200 ms later.
     */
    final void invalidateContent() {
        Logger.verbose("invalidateViews");
        chatAdapter.reload();
        setTranscriptModeSafe(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.invalidateViews();
        postRunnable(new InvalidateViewsRunnable(this));
    }

    public final void onChatEvent(ChatRoomLoader loader) {
        if (this.chatAdapter != null) {
            this.chatAdapter.setDataSource(loader);
        }
    }

    /**
     * Without force, an existing reporter that has a target is kept. Otherwise a new helper is
     * built from the room. If construction throws or the helper finds no target, the footer is
     * hidden; if it does find one, the footer view is filled.
     */
    public final void checkSpammer(boolean force) {
        if (!force && this.spamReporter != null && this.spamReporter.hasReportTarget()) {
            Logger.debug("spamReporter spammer %s", new Object[] { this.spamReporter.getFirstSender() });
            return;
        }
        try {
            this.spamReporter = new ChatReportHelper(getChatRoom());
        } catch (Exception e) {
            Logger.error(e);
            hideFooter();
            return;
        }
        if (!this.spamReporter.hasReportTarget()) {
            hideFooter();
            return;
        }
        this.spamReporter.populateReportView(this, this.footerView);
    }

    /**
     * Skips when listView is still null, when the mode is unchanged, or when ALWAYS_SCROLL is
     * asked for while the scroll lock is locking. Other modes, such as DISABLED, are still applied
     * while locking.
     */
    public final void setTranscriptModeSafe(int transcriptMode) {
        if ((this.listView == null) || (this.listView.getTranscriptMode() == transcriptMode) || ((this.scrollLock.isLocking()) && (transcriptMode == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL))) {
            return;
        }
        Logger.debug("set mode %s", new Object[] { Integer.valueOf(transcriptMode) });
        this.listView.setTranscriptMode(transcriptMode);
    }

    /**
     * Runs synchronized on the fragment. Every event except ROOM_UPDATED reloads the room's logs
     * and compares counts and first and last ids. Example: before 20 and after 25 gives
     * contentChanged true. increment is 5 only when the old last id is greater than the new one,
     * and 0 otherwise. ROOM_UPDATED skips the reload with every flag false, so it ends in
     * invalidateContent or a bottom scroll, plus the spam check.
     */
    protected final void onChatLogEvent(String event) {
        synchronized (this) {
            if (getChatRoom() == null) {
                return;
            }
            int beforeSize = getChatRoom().getChatLogs().size();
            // A room-list update is ignored once logs are loaded; with zero logs it goes on and
            // fills the list.
            if (ChatRoomManager.chatRoomListUpdatedEvent.equals(event) && beforeSize > 0) {
                return;
            }
            Collection chatLogs;
            boolean contentChanged;
            int increment;
            boolean hasNewChatLog;
            if (!ChatRoomLoader.EVENT_ROOM_UPDATED.equals(event)) {
                long firstLogId = getChatRoom().getFirstLogId();
                long lastLogId = getChatRoom().getLastLogId();
                getChatRoom().reloadChatLogs();
                chatLogs = getChatRoom().getChatLogs();
                int afterSize = chatLogs.size();
                long newFirstLogId = getChatRoom().getFirstLogId();
                if (lastLogId > getChatRoom().getLastLogId()) {
                    increment = afterSize - beforeSize;
                } else {
                    increment = 0;
                }
                contentChanged = afterSize > beforeSize;
                hasNewChatLog = firstLogId < newFirstLogId;
                Logger.debug("before %s, after %s, contentChanged %s, isScrollBottom %s, hasNewChatLog %s", new Object[] { Integer.valueOf(beforeSize), Integer.valueOf(afterSize), Boolean.valueOf(contentChanged), Boolean.valueOf(isScrollBottom()), Boolean.valueOf(hasNewChatLog) });
            } else {
                chatLogs = null;
                beforeSize = 0;
                contentChanged = false;
                increment = 0;
                hasNewChatLog = false;
            }
            // Every update event marks a bottom scroll as pending, whether or not it announces
            // anything.
            if (ChatLogCache.updateEvent.equals(event)) {
                pendingScrollBottom = true;
                // announce a new message from another user while the list is not at the bottom
                if (beforeSize > 0 && contentChanged && !isScrollBottom() && hasNewChatLog && chatLogs != null && !chatLogs.isEmpty()) {
                    // The collection is copied into a list only to read its last element.
                    ChatLog lastChatLog = (ChatLog) new ArrayList<Object>(chatLogs).get(-1 + chatLogs.size());
                    if (!AppSettings.getInstance().isAccountId(lastChatLog.getUserId())) {
                        NotificationCenter.getInstance().notifyObservers(CHAT_ROOM_KEY, lastChatLog);
                    }
                }
            }
            // Away from the bottom, and for any event other than SCROLL_BOTTOM, the list keeps its
            // scroll when rows grew without hasNewChatLog or when the event is KEEP_SCROLL, and is
            // redrawn otherwise. At the bottom, or on SCROLL_BOTTOM, finishScrollBottom runs.
            if (!isScrollBottom() && !ChatRoomLoader.EVENT_SCROLL_BOTTOM.equals(event)) {
                if (contentChanged && !hasNewChatLog || ChatRoomLoader.EVENT_KEEP_SCROLL.equals(event)) {
                    updateContentKeepScroll(increment);
                } else {
                    invalidateContent();
                }
            } else {
                Logger.verbose("onScrollBottom");
                finishScrollBottom();
            }
            // On an update event while unlocked, the lock is set to Locking. A last-read position
            // above 0 starts the timer with UpdateChatItemsRunnable. Otherwise the lock becomes
            // Skipped before scrollToBottom, which returns early while the lock reports locking.
            if ((scrollLock.isUnlocked()) && (ChatLogCache.updateEvent.equals(event))) {
                scrollLock.setScrollLock(LockState.Locking);
                int lastReadPosition = chatAdapter.findLastReadPosition();
                if (lastReadPosition > 0) {
                    scrollTask = new ScrollLockTimer();
                    scrollTask.start(new UpdateChatItemsRunnable(this, lastReadPosition, listView));
                } else {
                    scrollLock.setScrollLock(LockState.Skipped);
                    scrollToBottom();
                }
            }
            if ((ChatLogCache.updateEvent.equals(event)) || (ChatRoomLoader.EVENT_ROOM_UPDATED.equals(event))) {
                checkSpammer(false);
            }
        }
    }

    /**
     * Counts as empty both before the adapter exists and when it has no rows.
     */
    public final boolean isListEmpty() {
        return (this.chatAdapter == null) || (this.chatAdapter.getCount() == 0);
    }

    public final long getLastLogId() {
        return getChatRoom().getLastLogId();
    }

    /**
     * Returns null while the fragment has no activity. Otherwise it asks the chat room activity
     * for its loader.
     */
    public final ChatRoomLoader getChatRoom() {
        if (this.activity == null) {
            return null;
        }
        return ((ChatRoomActivity) this.activity).getChatRoomManager();
    }

    /**
     * Also true when no row is visible (last visible position below 0). For example, with count
     * 30, last visible 29 counts as bottom. It returns false while listView is null.
     */
    public final boolean isScrollBottom() {
        if (this.listView != null) {
            int i = this.listView.getLastVisiblePosition();
            if ((i < 0) || (-1 + this.listView.getCount() == i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the header animation only when the room reports new chat logs. The animation starts
     * on the UI thread.
     */
    public final void startLoadingAnimationIfNeeded() {
        if ((this.loadingImage != null) && (getChatRoom().hasNewChatLog())) {
            this.activity.runOnUiThread(new LoadingAnimationStarter(this, this, (AnimationDrawable) this.loadingImage.getDrawable()));
        }
    }

    /**
     * Same as the method above but without the new-log check.
     */
    public final void startLoadingAnimation() {
        if (this.loadingImage == null) {
            return;
        }
        AnimationDrawable animation = (AnimationDrawable) this.loadingImage.getDrawable();
        this.activity.runOnUiThread(new LoadingAnimationStarter(this, this, animation));
    }

    /**
     * Order matters: messages are cleared and the adapter reloaded before the jump, so the last
     * row exists when it is selected. The pending flag is cleared last.
     */
    public final void finishScrollBottom() {
        this.chatRoomActivity.clearMessages();
        updateContent();
        scrollToBottom();
        this.pendingScrollBottom = false;
    }

    /**
     * An increment of 0 makes the keep-scroll task restore only the old first visible position.
     */
    public final void refreshContentFromTop() {
        updateContentKeepScroll(0);
    }

    /**
     * Selects the last row only when the list has more rows than header views. For example, with 1
     * header and count 1 nothing is selected, but auto-scroll is still requested. While the lock
     * reports locking it returns before auto-scroll too. ChatListScrollRunnable follows 200 ms
     * later.
     */
    public final void scrollToBottom() {
        if (this.listView == null) {
            return;
        }
        int i = this.listView.getCount();
        if (i > this.listView.getHeaderViewsCount()) {
            if (this.scrollLock.isLocking()) {
                Logger.verbose("skip scrollBottom cause scrolllocking");
                return;
            }
            Logger.debug("scrollBottom to %s", new Object[] { Integer.valueOf(i - 1) });
            this.listView.setSelection(-1 + this.listView.getCount());
            postRunnable(new ChatListScrollRunnable(this, this.listView));
        }
        setTranscriptModeSafe(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    /**
     * The footer is the report area inside the list header, found in onCreateView.
     */
    public final void hideFooter() {
        this.footerView.setVisibility(View.GONE);
    }

    /**
     * Order matters here: scrollLock and chatRoomActivity are set first, because
     * setTranscriptModeSafe and other methods read them. The header with its footer and loading
     * image exists only when the room is non-null; otherwise an error is logged and sending is
     * reset. The adapter gets its data source and reloads before it is attached. Notifications are
     * bound next, and the ready notification is posted last.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.chatRoomActivity = ((ChatRoomActivity) this.activity);
        this.scrollLock = this.chatRoomActivity.getOptionsMenuHandler();
        this.contentLayout = ((FrameLayout) inflater.inflate(R.layout.chat_room_fragment, null));
        this.listView = ((ListView) this.contentLayout.findViewById(R.id.chat_list));
        this.chatAdapter = new ChatLogAdapter(this.activity);
        this.chatAdapter.setSingleTapListener(new MenuButtonClickListener(this));
        this.listView.setOnTouchListener(new ChatTouchListener(this));
        FrameLayout contentLayout = this.contentLayout;
        ChatRoom chatRoom = getChatRoom().getChatRoom();
        if (chatRoom != null) {
            View headerView = inflater.inflate(R.layout.chat_list_header, null);
            this.footerView = headerView.findViewById(R.id.rl_report);
            this.footerView.setVisibility(View.GONE);
            this.loadingImage = ((ImageView) headerView.findViewById(R.id.loading_image));
            this.loadingImage.setVisibility(View.GONE);
            this.listView.addHeaderView(headerView);
            setTranscriptModeSafe(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            // Unread messages in a room being opened cancel the pending message notification.
            if (chatRoom.getUnreadCount() > 0) {
                this.dialogHelper.cancelMessageNotification();
            }
        } else {
            Logger.error(new Exception("ChatRoom is null"));
            this.scrollLock.resetSending();
        }
        this.chatAdapter.setDataSource(getChatRoom());
        this.chatAdapter.reload();
        this.listView.setAdapter(this.chatAdapter);
        this.listView.setOnScrollListener(new ChatScrollListener(this));
        bindNotification(ChatRoomLoader.EVENT_KEEP_SCROLL, new ChatRoomKeepScrollHandler(this, this));
        bindNotification(ChatRoomLoader.EVENT_SCROLL_BOTTOM, new ChatRoomScrollBottomHandler(this, this));
        // the room's members synced (MemberBroadcastRunnable): the bubbles are drawn with them
        bindNotification(MessageSyncManager.logTag, new ChatRoomInvalidateHandler(this));
        bindNotification(ChatLogAdapter.EVENT_READ_STATE, new ReadStateObserver(this));
        bindNotification(ChatRoomActivity.redrawNotification, new ChatRoomInvalidateHandler(this));
        NotificationCenter.getInstance().notifyWithoutData(NOTIFICATION_FRAGMENT_READY);
        return this.contentLayout;
    }

    /**
     * Only delegates to the parent.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * When the window gets focus back, a list left at the bottom follows new rows again.
     */
    public final void onWindowFocused() {
        if (isScrollBottom()) {
            setTranscriptModeSafe(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }

    /**
     * Reads the handler from the activity on each call instead of returning the scrollLock field.
     */
    public final ChatRoomMediaHandler getScrollLock() {
        return this.chatRoomActivity.getOptionsMenuHandler();
    }
}
