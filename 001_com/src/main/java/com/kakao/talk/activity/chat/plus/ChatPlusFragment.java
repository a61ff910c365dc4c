/*
 * Hosts the chat-plus grid of apps for one chat room inside ChatRoomActivity. Its view binds two
 * notification keys: the app list arrives through MessageListHandler, which stores it in items and
 * wakes ChatPlusListHandler to rebuild the adapter, count text and progress bar, while new-message
 * pushes are only logged. A resumeSkipped flag is set after a cell launches another screen and
 * cleared on resume or hide, and it gates further cell clicks. The room id is read from the
 * arguments or from saved state, which onSaveInstanceState fills with those same arguments.
 */
package com.kakao.talk.activity.chat.plus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandler;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.appmanager.AppLinkManager;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.App;
import com.kakao.talk.plusfriend.ChatRoomLoader;

import java.util.List;

public final class ChatPlusFragment extends BaseDialogFragment {
    /**
     * Replaced by ChatPlusListHandler on each list update.
     */
    ChatPlusAdapter adapter;
    private AppLinkManager manager;
    long chatRoomId;
    private ChatRoomLoader chatRoom;
    TextView countText;
    View emptyView;
    GridView gridView;
    /**
     * Set by MessageListHandler just before ChatPlusListHandler is triggered, which reads it
     * directly.
     */
    List<App> items;
    ProgressBar progressBar;
    /**
     * Built at construction with this fragment as its Cancelable; MessageListHandler sends it an
     * empty message to redraw the grid.
     */
    NotificationHandler handler = new ChatPlusListHandler(this, this);
    private boolean resumeSkipped = false;
    public static final String SCREEN_NAME = Constants.CHAT_PLUS_SCREEN_NAME;
    
    public final boolean isResumeSkipped() {
        return this.resumeSkipped;
    }

    /**
     * Called by the link and share runnables after they start an activity, so taps are ignored
     * until onResume or onHide clears the flag.
     */
    public final void skipNextResume() {
        this.resumeSkipped = true;
    }

    /**
     * The side menu was closed: a skip left from an app launch no longer applies.
     */
    public final void onHide() {
        this.resumeSkipped = false;
    }

    public static ChatPlusFragment newInstance(Bundle bundle) {
        ChatPlusFragment chatPlusFragment = new ChatPlusFragment();
        chatPlusFragment.setArguments(bundle);
        return chatPlusFragment;
    }

    /**
     * Fetched lazily from the host, which must be a ChatRoomActivity or the cast fails; later
     * calls reuse the cached loader.
     */
    final ChatRoomLoader getChatRoom() {
        if (this.chatRoom == null) {
            this.chatRoom = ((ChatRoomActivity) this.activity).getChatRoomManager();
        }
        return this.chatRoom;
    }

    @Override
    public final String getUrl() {
        // The same page code that ChatPlusClickListener logs its actions under.
        return "C020";
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.manager = AppLinkManager.getInstance();
    }
    
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // A fresh fragment reads the room id from its arguments; a recreated one reads it from the
        // bundle that onSaveInstanceState filled with those arguments.
        if (bundle == null) {
            this.chatRoomId = getArguments().getLong(ChatRoomActivity.extraChatRoomId);
        } else {
            this.chatRoomId = bundle.getLong(ChatRoomActivity.extraChatRoomId);
        }
        LogCategory logCategory = LogCategory.CHAT_PLUS;
        Object[] args = new Object[1];
        args[0] = Long.valueOf(this.chatRoomId);
        Logger.debug(logCategory, "chatRoomId:%s", args);
        View rootView = layoutInflater.inflate(R.layout.fragment_chat_plus_grid, null);
        BaseCompatibility.getInstance().setBackground(rootView, null);
        this.progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
        this.gridView = (GridView)rootView.findViewById(R.id.grid_view);
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.countText = (TextView)rootView.findViewById(R.id.count_view);
        ((TextView) rootView.findViewById(R.id.text1)).setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
        this.countText.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
        BaseCompatibility.getInstance().setBackground(this.emptyView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_BG));
        // Each key gets its own handler; the push sound key only produces a log line.
        bindNotification(PushMessageManager.PUSH_SOUND_URI, new NewMessageHandler(this, this));
        // App list updates go through MessageListHandler, which then triggers the grid rebuild.
        bindNotification(AppLinkManager.APP_IDS_KEY, new MessageListHandler(this, this));
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // App links are refreshed on every resume.
        this.manager.refreshAppLinks(this.activity.getApplicationContext());
        // Coming back from a launched screen enables cell clicks again.
        this.resumeSkipped = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Copies every argument, including the room id, so onCreateView can find it after
        // recreation.
        bundle.putAll(getArguments());
        bundle.putString("WORKAROUND", "WORKAROUND");
        super.onSaveInstanceState(bundle);
    }
}
