/*
 * Builds and manages the chat room's media menu: a grid of fixed and conditional actions plus an
 * optional plus fragment. The constructor inflates the layout, themes its background, fills the
 * adapter and registers a handler that refreshes the footer on app-list notifications. onShow
 * creates the fragment once and attaches it after a delay, then updates the footer; onHide
 * forwards to the fragment, and the inherited dismiss unregisters the handler.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.widget.GridView;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.plus.ChatPlusFragment;
import com.kakao.talk.db.model.cache.ChatType;
import com.kakao.talk.appmanager.AppLinkManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.talk.plusfriend.SessionParamsBuilder;
import com.kakao.talk.widget.CustomThemeImageView;

import java.util.ArrayList;
import java.util.List;

public final class ChatRoomMediaMenuController extends ChatRoomSubController {
    /**
     * Created lazily in onShow and kept for later shows; the attach runnable reads it from here.
     */
    ChatPlusFragment fragment;
    private MediaMenuAdapter adapter;
    private View footerView;
    private View rootView;

    protected ChatRoomMediaMenuController(ChatRoomActivity activity) {
        super(activity);

        View root = getActivity().getLayoutInflater().inflate(2130903141, null);
        // The layout is the account start screen's too: its account rows have no place here.
        root.findViewById(2131493090).setVisibility(View.GONE);
        root.findViewById(2131493091).setVisibility(View.GONE);
        // With a custom theme the menu background becomes transparent (color 0) and the theme's
        // plus background image is shown instead, drawn without nine-patch handling.
        if (ThemeManager.getInstance().isCustomThemeSelected()) {
            root.findViewById(R.id.chat_room_media_menu_view).setBackgroundColor(0);

            CustomThemeImageView imageView = (CustomThemeImageView) root.findViewById(R.id.image_view_2);
            imageView.setSkipNinePatch(true);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ThemeManager.getInstance().getDrawable2(ThemeResource.CHAT_PLUS_BG));
        } else {
            root.findViewById(R.id.chat_room_media_menu_view).setBackgroundColor(getActivity().getResources().getColor(R.color.screen_background));
        }
        footerView = root.findViewById(R.id.footer_view);
        adapter = new MediaMenuAdapter(getActivity().getLayoutInflater());
        GridView pager = (GridView) root.findViewById(R.id.pager_2);
        pager.setAdapter(adapter);

        SessionParamsBuilder.getInstance();

        // List order is grid order: picture, camera, recorder, contact, then voice talk, group
        // call and gift when allowed, then scheduler, then vote when available.
        List<MediaMenuItem> items = new ArrayList<MediaMenuItem>();
        items.add(new MediaMenuItem(ThemeResource.MEDIA_SELECT_MENU_PICTURE_ICON, R.string.chat_room_media_menu_chat_room_media_menu_controller));
        items.add(new MediaMenuItem(ThemeResource.MEDIA_SELECT_MENU_CAMERA_ICON, R.string.chat_room_media_menu_chat_room_media_menu_controller_2));
        items.add(new MediaMenuItem(ThemeResource.MEDIA_SELECT_MENU_RECORDER_ICON, R.string.menu_recorder));
        items.add(new MediaMenuItem(ThemeResource.MEDIA_SELECT_MENU_CONTACT_ICON, R.string.menu_contact));

        VoxPreferences.getInstance();
        // Voice talk is added only in direct chats and group call only in multi chats that also
        // allow group calls, so at most one of the two appears.
        if (VoxPreferences.isVoxPreferenceEnabled() && getChatRoomData().getChatRoom().getType() ==
                ChatType.DirectChat) {
            items.add(new MediaMenuItem(ThemeResource.MEDIA_SELECT_MENU_VOICETALK_ICON, R.string.menu_friend_voxtalk));
        }

        VoxPreferences.getInstance();
        if (VoxPreferences.isVoxPreferenceEnabled() && getChatRoomData().getChatRoom().getType() ==
                ChatType.MultiChat && AppSettings.getInstance().isGroupCallAvailable()) {
            items.add(new MediaMenuItem(ThemeResource.MEDIA_SELECT_MENU_GROUPCALL_ICON, R.string.menu_friend_multi_voxtalk));
        }

        // The gift entry depends on a valid session.
        if (SessionParamsBuilder.isSessionValid()) {
            items.add(new MediaMenuItem(ThemeResource.MEDIA_SELECT_MENU_GIFT_ICON, R.string.menu_gift));
        }

        items.add(new MediaMenuItem(ThemeResource.MEDIA_SELECT_MENU_SCHEDULER_ICON, R.string.chat_room_media_menu_chat_room_media_menu_controller_7));
        if (AppSettings.getInstance().isVoteAvailable()) {
            items.add(new MediaMenuItem(ThemeResource.MEDIA_SELECT_MENU_VOTE_ICON, R.string.vote_title));
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        rootView = root;

        // Registering through this controller's registry means dismiss removes the handler again.
        getHelper().register(AppLinkManager.APP_IDS_KEY, new ChatRoomMediaMenuHandler(this));
    }

    /**
     * The plus menu is offered only in non-plus rooms, with the custom server setting enabled and
     * the room not deactivated.
     */
    private boolean canShowMenu() {
        if (getActivity().isPlusChatRoom() || !AppSettings.getInstance().isCustomServerEnabled() ||
                getChatRoomData().getChatRoom().isDeactivated()) return false;
        return true;
    }

    // The footer is hidden only while the plus menu fragment has apps to show
    final void updateFooterVisibility() {
        // For example, apps present in an active non-plus room hide the footer; no apps, or a plus
        // room, shows it.
        footerView.setVisibility(AppLinkManager.getInstance().hasApps() && canShowMenu() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onShow() {
        if (canShowMenu()) {
            if (fragment == null) {
                // Creating the fragment only once means repeated shows reuse it and post the
                // attach at most once.
                fragment = ChatPlusFragment.newInstance(getActivity().savedState);
                // Attachment is deferred 300 ms on the root view's queue rather than committed
                // here.
                rootView.postDelayed(new ChatRoomFragmentAttachRunnable(this), 300L);
            }
        }

        updateFooterVisibility();
        // Logs the show event with code C020 on every show, whether or not the fragment was
        // created.
        PageTracker.getInstance().logActionWithMap("C020", 0, null, LogFilterMode.OMISSION);
    }

    @Override
    public final void onHide() {
        // Before onShow has created the fragment there is nothing to hide.
        if (fragment != null) {
            fragment.onHide();
        }
    }

    @Override
    public final View getRootView() {
        return rootView;
    }
}
