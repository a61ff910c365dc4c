/*
 * Builds and drives the mini profile dialog for one chat room. newInstance stores the room id in
 * the arguments, and onCreate resolves that id to chatRoom. onCreateView inflates the mini profile
 * layout, fills the room-dependent views through bindViews, themes the remaining buttons through
 * ThemeManager and BaseCompatibility, and points every button at the single onClick. A
 * redraw-friends-list notification reaches ProfileUpdateHandler, which reloads chatRoom and calls
 * bindViews again on the same view. The gift button starts a shop activity for request code 100. A
 * positive friend id in its OK result starts the ChatRoomLoader chain through ResultHandler and
 * DialogBackHandler.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.ChatRoomTitleSettingActivity;
import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.plusfriend.SessionParamsBuilder;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.ProfileImageLoader;
import org.apache.commons.lang3.StringUtils;

/**
 * Dialog showing a chat room's profile. chatRoom holds the ChatRoom found for chatRoomId and is looked
 * up again on each friends-list redraw.
 */
public final class ChatRoomMiniProfileFragment extends BaseDialogFragment implements android.view.View.OnClickListener {
    /**
     * Read from the arguments in onCreate. ProfileUpdateHandler falls back to this id when a
     * notification carries no room id.
     */
    long chatRoomId;
    /**
     * Also read by DialogBackHandler, which launches this room when the chat loading chain
     * succeeds.
     */
    ChatRoom chatRoom;

    /**
     * Fragments are recreated through a public no-argument constructor, so the room id travels
     * only in the arguments Bundle that newInstance sets.
     */
    public ChatRoomMiniProfileFragment() {
    }

    /**
     * Arguments survive fragment recreation, so the id goes there rather than into a field;
     * onCreate reads it back under the same key.
     */
    public static ChatRoomMiniProfileFragment newInstance(long roomId) {
        ChatRoomMiniProfileFragment fragment = new ChatRoomMiniProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(Constants.KEY_CHAT_ROOM_ID, roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs at creation and on every redraw notification, so each step must be safe to repeat on
     * the same view. chatRoom must be non-null.
     */
    final void bindViews(View view) {
        TextView nameText = (TextView) view.findViewById(R.id.alt_name_text);
        TextView friendCountText = (TextView) view.findViewById(R.id.profile_friend_count);
        ImageView profileImage = (ImageView) view.findViewById(R.id.profile_image);
        nameText.setText(chatRoom.getName());
        nameText.setMaxLines(2);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        friendCountText.setVisibility(View.GONE);
        // The listener is reset on every bind. If a room's full image URL becomes blank, the
        // tap-to-open action is removed rather than left pointing at an empty URL.
        if (!StringUtils.isBlank(chatRoom.getFullImageUrl()))
            profileImage.setOnClickListener(this);
        else
            profileImage.setOnClickListener(null);
        ProfileImageLoader.loadChatRoomThumbnail(profileImage, chatRoom);
        Button button = (Button) view.findViewById(R.id.favorite_button);
        ThemeResource favoriteIcon;
        // The icon follows the current state: the remove icon for a favorite room, the add icon
        // otherwise. The favorite case in onClick uses the same isFavorite test to choose the
        // value it sends.
        if (chatRoom.isFavorite())
            favoriteIcon = ThemeResource.MINIPF_FAVORITE_REMOVE_BUTTON_ICON;
        else
            favoriteIcon = ThemeResource.MINIPF_FAVORITE_ADD_BUTTON_ICON;
        BaseCompatibility.getInstance().setBackground(button, ThemeManager.getInstance().getDrawable2(favoriteIcon));
        // Uses the same view id as friendCountText above, so this returns that same view. The GONE
        // set earlier is overridden, and the member count ends up visible.
        TextView memberCountText = (TextView) view.findViewById(R.id.profile_friend_count);
        memberCountText.setVisibility(View.VISIBLE);
        // Example: for a room with 5 members, 5 is the single format argument of
        // label_for_detail_member_count.
        Object formatArgs[] = new Object[1];
        formatArgs[0] = chatRoom.getMemberList().getCount();
        memberCountText.setText(getString(R.string.label_for_detail_member_count, formatArgs));
        memberCountText.setTextColor(getResources().getColor(R.color.profile_dialog_friend_count_text_color));
    }

    @Override
    public final String getUrl() {
        return "A004";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // 100 is the request code that the gift button uses to start the shop activity.
            case 100:
                // -1 is the value of Activity.RESULT_OK.
                if (resultCode == -1) {
                    // A missing extra yields the default 0, which the next check rejects, so only
                    // a positive friend id starts a chat.
                    long friendId = intent.getLongExtra(Constants.EXTRA_RESULT_ID, 0L);
                    if (friendId > 0L) {
                        ChatRoomLoader loader = ChatRoomLoader.createChatRoomForUsers(getActivity(), friendId, null);
                        DialogBackHandler backHandler = new DialogBackHandler(this);
                        // Last read is refreshed before loading starts. ResultHandler later calls
                        // loadBefore with backHandler, which opens the chat and closes the
                        // dialog.
                        loader.refreshLastRead();
                        loader.loadFrom(new ResultHandler(this, loader, backHandler, friendId));
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        // flag starts true and has two uses. The favorite case turns it into the new favorite
        // state, and the call-button case passes it unchanged as the from-profile extra.
        boolean flag = true;
        switch (view.getId()) {
            // This case is reachable only when bindViews attached this listener, which happens
            // when the room has a non-blank full image URL.
            case R.id.profile_image:
                ActivityNavigator.openFullProfileImage(activity, chatRoom.getFullImageUrl(), chatRoom.getName());
                return;
            // Close and button3 break to the shared finish at the end of the method.
            case R.id.button_close:
            case R.id.button3:
                break;
            // Sends the opposite of the current state: false for a favorite room, true otherwise.
            // The dialog stays open, and the icon is set only in bindViews, for example on the
            // next redraw notification.
            case R.id.favorite_button: {
                MessageSyncManager syncManager = new MessageSyncManager(chatRoom);
                if (chatRoom.isFavorite())
                    flag = false;
                syncManager.syncFavorites(null, flag);
                return;
            }
            // Opens the chat room, then breaks to the finish below so the dialog closes.
            case R.id.button1:
                ChatRoomMediaHandler.launchChatRoom(activity, chatRoom);
                break;
            // flag is still true here, so the started chat room is marked as opened from the
            // profile.
            case R.id.button2: {
                Intent intent = IntentFactory.createChatRoomIntent(activity, chatRoom);
                intent.putExtra(Constants.EXTRA_FROM_PROFILE, flag);
                startActivity(intent);
                break;
            }
            // onActivityResult matches request code 100 and handles the friend id that the shop
            // returns.
            case R.id.gift_button:
                startActivityForResult(IntentFactory.createShopIntentForChatRoom(activity, chatRoom), 100);
                return;
            // Returns without finishing, so the dialog stays open while the title screen edits the
            // room identified by its chat id.
            case R.id.edit_name_button: {
                Intent intent = new Intent(activity, ChatRoomTitleSettingActivity.class);
                intent.putExtra(ChatRoomActivity.EXTRA_CHAT_ROOM_ID, chatRoom.getChatId());
                startActivity(intent);
                return;
            }
            // Ids not listed return without closing the dialog.
            default:
                return;
        }
        // Reached only by close, button3, button1 and button2.
        getActivity().finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The id must name an existing chat room, because bindViews dereferences chatRoom without a
        // null check.
        chatRoomId = getArguments().getLong(Constants.KEY_CHAT_ROOM_ID);
        chatRoom = ChatRoomManager.getInstance().getChatRoom(chatRoomId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.mini_profile_fragment, null);
        // Room-dependent views, including the favorite icon, are bound first; the fixed buttons
        // are themed afterwards.
        bindViews(view);
        ThemeManager themeManager = ThemeManager.getInstance();
        View panel = view.findViewById(R.id.talkprofile_panel);
        BaseCompatibility.getInstance().setBackground(panel, ThemeManager.getInstance().getDrawable2(ThemeResource.MINIPF_BG));
        Resources resources = GlobalApplication.getInstance2().getResources();
        // The right padding reuses the horizontal margin dimension, and the bottom padding is
        // zero.
        panel.setPadding(resources.getDimensionPixelSize(R.dimen.mini_profile_dialog_talk_profile_margin_x), resources.getDimensionPixelSize(R.dimen.mini_profile_dialog_talk_profile_margin_top), resources.getDimensionPixelSize(R.dimen.mini_profile_dialog_talk_profile_margin_x), 0);
        Button button = (Button) view.findViewById(R.id.button1);
        Button callButton = (Button) view.findViewById(R.id.button2);
        button.setText(R.string.label_for_devtalk);
        button.setOnClickListener(this);
        button.setVisibility(View.VISIBLE);
        BaseCompatibility.getInstance().setBackground(button, themeManager.getDrawable2(ThemeResource.MINIPF_BUTTON_BG));
        button.setTextColor(themeManager.getDefaultColorStateList(ThemeResource.MINIPF_BUTTON_FONT_COLOR));
        // The call button is wired and shown only when group calls are available. Otherwise it is
        // GONE and this code attaches no listener to it.
        if (AppSettings.getInstance().isGroupCallAvailable()) {
            callButton.setText(R.string.label_for_call_title);
            BaseCompatibility.getInstance().setBackground(callButton, themeManager.getDrawable2(ThemeResource.MINIPF_BUTTON_BG));
            callButton.setTextColor(themeManager.getDefaultColorStateList(ThemeResource.MINIPF_BUTTON_FONT_COLOR));
            callButton.setOnClickListener(this);
            callButton.setVisibility(View.VISIBLE);
        } else {
            callButton.setVisibility(View.GONE);
        }
        ImageView addonBox = (ImageView) view.findViewById(R.id.addon_box_selected);
        // With a custom theme, the addon box drawable becomes the image content and the view is
        // made visible. Otherwise the drawable is set as the background, and visibility stays as
        // the layout defines it.
        if (ThemeManager.getInstance().isCustomThemeSelected()) {
            addonBox.setVisibility(View.VISIBLE);
            addonBox.setImageDrawable(ThemeManager.getInstance().getDrawable2(ThemeResource.MINIPF_ADDON_BOX_BG));
        } else {
            BaseCompatibility.getInstance().setBackground(addonBox, ThemeManager.getInstance().getDrawable2(ThemeResource.MINIPF_ADDON_BOX_BG));
        }
        Button favoriteButton = (Button) view.findViewById(R.id.favorite_button);
        Button editNameButton = (Button) view.findViewById(R.id.edit_name_button);
        Button closeButton = (Button) view.findViewById(R.id.button_close);
        favoriteButton.setOnClickListener(this);
        favoriteButton.setVisibility(View.VISIBLE);
        editNameButton.setOnClickListener(this);
        editNameButton.setVisibility(View.VISIBLE);
        BaseCompatibility.getInstance().setBackground(editNameButton, themeManager.getDrawable2(ThemeResource.MINIPF_EDIT_NAME_BUTTON_ICON));
        // Without a valid session, the gift button keeps the layout's visibility and gets no
        // listener or icon here.
        if (SessionParamsBuilder.getInstance().isSessionValid()) {
            Button giftButton = (Button) view.findViewById(R.id.gift_button);
            giftButton.setOnClickListener(this);
            giftButton.setVisibility(View.VISIBLE);
            BaseCompatibility.getInstance().setBackground(giftButton, themeManager.getDrawable2(ThemeResource.MINIPF_GIFT_BUTTON_ICON));
        }
        // button3 receives only the listener, with no theming; in onClick it closes the dialog.
        view.findViewById(R.id.button3).setOnClickListener(this);
        closeButton.setOnClickListener(this);
        BaseCompatibility.getInstance().setBackground(closeButton, themeManager.getDrawable2(ThemeResource.MINIPF_CLOSE_BUTTON_ICON));
        // The handler is bound to this inflated view, so every redraw notification rebinds this
        // same view hierarchy.
        bindNotification("NOTIFICATION_REDRAW_FRIENDS_LIST", new ProfileUpdateHandler(this, view));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so this call repeats each time the dialog returns to the
        // foreground.
        showMessageDialog(0, "t", "g", LogFilterMode.INCLUSION);
    }
}
