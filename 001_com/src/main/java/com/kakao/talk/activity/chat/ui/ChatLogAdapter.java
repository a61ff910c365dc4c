/*
 * List adapter for a chat room. It shows stored chat logs followed by logs still being sent, and
 * both lists are pulled from a ChatRoomLoader on reload. Each position maps to an item, the loader
 * supplies the ChatItemView for that item, and the item view builds or reuses the row. Rows get a
 * gesture detector that routes taps to the single-tap and top or bottom double-tap listeners held
 * here. setDataSource must come before reload fills the lists and before rows are requested.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.plusfriend.ChatRoomLoader;

public final class ChatLogAdapter extends BaseAdapter {
    public static final String TAG_CHAT_LOG = Constants.TAG_CHAT_LOG;
    public static final String EVENT_READ_STATE = Constants.EVENT_READ_STATE;

    /*
     * 탭 리스너.
     * 더블탭은 탭의 Y좌표가 화면 높이의 절반보다 위인지 아래인지에 따라
     * topDoubleTapListener와 bottomDoubleTapListener로 나눠서 처리한다.
     */
    OnClickListener singleTapListener;
    OnClickListener topDoubleTapListener;
    OnClickListener bottomDoubleTapListener;

    /**
     * Both lists start empty, so getCount returns 0 before the first reload.
     */
    List<ChatLog> chatLogs = new ArrayList<ChatLog>(0);
    List<ChatSendingLog> sendingLogs = new ArrayList<ChatSendingLog>(0);
    ChatRoomLoader dataSource;
    Activity activity;

    public ChatLogAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing until a data source is set. Otherwise it replaces both lists from the loader
     * and tells the list to redraw.
     */
    public final void reload() {
        if (dataSource == null) {
            return;
        }

        chatLogs = dataSource.getChatLogs();
        sendingLogs = dataSource.getPendingChatLogs();

        Logger.debug("chatLogs size %s, chatSendingLogs size %s", chatLogs.size(), sendingLogs.size());

        notifyDataSetChanged();
    }

    public final void setSingleTapListener(OnClickListener l) {
        this.singleTapListener = l;
    }

    public final void setDataSource(ChatRoomLoader dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Returns the index of the LastRead entry whose id matches the loader's last read id, scanning
     * stored logs only. With a positive id and no match it returns the last index, for example 4
     * for five logs. It returns -1 when the id is zero or less, when there is no data source, or
     * when the list is empty.
     */
    public final int findLastReadPosition() {
        if (chatLogs == null || dataSource == null) {
            return -1;
        }
        int position = -1;
        long lastReadLogId = dataSource.getLastReadLogId();
        if (lastReadLogId > 0) {
            for (ChatLog chatLog : chatLogs) {
                ++position;

                // Only LastRead marker entries are compared, but every entry advances the
                // position.
                if (chatLog.getChatLogType() != MessageType.LastRead) {
                    continue;
                }

                if (chatLog.getId() == lastReadLogId) {
                    return position;
                }
            }
            // 일치하는 항목이 없으면 마지막 위치를 돌려준다
            return position;
        }

        return -1;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list does not treat taps as item clicks; taps
        // reach rows through each row's gesture listener instead.
        return false;
    }

    @Override
    public final int getCount() {
        return chatLogs.size() + sendingLogs.size();
    }

    @Override
    public final Object getItem(int position) {
        // Stored logs come first, then sending logs. With 3 stored and 2 sending, position 4 maps
        // to sendingLogs index 1.
        return (position < chatLogs.size()) ? chatLogs.get(position) : sendingLogs.get(position - chatLogs.size());
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        // The view type count is the number of ChatMessageType values; item views return codes of
        // those types.
        return ChatMessageType.values().length;
    }

    @Override
    public final int getItemViewType(int position) {
        Object item = getItem(position);
        ChatItemView view = dataSource.getViewFor(item);
        // -1 is the list's ignore type, so rows without an item view are not recycled.
        if (view == null) {
            return -1;
        } else {
            return view.getViewType();
        }
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        ChatItemView itemView;
        final Object item = getItem(position);

        // Building the first row posts the read-state event, with the room id, to observers.
        if (position <= 0) {
            NotificationCenter.getInstance().notifyObservers(EVENT_READ_STATE, dataSource.getChatRoomId());
        }

        itemView = dataSource.getViewFor(item);

        View resultView;
        // Items with no item view are logged and shown as an empty View, so the list still gets a
        // row.
        if (itemView == null) {
            Logger.warn("%s, %s", position, item);
            resultView = new View(activity);
        } else {
            // Clears any animation left on a reused row before it is shown.
            resultView = itemView.buildView(activity, view);
            if (resultView != null) {
                resultView.clearAnimation();
            }

            // 새로 만들어진 뷰에만 제스처 리스너를 세팅한다
            if (view != resultView) {
                // Each row gets its own detector holding that row, so listener callbacks receive
                // the row as the clicked view.
                GestureDetector gestureDetector = new GestureDetector(resultView.getContext(),
                        new ChatGestureListener(this, resultView));

                // The touch listener forwards every event on the row to this detector.
                resultView.setOnTouchListener(new GestureTouchListener(this, gestureDetector));
            }
        }

        return resultView;
    }
}
