/*
 * Runs a chat room screen. onCreate reads the room id, member ids and plus-chat flag from the
 * saved state or the launch intent, builds the room loader, wraps the layout in a sliding side
 * menu, finds the input views and attaches the chat list fragment. Most wiring waits for
 * loadChatRoom, which runs setUpViews and then setUpChatRoom only while isCreated is false;
 * lifecycle, key and menu callbacks check isCreated before touching that state. When the input is
 * empty the send button doubles as a voice or call button, and updateSendButton and
 * updateSendButtonOnTouch keep its face in step with the text, the chosen emoticon and the call
 * status. The static factories build every launch intent through createBaseIntent, which stamps it
 * with a time token that processIntentExtras checks before acting on the intent.
 */
package com.kakao.talk.activity.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.KeyboardUtils;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.chat.emoticon.EmoticonSectionView;
import com.kakao.talk.activity.chat.ui.ChatInjectable;
import com.kakao.talk.widget.ChatLogItemLayout;
import com.kakao.talk.activity.chat.ui.ChatProfile;
import com.kakao.talk.activity.chat.ui.ChatRoomBannerController;
import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.activity.chat.ui.KeyboardDetectorRelativeLayout;
import com.kakao.talk.activity.media.AudioRecorderFragment;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreBaseActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.ChatRoomBackground;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.LinkChecker;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.PlusFriendType;
import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatType;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.launcher.HomeBroadcaster;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.plusfriend.IntentParser;
import com.kakao.talk.plusfriend.ViralMessageSender;
import com.kakao.talk.plusfriend.AudioPlayer;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.plusfriend.CallSoundManager;
import com.kakao.talk.plusfriend.IntentHandler;
import com.kakao.talk.plusfriend.ChatRoomInfo;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.plusfriend.PlusFriendCache;
import com.kakao.talk.plusfriend.PlusFriendHome;
import com.kakao.talk.plusfriend.ResultCallback;
import com.kakao.talk.plusfriend.ChatMessageSink;
import com.kakao.talk.util.GIFDecodedView;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.LinkCheckResult;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.util.ResultTask;
import com.kakao.talk.vox.manager.CallStateListener;
import com.kakao.talk.vox.manager.ProximitySensorManager;
import com.kakao.talk.vox.manager.VoxCallController;
import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.widget.CallInformLayout;
import com.kakao.talk.widget.CustomWebView;
import com.kakao.talk.widget.MessageEditText;
import com.slidingmenu.lib.SlidingMenu;

public class ChatRoomActivity extends BaseFragmentActivity {
    /**
     * Notification names this room posts or pairs with handlers in setUpViews and setUpChatRoom;
     * each is bound to the matching shared value in Constants, so both spellings name the same
     * event.
     */
    public static final String eventChatRoomChanged = Constants.EVENT_CHAT_ROOM_CHANGED;
    public static final String eventChatRoomRefresh = Constants.EVENT_CHAT_ROOM_REFRESH;
    public static final String eventChatRoomResume = Constants.EVENT_CHAT_ROOM_RESUME;
    public static final String eventChatRoomSync = Constants.EVENT_CHAT_ROOM_SYNC;
    public static final String eventChatRoomDestroy = Constants.EVENT_CHAT_ROOM_DESTROY;
    public static final String eventChatRoomMessage = Constants.EVENT_CHAT_ROOM_MESSAGE;
    public static final String eventChatRoomTyping = Constants.EVENT_CHAT_ROOM_TYPING;
    public static final String eventChatRoomLeave = Constants.EVENT_CHAT_ROOM_LEAVE;
    public static final String eventChatRoomJoin = Constants.EVENT_CHAT_ROOM_JOIN;
    public static final String eventChatRoomKick = Constants.EVENT_CHAT_ROOM_KICK;
    public static final String eventChatRoomNotice = Constants.EVENT_CHAT_ROOM_NOTICE;
    public static final String extraChatRoomId = Constants.EXTRA_CHAT_ROOM_ID;
    /**
     * Same key as extraChatRoomId under a second name; intents and saved bundles use it for the
     * room id.
     */
    public static final String EXTRA_CHAT_ROOM_ID = extraChatRoomId;
    /**
     * Carries the room's new display title; the open room shows it at once.
     */
    public static final String ROOM_TITLE_CHANGED = "ChatRoomActivity.ROOM_TITLE_CHANGED";
    /**
     * Asks the open room to redraw its list; carries no data.
     */
    public static final String redrawNotification = "ChatRoomActivity.redrawNotification";
    /**
     * Key for the creation time in milliseconds that createBaseIntent puts on every launch intent;
     * processIntentExtras reads it back to decide whether the intent is acted on.
     */
    private static final String extraLaunchToken = Constants.EXTRA_LAUNCH_TOKEN;
    /**
     * Key for the member id array, used both in launch intents and in the bundle written by
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String extraChatRoomIds = Constants.EXTRA_CHAT_ROOM_IDS;

    static long lastFocusTime = 0L;
    /**
     * Set to the wall-clock time when resumeChatRoom hides the bottom layout and resets the player
     * display.
     */
    static long lastResumeTime = 0L;
    /**
     * Remembers the five most recently accepted launch tokens, stored as strings. A sixth token
     * evicts the least recently used one, so a token older than that is caught only by the age
     * check in processIntentExtras.
     */
    private static LruCache<String, Object> recentLaunchTokens = new LruCache<String, Object>(5);

    private ViewGroup headerContainer;
    Button sendButton;
    private ImageView voiceTalkIcon;
    ImageButton mediaButton;
    ToggleButton emoticonToggle;
    MessageEditText messageInput;
    ViewGroup emoticonContainer;
    EditText editText;
    EmoticonSectionView emoticonSection = null;
    CallInformLayout callInformView;
    Dialog activeDialog = null;
    LinearLayout bottomLayout;
    ImageView backgroundImageSmall;
    ImageView backgroundImage;
    VoxCallController voxManager;
    CallStateListener voxStatusListener = null;
    NoticeLayoutController sidebarController;
    ChatRoomBannerController bannerController;
    boolean isLandscape;
    /**
     * Set by openOption while the attach menu is open. updateSendButton clears it once there is
     * input in an active room, and cancelPendingInput hides the menu only when it is set.
     */
    boolean sendPending = false;
    /**
     * resumeChatRoom clears this on every resume that gets past its visibility check. Only when it
     * is set and a player controller exists does that resume also hide the bottom bar and reset
     * the player display.
     */
    boolean reloadPending = false;
    /**
     * When set, the next resume after the first also calls loadBefore on the loader before the
     * usual loadAndNotify.
     */
    boolean refreshPending = false;
    /**
     * Set by resumeChatRoom once it passes its first-resume-or-unlocked check, handed to loadNew
     * in onPause and then cleared. It therefore tells the loader whether such a resume happened
     * since the last pause.
     */
    private boolean isPaused = false;
    /**
     * True while the send button shows its empty-input face (voice icon, call button or disabled
     * send label). updateSendButton restores the send face only on the switch out of that state,
     * so each further keystroke does not repaint the button.
     */
    private boolean sendButtonDisabled = false;
    /**
     * Lets the first resume load even while the screen is locked, and makes it skip the
     * refreshPending loadBefore call.
     */
    private boolean firstResume = true;
    long[] pendingChatIds = null;
    ChatInjectable chatRoomCallback = new NoticeLayoutChangeListener(this);
    /**
     * Number of GIF emoticon animations still running. onEmoticonAnimationEnd fades the container
     * only when this count drops to zero.
     */
    int nowPlaying = 0;
    int pendingAnimationCount = 0;
    /**
     * Set by clearMessageInput after a send, so an animation that finishes later does not replay
     * the fade on the already hidden container. Each new GIF emoticon animation clears it.
     */
    boolean isAnimationSuppressed = false;
    ColorStateList sendButtonColor;
    Drawable sendIconDrawable;
    Drawable sendDrawableNormal;
    Drawable voiceIconDrawable;
    Drawable titleBarDrawable;
    /**
     * Assigned in onCreate only when the room is active. It runs on resume and whenever
     * hideEmoticonSectionAndRun closes the emoticon section.
     */
    Runnable resumeCallback = null;
    AudioRecorderFragment playerController = null;
    com.slidingmenu.lib.g slidingMenuHelper;
    private ChatRoomMediaHandler optionsMenuHandler;
    ChatRoomLoader chatRoomManager;
    /**
     * Set at the end of onConfigurationChanged and cleared by dismissAndReconnect.
     */
    boolean reloadRequested = false;
    /**
     * Starts from the intent's isplus extra. onCreate overrides it from the id when the id is
     * positive, and forces it true for a plus friend URI.
     */
    boolean isPlusChat = false;
    boolean openSideMenuOnStart = false;
    /**
     * Guard for processIntentExtrasOnce, so that path handles the launch intent at most once per
     * activity instance.
     */
    boolean initialized = false;
    KeyboardDetectorRelativeLayout keyboardDetector = null;
    LinearLayout overlayLayout = null;
    ImageButton plusButton;
    /**
     * Positive values name an existing room. createFriendIntent puts a negative id made by
     * toNegativeId when the friend has no direct room, and onCreate falls back to newTempId when
     * no id is given. getChatRoomId reads the loader's id instead, and onSaveInstanceState copies
     * the loader's id back into this field.
     */
    long chatRoomId;
    long[] memberIds;
    /**
     * Path segments of a plus friend URI. processActionSendMessageIfNeeded sends index 2 as a
     * message when it is present and not blank.
     */
    String[] uriParams;
    ChatRoomSubController chatLifecycleHelper = null;
    ResultCallback<ChatRoomInfo> chatStateListener = new ChatRoomLoadListener(this);
    CustomWebView webView;
    LinearLayout emoticonOverlay;
    /**
     * Set as the last step of setUpViews. finish, onDestroy, onPause, onStop, the key handlers,
     * both options-menu callbacks and onConfigurationChanged all skip their room-specific work
     * while it is false.
     */
    boolean isCreated = false;
    private ChatRoomFragment chatRoomFragment;
    protected Handler mainHandler = GlobalApplication.getInstance().getHandler();
    /**
     * Holds the saved instance state, else the launch intent's extras, else an empty bundle.
     * onCreate and onRestoreInstanceState both apply that order, so setUpViews and
     * getChatRoomFragment read a non-null bundle.
     */
    protected Bundle savedState;

    public ChatRoomActivity() {
    }

    final boolean isVoiceTalkAvailable() {
        // A plus chat answers from its cached home, true when the home has a non-blank bot command
        // URL. Any other room answers from the auto-play setting.
        return isPlusChat ? hasBotCommand() : AppSettings.getInstance().isAutoPlayEnabled();
    }

    private boolean hasCustomTheme() {
        // Plus chats count as themed when their home names a chat room theme URL. Other rooms ask
        // ThemeManager whether a custom theme is selected.
        return isPlusChat ? hasPlusFriendTheme() : ThemeManager.getInstance().isCustomThemeSelected();
    }

    final boolean isChatRoomAvailable() {
        // A room counts as available until it is deactivated. The media button, the send button,
        // the sliding menu, isReadOnly and isNoticeEditable all depend on this.
        return !chatRoomManager.getChatRoom().isDeactivated();
    }

    /**
     * The SlidingMenu returned by slidingMenuHelper.c() is enabled only while the room is active
     * and the call status is DISCONNECTED. In that state it gets a(false) when the emoticon
     * section is visible and the menu's c() reports false, and a(true) in every other case.
     * Outside that state the method calls closeSlidingMenu if c() reports true and then disables
     * the menu. It does nothing before the helper exists.
     */
    final void updateSlidingMenuState() {
        if (slidingMenuHelper != null && slidingMenuHelper.c() != null) {
            if (isChatRoomAvailable() && VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED) {
                slidingMenuHelper.c().setEnabled(true);
                boolean emoticonVisible = emoticonSection != null && emoticonSection.getVisibility() == View.VISIBLE;
                if (emoticonVisible && !slidingMenuHelper.c().c()) {
                    slidingMenuHelper.c().a(false);
                    return;
                }
                slidingMenuHelper.c().a(true);
                return;
            }
            if (slidingMenuHelper.c().c()) {
                closeSlidingMenu();
            }
            slidingMenuHelper.c().setEnabled(false);
        }
    }

    final void updateCallButtonVisibility() {
        // Only plus chats with a cached home for their first member change the icon. It is shown
        // when isHomeModified returns true for the home's last-modified time and hidden otherwise;
        // with no cached home the icon keeps whatever visibility it had.
        if (isPlusChat && voiceTalkIcon != null) {
            long friendId = getFirstMemberId();
            PlusFriendHome home = PlusFriendCache.getInstance().getHome(friendId);
            if (home != null) {
                boolean modified = PlusFriendCache.getInstance().isHomeModified(friendId, home.getHomeLastModifiedAt());
                if (modified) {
                    voiceTalkIcon.setVisibility(View.VISIBLE);
                } else {
                    voiceTalkIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Repaints the input bar from the theme: the send, emoticon and media button backgrounds, the
     * input bar background (loaded on the task queue and applied by InputBarBackgroundTask), the
     * send button state and colour, the banner toggle icon, the title bar's height and background,
     * and finally the title. With a custom theme the emoticon and media buttons each get their own
     * copy made from sendDrawableNormal's constant state, so drawable state set on one button does
     * not carry over to another.
     */
    final void updateUI() {
        ThemeManager tm = ThemeManager.getInstance();
        /**
         * Send Button background.
         */
        BaseCompatibility.getInstance().setBackground(sendButton, sendIconDrawable);
        loadThemeDrawable(ThemeResource.CHATROOM_INPUT_BAR_BG, "9.png", new InputBarBackgroundTask(this));

        updateCallButtonVisibility();
        updateMediaButton();
        /**
         * Emoticon Button background.
         */
        Drawable[] sets = new Drawable[2];
        // Layer 0 is the button backing and layer 1 the emoticon icon drawn over it. The backing
        // is the custom-theme copy or the themed media button background.
        sets[0] = hasCustomTheme() ? sendDrawableNormal.getConstantState().newDrawable() : tm.getThemeDrawable(ThemeResource.CHATROOM_MEDIA_BUTTON_BG, isPlusChat);
        sets[1] = tm.getThemeDrawable(ThemeResource.CHATROOM_EMOTICON_BUTTON_ICON, isPlusChat);
        LayerDrawable emoticonButtonBg = new LayerDrawable(sets);
        BaseCompatibility.getInstance().setBackground(emoticonToggle, emoticonButtonBg);

        /**
         * Media Button background.
         */
        if (hasCustomTheme()) {
            BaseCompatibility.getInstance().setBackground(mediaButton, sendDrawableNormal.getConstantState().newDrawable());
        } else {
            BaseCompatibility.getInstance().setBackground(mediaButton, tm.getThemeDrawable(ThemeResource.CHATROOM_MEDIA_BUTTON_BG, isPlusChat));
        }

        updateSendButton();
        sendButton.setTextColor(sendButtonColor);
        bannerController.updateToggleIcon();

        final View view = activity.findViewById(R.id.chat_member_list_view);
        if (view != null) {
            // The title bar takes its height from AppManager's offset for this activity before its
            // background and custom title are applied.
            view.getLayoutParams().height = AppManager.getInstance().getOffset(this);
            view.requestLayout();
            BaseCompatibility.getInstance().setBackground(view, titleBarDrawable);
            super.setUpCustomTitle(view);
        }
        updateTitle();
    }

    final void updateBackground() {
        // Plus chats paint the stored background colour and then load the plus theme image, or
        // fall back to the bundled small image when the home has no theme. Every other room
        // delegates to ChatRoomMediaHandler.applyChatRoomBackground with both image views.
        if (isPlusChat) {
            backgroundImage.setBackgroundColor(ChatRoomBackground.getInstance().getBgColor(chatRoomId).toColorInt());
            if (hasPlusFriendTheme()) {
                loadThemeDrawable(ThemeResource.CHATROOM_BG, "png", new PlusChatBackgroundTask(this));
                return;
            }
            backgroundImageSmall.setBackgroundResource(R.drawable.chat_room_background_image_small_img);
            return;
        }
        ChatRoomMediaHandler.applyChatRoomBackground(backgroundImage, backgroundImageSmall, chatRoomId);
    }

    final void closeSlidingMenu() {
        // slidingMenuHelper is created in onCreate; before that this call does nothing.
        if (slidingMenuHelper == null) {
            return;
        }
        slidingMenuHelper.e();
    }

    private void ensureChatRoomManager() {
        // Builds the loader only when none exists, so a loader made earlier in onCreate for a plus
        // friend URI is kept. Both onCreate and onRestoreInstanceState call it.
        if (chatRoomManager == null) {
            chatRoomManager = ChatRoomLoader.createChatRoomForUsers(activity, chatRoomId, memberIds);
        }
    }

    final void refreshChatRoomProfile() {
        // For a plus chat whose friend has a plus chat entry with empty home info, this clears the
        // home flag and posts NOTIFICATION_PLUS_HOME_UPDATED instead of refreshing the notice.
        // Otherwise the notice controller, if it exists, gets the current profile. Non-plus rooms
        // are left untouched.
        if (isPlusChat) {
            long friendId = getFirstMemberId();
            Friend friend = FriendManager.getInstance().getFriend(friendId);
            if (friend != null && friend.getPlusFriendChat() != null && friend.getPlusFriendChat().getHomeInfo().isEmpty()) {
                PlusFriendCache.getInstance().updateHomeFlag(friendId, false);
                NotificationCenter.getInstance().notifyWithoutData(ChatRoomLoader.NOTIFICATION_PLUS_HOME_UPDATED);
                return;
            }
            if (sidebarController != null) {
                sidebarController.updateNotice(getChatRoomItem(), false);
            }
        }
    }

    /**
     * Starts from the banner controller's event listener; plus chats chain a
     * MemberIdsResponseHandler after it through setNextHandler. resumeChatRoom calls this for each
     * load request it makes.
     */
    final BaseMessageHandler createLoadListener() {
        BaseMessageHandler handler = bannerController.getEventListener();
        if (isPlusChat) {
            handler.setNextHandler(new MemberIdsResponseHandler(this));
        }
        return handler;
    }

    void processActionSendMessageIfNeeded() {
        Logger.debug("++ processActionSendMessageIfNedded()");
        // Sends the optional message carried by a plus friend URI. Example: segments [a, b, hello]
        // send "hello", while [a, b] or [a, b, " "] send nothing.
        if (isPlusChat && uriParams != null && uriParams.length > 2 && StringUtils.isNotBlank(uriParams[2])) {
            sendMessage(uriParams[2]);
        }
    }

    final boolean hasPlusFriendTheme() {
        // True only for a plus chat whose cached home has a non-empty chat room theme URL.
        // loadThemeDrawable uses it to choose ChatRoomBackgroundLoader over ChatRoomImageLoader.
        if (isPlusChat) {
            long friendId = getFirstMemberId();
            PlusFriendHome home = PlusFriendCache.getInstance().getHome(friendId);
            if (home != null && !StringUtils.isEmpty(home.getThemeUrlChatroom())) {
                return true;
            }
        }
        return false;
    }

    final boolean hasBotCommand() {
        // Uses isBlank, so a bot command URL made only of whitespace counts as absent.
        // hasPlusFriendTheme uses isEmpty, where whitespace counts as present.
        if (isPlusChat) {
            long friendId = getFirstMemberId();
            PlusFriendHome home = PlusFriendCache.getInstance().getHome(friendId);
            if (home != null && !StringUtils.isBlank(home.getBotCommandUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the loaded room as PlusChat, shows the plus button with its own drawable copy in place
     * of the emoticon toggle, and loads two themed images whose callbacks apply them. It runs from
     * setUpViews and again from handleNotification when an update event leaves the list empty.
     */
    final void setupPlusChatUi() {
        if (!isPlusChat) {
            return;
        }
        ChatRoom chatRoom = chatRoomManager.getChatRoom();
        if (chatRoom != null) {
            chatRoom.setType(ChatType.PlusChat);
        }
        compatHelper.setBackground(plusButton, sendDrawableNormal.getConstantState().newDrawable());
        loadThemeDrawable(ThemeResource.CHATROOM_MEDIA_BUTTON_ICON_OLD, "9.png", new ProfileImageCallback(this));
        loadThemeDrawable(ThemeResource.CHATROOM_INPUT_MESSAGE_BG, "9.png", new ProfileBadgeCallback(this));
        plusButton.setVisibility(View.VISIBLE);
        emoticonToggle.setVisibility(View.GONE);
    }

    final void hideEmoticonSection() {
        // Acts on emoticonOverlay, the panel that applyResource fills with plus friend content.
        // The early return for an already hidden panel keeps the fade from replaying.
        if (emoticonOverlay.getVisibility() == View.GONE) {
            return;
        }
        emoticonOverlay.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        emoticonOverlay.startAnimation(animation);
    }

    void showSlidingMenu() {
        if (slidingMenuHelper != null) {
            slidingMenuHelper.d();
        }
    }

    /**
     * Takes the load path on the first resume or while the screen is on and unlocked, and returns
     * from the whole method if the current chat room is not visible. The load path loads the room,
     * cancels the message notification when the last pushed chat is this room, and resumes the
     * call banner. Every run that does not return syncs the emoticon toggle, runs resumeCallback
     * and handles reloadPending.
     */
    final void resumeChatRoom() {
        if (firstResume || ApplicationHelper.getInstance().isScreenOnUnlocked()) {
            // Set before the visibility check, so onPause reports a qualifying resume to loadNew
            // even if that resume returned early.
            isPaused = true;
            Logger.debug("current : %s", ActivityNavigator.getInstance().isCurrentChatRoomVisible());
            if (!ActivityNavigator.getInstance().isCurrentChatRoomVisible()) {
                return;
            }

            // The first resume skips this step, because loadAndNotify below is told through
            // firstResume that it is the first load.
            if (!firstResume && refreshPending) {
                refreshPending = false;
                chatRoomManager.loadBefore(createLoadListener(), chatRoomManager.getChatRoomId());
            }
            chatRoomManager.loadAndNotify(firstResume, createLoadListener());
            // From here on, a resume takes the load path only while the screen is on and unlocked.
            firstResume = false;

            /** cancel notification if latest message is displayed. */
            long latestReceivedUnreadMessageChatRoomId = PushMessageManager.getInstance().getLastChatId();
            Logger.info("latestReceivedUnreadMessageChatRoomId %s, getChatRoomId() %s", latestReceivedUnreadMessageChatRoomId, chatRoomManager.getChatRoomId());
            // A last chat id of 0 or less means none is recorded. Example: a last id of 42 in room
            // 42 resets the id and cancels the notification, while a last id of 42 in room 7
            // leaves both alone.
            if (latestReceivedUnreadMessageChatRoomId > 0 && latestReceivedUnreadMessageChatRoomId == chatRoomManager.getChatRoomId()) {
                PushMessageManager.getInstance().resetLastChatId();
                dialogHelper.cancelMessageNotification();
            }
            if (callInformView != null) {
                callInformView.onResume();
            }
        }
        // Keeps the toggle's checked state equal to the emoticon section's visibility, which can
        // change while the activity is paused.
        if (emoticonSection.getVisibility() == View.VISIBLE) {
            if (emoticonToggle != null) {
                emoticonToggle.setChecked(true);
            }
        } else {
            if (emoticonToggle != null) {
                emoticonToggle.setChecked(false);
            }
        }

        if (resumeCallback != null) {
            resumeCallback.run();
        }

        // reloadPending is cleared on both branches, so the display reset happens at most once per
        // request.
        if (playerController != null && reloadPending) {
            bottomLayout.setVisibility(View.GONE);
            lastResumeTime = System.currentTimeMillis();
            reloadPending = false;
            playerController.resetDisplay();
        } else {
            reloadPending = false;
        }
    }

    /**
     * The old media icon appears only for an inactive room without a custom theme. Every other
     * case, an inactive themed room included, shows voiceIconDrawable.
     */
    final void updateMediaButton() {
        ThemeManager tm = ThemeManager.getInstance();
        if (!isChatRoomAvailable() && !hasCustomTheme()) {
            mediaButton.setImageDrawable(tm.getThemeDrawable(ThemeResource.CHATROOM_MEDIA_BUTTON_ICON_OLD, isPlusChat));
            return;
        }
        mediaButton.setImageDrawable(voiceIconDrawable);
    }

    /**
     * Creates the fragment on first use from savedState. Calls made before onCreate assigns
     * savedState would build it from a null bundle, and onCreate attaches this same instance.
     */
    final ChatRoomFragment getChatRoomFragment() {
        if (chatRoomFragment == null) {
            chatRoomFragment = ChatRoomFragment.newInstance(savedState);
        }
        return chatRoomFragment;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP is added only when no chat room is visible. When a room is already
     * showing, the new intent does not clear the activities above the target. The token stores the
     * creation time for processIntentExtras.
     */
    private static Intent createBaseIntent(Context context) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        if (!ActivityNavigator.getInstance().isCurrentChatRoomVisible()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra(extraLaunchToken, System.currentTimeMillis());
        return intent;
    }

    /**
     * Plus status travels as the isplus extra, derived from the id; onCreate recomputes it for
     * positive ids anyway.
     */
    public static Intent createIntent(Context context, long chatRoomId) {
        Intent intent = createBaseIntent(context);
        if (ChatRoom.isPlusId(chatRoomId)) {
            intent.putExtra("isplus", true);
        }
        intent.putExtra(extraChatRoomId, chatRoomId);
        return intent;
    }

    /**
     * Uses the friend's direct room when its id is positive. Otherwise it sends a negative id from
     * toNegativeId together with a one-element member array holding the friend. Any type other
     * than NOT_PLUS_FRIEND marks the launch as a plus chat.
     */
    public static Intent createFriendIntent(Context context, long friendId, PlusFriendType plusfriendType, boolean openSideMenu) {
        Intent intent = createBaseIntent(context);
        if (plusfriendType != PlusFriendType.NOT_PLUS_FRIEND) {
            intent.putExtra("isplus", true);
        }
        final long chatRoomId = FriendManager.getInstance().getDirectChatRoomId(friendId);
        if (chatRoomId > 0) {
            intent.putExtra(extraChatRoomId, chatRoomId);
        } else {
            intent.putExtra(extraChatRoomId, ChatRoomLoader.toNegativeId(friendId));
            intent.putExtra(extraChatRoomIds, new long[] { friendId });
        }
        if (openSideMenu) {
            intent.putExtra("sidemenuautoopen", true);
        }
        return intent;
    }

    /**
     * Wraps a share intent: its action is copied onto the launch intent, the original rides whole
     * as an extra, the type is set to a fixed marker string, and the room and member ids are added
     * as well.
     */
    public static Intent createSendIntent(final Context context, long chatRoomId, long[] memberIds, Intent actionSend) {
        Intent result = createIntent(context, chatRoomId);
        result.setDataAndType(null, "ConnectManager.ACTION_TYPE_SEND");
        result.setAction(actionSend.getAction());
        result.putExtra("ConnectManager.ACTION_SEND_INTENT", actionSend);
        result.putExtra(extraChatRoomId, chatRoomId);
        result.putExtra(extraChatRoomIds, memberIds);
        return result;
    }

    /**
     * Carries only the URI. onCreate turns a plus friend URI into a plus chat and reads its path
     * segments.
     */
    public static Intent createUriIntent(Context context, Uri data) {
        Intent intent = createBaseIntent(context);
        intent.setData(data);
        return intent;
    }

    /**
     * Several users give a launch with member ids and no room id, so onCreate falls back to a
     * temporary id. A single user goes through createFriendIntent as a regular friend. An empty
     * array fails at userIds[0] with ArrayIndexOutOfBoundsException.
     */
    public static Intent createMultiIntent(Context context, long[] userIds) {
        if (userIds.length > 1) {
            Intent intent = createBaseIntent(context);
            intent.putExtra(extraChatRoomIds, userIds);
            return intent;
        } else {
            return createFriendIntent(context, userIds[0], PlusFriendType.NOT_PLUS_FRIEND, false);
        }
    }

    /**
     * Parses the intent into an action; an AttachmentException is logged and the intent dropped. A
     * ChatMessageSink is shown through the options menu handler, a ViralMessageSender sends to
     * this room's id and members with any failure logged, and any other action, or null, is
     * ignored.
     */
    void handleSendIntent(Intent intent) {
        IntentHandler action;
        try {
            action = IntentParser.parse(intent);
        } catch (AttachmentException e) {
            Logger.logError(e);
            return;
        }
        if (action != null) {
            if (action instanceof ChatMessageSink) {
                ((ChatMessageSink) action).show(getOptionsMenuHandler());
                return;
            }
            if (action instanceof ViralMessageSender) {
                try {
                    ((ViralMessageSender) action).send(new ViralMessageSentHandler(this), chatRoomManager.getChatRoomId(), chatRoomManager.getMemberIds());
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    void addChatLog(ChatLog chatLog) {
        bannerController.showRoomInfo(chatLog);
    }

    void setMediaButtonSelected(boolean selected) {
        if (mediaButton != null) {
            mediaButton.setSelected(selected);
        }
    }

    /**
     * Both paths post a bitmap task and hand the resulting drawable to the same callback. Only the
     * plus-theme loader takes the file extension.
     */
    private void loadThemeDrawable(final ThemeResource type, String ext, final ResultTask<Drawable> callback) {
        if (hasPlusFriendTheme()) {
            TaskQueue.getInstance().postBitmapTaskForResult(new ChatRoomBackgroundLoader(this, callback, type, ext), callback);
        } else {
            TaskQueue.getInstance().postBitmapTaskForResult(new ChatRoomImageLoader(this, callback, type), callback);
        }
    }

    /**
     * Posts ChatRoomButtonStyleTask to the task queue with the runnable as the result callback, so
     * the runnable runs only after that task has produced its result.
     */
    private void runAfterVoxReady(Runnable runnable) {
        TaskQueue.getInstance().postTaskForResult(new ChatRoomButtonStyleTask(this), runnable);
    }

    /**
     * Decrements nowPlaying and fades out the container only when the last GIF animation ends, the
     * container is still shown and clearMessageInput has not suppressed animations. Example: two
     * emoticons sent quickly give 2; the first end leaves 1 and the container stays.
     */
    void onEmoticonAnimationEnd() {
        nowPlaying--;
        Logger.debug("nowPlaying:%d", nowPlaying);
        Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        if (emoticonContainer.getVisibility() != View.GONE && nowPlaying == 0 && !isAnimationSuppressed) {
            try {
                emoticonContainer.setAnimation(fadeOut);
                emoticonContainer.startAnimation(fadeOut);
            } catch (NullPointerException e) {
                // ignored, the container is hidden below anyway
            }
            emoticonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch token and, if it is valid, posts ChatRoomIntentRunnable to the main handler
     * 300 ms later. A token still among the five recorded is rejected; otherwise it is recorded,
     * and a positive token more than 60000 ms old is rejected. Example: token 1,000,000 read at
     * 1,070,000 is 70,000 ms old and dropped, while read at 1,030,000 it passes.
     */
    final void processIntentExtras() {
        boolean valid = false;
        Intent intent = activity.getIntent();
        if (intent != null) {
            // launch tokens are single-use and expire after one minute
            long launchToken = intent.getLongExtra(extraLaunchToken, 0L);
            if (launchToken != 0L && recentLaunchTokens.get(String.valueOf(launchToken)) != null) {
                Logger.warn("invalid extra Token(used) %s", launchToken);
                valid = false;
            } else {
                recentLaunchTokens.put(String.valueOf(launchToken), launchToken);
                if (launchToken > 0L && System.currentTimeMillis() > 60000L + launchToken) {
                    Logger.warn("invalid extra Token(expired) %s", launchToken);
                } else {
                    valid = true;
                }
            }
            if (valid) {
                mainHandler.postDelayed(new ChatRoomIntentRunnable(this, intent), 300L);
            }
        }
    }

    /**
     * Returns null unless the first member id is positive; getFirstMemberId gives -1 when
     * memberIds is null or empty. NoticeLayoutController receives this value in onCreate.
     */
    final ChatProfile getChatRoomItem() {
        long friendId = getFirstMemberId();
        ChatProfile profile = null;
        if (friendId > 0L) {
            profile = chatRoomManager.getChatRoom().getProfile(isPlusChat);
        }
        return profile;
    }

    /**
     * With no text and no emoticon, the button shows the voice icon when voice talk is available.
     * Otherwise, for a non-plus room with isJapaneseAccount and no call, a direct chat shows the
     * call button and an eligible group shows the group call button, both left enabled. All
     * remaining cases show a disabled send label. With input present, the send face is restored
     * only on leaving the empty state.
     */
    final void updateSendButton() {
        boolean emptyTextAndEmoticon = StringUtils.isBlank(editText.getText()) && messageInput.getSelectedEmoticonResource() == null;
        if (emptyTextAndEmoticon) {
            sendButtonDisabled = true;
            sendButton.setSelected(false);
            sendButton.setEnabled(true);
            if (isVoiceTalkAvailable()) {
                BaseCompatibility.getInstance().setBackground(sendButton, sendIconDrawable);
                sendButton.setText("");
            } else {
                if (!isPlusChat && AppSettings.getInstance().isJapaneseAccount() && VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED) {
                    if (chatRoomManager.getChatRoom().getType() == ChatType.DirectChat) {
                        BaseCompatibility.getInstance().setBackground(sendButton, ThemeManager.getInstance().getThemeDrawable(ThemeResource.CHATROOM_MVOIP_BUTTON, isPlusChat));
                        sendButton.setText("");
                        return;
                    } else if (isGroupCallAvailable()) {
                        BaseCompatibility.getInstance().setBackground(sendButton, ThemeManager.getInstance().getThemeDrawable(ThemeResource.CHATROOM_GROUPCALL_BUTTON, isPlusChat));
                        sendButton.setText("");
                        return;
                    }

                }
                BaseCompatibility.getInstance().setBackground(sendButton, sendDrawableNormal.getConstantState().newDrawable());
                sendButton.setText(getResources().getString(R.string.send));
                sendButton.setEnabled(false);
            }
        } else {
            if (isChatRoomAvailable()) {
                // Typing in an active room cancels a pending attach-menu send, so the next tap
                // sends the text.
                sendPending = false;
            }
            if (sendButtonDisabled) {
                sendButtonDisabled = false;
                BaseCompatibility.getInstance().setBackground(sendButton, sendDrawableNormal.getConstantState().newDrawable());
                sendButton.setText(getResources().getString(R.string.send));
                sendButton.setEnabled(true);
                sendButton.setSelected(true);
                sendButton.setPressed(false);
            }
        }
    }

    /**
     * Only non-plus rooms with 2 to 5 members ask the group call setting. Example: a room of 1 or
     * 6 members returns false without reading it.
     */
    final boolean isGroupCallAvailable() {
        boolean result = false;
        if (!isPlusChat && chatRoomManager.getChatRoom().getMemberList().getCount() > 1 && chatRoomManager.getChatRoom().getMemberList().getCount() <= 5) {
            result = AppSettings.getInstance().isGroupCallAvailable();
        }
        return result;
    }

    void showPlusFriendContent() {
        // Shows the plus content panel only when it is not already visible, so repeated calls from
        // applyResource do not restart the animation.
        if (emoticonOverlay.getVisibility() != View.VISIBLE) {
            emoticonOverlay.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            emoticonOverlay.startAnimation(animation);
        }
    }

    void sendInputText() {
        sendMessage(editText.getText().toString());
    }

    void refreshBanner() {
        bannerController.refreshBanner(false);
    }

    boolean isVisibleAndScreenOn() {
        // True only when the activity reports itself Visible and the screen is on and unlocked.
        if (getVisibility() == Visibility.Visible) {
            if (ApplicationHelper.getInstance().isScreenOnUnlocked()) {
                return true;
            }
        }
        return false;
    }

    void updateBannerIcon() {
        bannerController.updateToggleIcon();
    }

    void handleMediaResult(Intent intent) {
        // A media result carrying the reset extra as true resets the options menu handler; any
        // other result leaves it alone.
        if (intent.getBooleanExtra(Constants.EXTRA_RESET_MEDIA_HANDLER, false)) {
            getOptionsMenuHandler().reset();
        }
    }

    /**
     * A room opened by a call entry (a mini profile's call button, the group call picker) places
     * the call as its attach menu's call item does.
     */
    void handleCallRequest(Intent intent) {
        // Any one of the three extras is enough, and the call starts only if
        // VoxManager.checkCanStartCall allows it for this activity.
        if (intent.getBooleanExtra(Constants.EXTRA_MINI_PROFILE_FLAG, false) || intent.getBooleanExtra(Constants.EXTRA_FROM_PROFILE, false)
                || intent.getBooleanExtra(Constants.EXTRA_CHATROOM_PARTICIPANTS_CHANGED, false)) {
            if (VoxManager.getInstance().checkCanStartCall(activity)) {
                getOptionsMenuHandler().startGroupCall();
            }
        }
    }

    void trackLinkCheck(String url) {
        // An unchecked URL logs nothing. A checked one logs action C010 with 6 when isSafe()
        // returns false and with 7 when it returns true.
        LinkCheckResult result = LinkChecker.getInstance().check(url);
        if (result.isChecked()) {
            if (!result.isSafe()) {
                pageTracker.logAction("C010", 6, null, null, LogFilterMode.OMISSION);
                return;
            }
            pageTracker.logAction("C010", 7, null, null, LogFilterMode.OMISSION);
        }
    }

    void updateBanner(boolean show) {
        bannerController.refreshBanner(show);
    }

    /**
     * Synchronized on the activity, so two notifications never interleave their fragment update
     * and header refresh. Each event is passed to the fragment, then the title, media button and
     * sliding menu state are refreshed.
     */
    void handleNotification(final String eventName) {
        synchronized (this) {
            if (getChatRoomFragment() != null) {
                getChatRoomFragment().onChatLogEvent(eventName);
                updateTitle();
                updateMediaButton();
                updateSlidingMenuState();
                // A plus chat re-applies its plus input UI when an update event arrives after
                // setup while the list is still empty.
                if (isPlusChat && ChatLogCache.updateEvent.equals(eventName) && getChatRoomFragment().isListEmpty() && isCreated) {
                    setupPlusChatUi();
                }
            }
        }
    }

    /**
     * Replaces the loader with one holding only the first member id and loads it. It then clears
     * the cached background, points the fragment at the new loader, refreshes the profile, queues
     * a UI refresh after the style task, and posts update and room-updated notifications carrying
     * the room id. A null or empty memberIds fails at index 0.
     */
    void reMakeChatRoomManagerForPlusOnly() {
        Logger.debug(">> ChatRoomActivity::reMakeChatRoomManagerForPlusOnly()");
        long[] plusFriendIds = new long[1];
        plusFriendIds[0] = memberIds[0];
        chatRoomManager = ChatRoomLoader.createChatRoom(activity, chatRoomId, plusFriendIds);
        chatRoomManager.load();
        ChatRoomBackground.getInstance().clearCache(chatRoomId);
        getChatRoomFragment().onChatEvent(chatRoomManager);
        refreshChatRoomProfile();
        runAfterVoxReady(new ChatRoomUiRefresher(this));
        NotificationCenter.getInstance().notifyObservers(ChatLogCache.updateEvent, Long.valueOf(chatRoomId));
        NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.NOTIFICATION_CHAT_ROOM_UPDATED, Long.valueOf(chatRoomId));
    }

    void processIntentExtrasOnce() {
        if (!initialized) {
            processIntentExtras();
            initialized = true;
        }
    }

    /**
     * Sets up the room's views and listeners once. A plus chat whose room was still pending first
     * rebuilds its loader for the room that has now been resolved.
     */
    final void loadChatRoom() {
        if (isPlusChat && chatRoomManager.isChatRoomPending()) {
            reMakeChatRoomManagerForPlusOnly();
        }
        if (!isCreated) {
            setUpViews();
            setUpChatRoom();
        }
    }

    /**
     * Must run before setUpChatRoom, which relies on the listeners and plus UI set here, and it
     * sets isCreated as its last step. A draft saved under WRITING_TEXT by onSaveInstanceState is
     * put back into the input when it is not blank.
     */
    void setUpViews() {
        updateUI();
        overlayLayout.setOnClickListener(new NoOpClickListener(this));
        sidebarController.addListener(chatRoomCallback);
        sendRequest(ChatRoomLoader.NOTIFICATION_CHAT_ROOM_RELOAD, new ChatRoomResetHandler(this));
        sendRequest(eventChatRoomSync, new ChatRoomRefreshMessageHandler(this));
        sendRequest(eventChatRoomResume, new ChatRoomSwitchHandler(this));
        sendRequest(ChatRoomBackground.NOTIFICATION_BACKGROUND_CHANGED, new ChatRoomBackgroundChangeHandler(this));
        sendRequest(eventChatRoomMessage, new ChatRoomToastHandler(this));
        sendRequest(eventChatRoomNotice, new GroupcallInviteHandler(this));
        sendRequest(eventChatRoomChanged, new ChatRoomNoticeUpdateHandler(this));
        sendRequest(ROOM_TITLE_CHANGED, new ChatRoomTitleHandler(this));
        voxStatusListener = new ChatRoomCallStateListener(this);
        VoxManager.getInstance().setCallStatusListener(voxStatusListener);
        messageInput.setOnClickListener(new ChatInputClickListener(this));
        messageInput.setOnCloseClickListener(new EmoticonContainerCloseListener(this));
        messageInput.setOnResourceChangedListener(new SendButtonUpdater(this));
        keyboardDetector.setListener(new ChatRoomKeyboardListener(this));
        keyboardDetector.setOnTouchListener(new ScreenLockTouchListener(this));
        ScrollBottomClickListener bannerListener = new ScrollBottomClickListener(this);
        bannerController.setClickListener(bannerListener);
        emoticonToggle.setOnClickListener(new EmoticonButtonClickListener(this));
        emoticonSection.bringToFront();
        AudioPlayer.getInstance().prepare();
        String writingText = savedState.getString("WRITING_TEXT");
        if (StringUtils.isNotBlank(writingText)) {
            editText.setText(writingText);
        }
        if (isPlusChat) {
            setupPlusChatUi();
        }
        isCreated = true;
    }

    /**
     * Returns early with a logged exception when the loader has no room, so none of the handlers
     * below are registered. Otherwise it pairs each event name with a handler built on this
     * activity via sendRequest, wires the buttons, works out the orientation, creates the call
     * controller and loads the room.
     */
    void setUpChatRoom() {
        ChatRoom chatRoom = chatRoomManager.getChatRoom();
        if (chatRoom == null) {
            Logger.logException(new Exception("ChatRoom is null"));
            return;
        }
        updateHeaderVisibility(chatRoom);
        sendRequest(PushMessageManager.NOTIFICATION_MESSAGE_RECEIVED, new ChatRoomMessageHandler(this));
        sendRequest("ScreenReceiver.NOTIFICATION_USER_PRESENT", new ChatRoomRefreshHandler(this));
        sendRequest("ActivityStatusManager.NOTIFICATION_BACKGROUNDED_APPLICATION", new HideKeyboardHandler(this));
        sendRequest(ChatLogCache.updateEvent, new ChatRoomMemberHandler(this));
        sendRequest(ChatLogCache.loadedEvent, new ChatRoomReadStatusHandler(this));
        sendRequest(ChatRoomLoader.NOTIFICATION_CHAT_LOGS_LOADED, new ChatRoomLoadCompleteHandler(this));
        sendRequest(ChatRoomLoader.NOTIFICATION_MEMBERS_UPDATED, new ChatRoomLeaveHandler(this));
        sendRequest(ChatRoomLoader.NOTIFICATION_CHAT_ROOM_UPDATED, new ChatRoomUnreadHandler(this));
        sendRequest(FriendManager.EVENT_FRIENDS_LIST, new ChatRoomReadHandler(this));
        sendRequest(FriendManager.EVENT_FRIEND_BLOCKED, new ChatRoomBlockHandler(this));
        sendRequest(ChatRoomMediaHandler.NOTIFICATION_MEDIA_SELECTED, new ChatRoomDismissHandler(this));
        sendRequest(ItemManager.NOTIFICATION_ITEM_DOWNLOADED, new ChatRoomSelectItemHandler(this));
        sendRequest(ItemManager.NOTIFICATION_ITEM_UPDATED, new ItemUpdatedObserver(this));
        sendRequest(ItemStoreBaseActivity.NOTIFICATION_ITEM_PURCHASED, new ChatRoomSelectItemHandler(this));
        sendRequest(FriendManager.EVENT_FRIEND_PROFILE, new ChatRoomProfileHandler(this));
        sendRequest(VoxManager.NOTIFICATION_CALL_STATUS_CHANGED, new CallStatusObserver(this));
        sendRequest(VoxManager.NOTIFICATION_CALL_ENDED, new ChatRoomVoxStateHandler(this));
        sendRequest(VoxManager.NOTIFICATION_CALL_STARTED, new ChatRoomCallHoldHandler(this));
        sendRequest(ChatLogItemLayout.NOTIFICATION_ITEM_CLICKED, new ChatRoomViewUpdateHandler(this));
        sendRequest(ChatRoomLoader.NOTIFICATION_PLUS_HOME_UPDATED, new ChatRoomUpdateHandler(this));
        sendRequest(ChatRoomFragment.NOTIFICATION_FRAGMENT_READY, new ChatRoomSendButtonHandler(this));
        sendRequest(eventChatRoomKick, new RecordingStopHandler(this));
        sendRequest(eventChatRoomTyping, new ChatRoomSeenHandler(this));
        sendRequest(eventChatRoomLeave, new ChatRoomLeaveHandler(this));
        sendRequest(eventChatRoomJoin, new ChatRoomLeaveHandler(this));
        sendRequest(eventChatRoomDestroy, new ChatRoomIntHandler(this));
        sendRequest("chatRoomListManager_NOTIFICATION_DESTROY_CHATROOM", new ChatRoomFinishHandler(this));
        sendRequest(ChatRoomLoader.sendingLogChanged, new ChatRoomMessageUpdateHandler(this));
        sendRequest(ChatRoomFragment.CHAT_ROOM_KEY, new ChatRoomAddChatLogHandler(this));
        mediaButton.setOnClickListener(new VoxCallClickListener(this));
        plusButton.setOnClickListener(new VoxCancelClickListener(this));
        sendButton.setOnTouchListener(new SendButtonTouchListener(this));
        sendButton.setOnClickListener(new ChatRoomSendClickListener(this));
        int requestedOrientation = activity.getRequestedOrientation();
        // A requested landscape or portrait orientation decides directly. Otherwise the display
        // rotation decides: 0 or 2 count as portrait and any other value as landscape.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                isLandscape = false;
            } else {
                int orientation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getOrientation();
                if (orientation == 0 || orientation == 2) {
                    isLandscape = false;
                } else {
                    isLandscape = true;
                }
            }
        } else {
            isLandscape = true;
        }
        editText.setOnTouchListener(new ChatRoomTouchHideListener(this));
        // The editor action listener is installed only when the enter-to-send setting is on.
        if (database.isEnterToSend()) {
            editText.setOnEditorActionListener(new ChatRoomEditorActionListener(this));
        }
        callInformView = (CallInformLayout) findViewById(R.id.call_inform_view);
        // The call controller receives 2 when landscape and 1 otherwise; it exists only after this
        // point, which is why startVoxCall and handleKeyEvent check it for null.
        voxManager = new VoxCallController(activity, callInformView, chatRoomManager, isLandscape ? 2 : 1);
        chatRoomManager.load();
        NotificationCenter.getInstance().notifyWithoutData(eventChatRoomRefresh);
        updateBanner(false);
        getChatRoomFragment().scrollToBottom();
        NotificationCenter.getInstance().notifyWithoutData(VoxManager.NOTIFICATION_CALL_STATUS_CHANGED);
        // The side menu opens 300 ms after setup when the intent asked for it or the URI was a
        // plus home URI.
        if (openSideMenuOnStart) {
            mainHandler.postDelayed(new SlidingMenuToggleRunnable(this), 300L);
        }
    }

    protected final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(activity.getApplicationContext(), editText);
    }

    /**
     * Runs only for isJapaneseAccount. It resembles updateSendButton, but treats DISCONNECTING as
     * idle like DISCONNECTED and sets enabled and selected on each branch except the voice-icon
     * one. It never updates sendButtonDisabled, so a later updateSendButton with input may skip
     * restoring the send face.
     */
    protected final void updateSendButtonOnTouch() {
        if (!AppSettings.getInstance().isJapaneseAccount()) {
            return;
        }
        sendPending = false;
        ThemeManager tm = ThemeManager.getInstance();
        if (StringUtils.isBlank(editText.getText()) && messageInput.getSelectedEmoticonResource() == null) {
            Logger.info("voicetalk sendbutton : root view touch : make status false and setSendButtonStatus : %s",
                    VoxManager.getInstance().getVoipStatus());
            sendPending = false;
            if (isVoiceTalkAvailable()) {
                BaseCompatibility.getInstance().setBackground(sendButton, sendIconDrawable);
                sendButton.setText("");
                return;
            }
            if (!isPlusChat && chatRoomManager.getChatRoom().getType() == ChatType.DirectChat
                    && (VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED
                    || VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTING)) {
                BaseCompatibility.getInstance().setBackground(sendButton, tm.getThemeDrawable(ThemeResource.CHATROOM_MVOIP_BUTTON, isPlusChat));
                sendButton.setText("");
                sendButton.setEnabled(true);
                sendButton.setSelected(false);
                return;
            }
            if (isGroupCallAvailable() && (VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED
                    || VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTING)) {
                BaseCompatibility.getInstance().setBackground(sendButton, tm.getThemeDrawable(ThemeResource.CHATROOM_GROUPCALL_BUTTON, isPlusChat));
                sendButton.setText("");
                sendButton.setEnabled(true);
                sendButton.setSelected(false);
                return;
            }
            BaseCompatibility.getInstance().setBackground(sendButton, sendDrawableNormal.getConstantState().newDrawable());
            sendButton.setText(getResources().getString(R.string.send));
            sendButton.setEnabled(false);
            sendButton.setSelected(false);
            return;
        }
        BaseCompatibility.getInstance().setBackground(sendButton, sendDrawableNormal.getConstantState().newDrawable());
        sendButton.setText(getResources().getString(R.string.send));
        sendButton.setEnabled(true);
        sendButton.setSelected(true);
    }

    public final VoxCallController getVoxManager() {
        return voxManager;
    }

    public final MessageEditText getMessageEditText() {
        return messageInput;
    }

    public final ViewGroup getEmoticonContainer() {
        return emoticonContainer;
    }

    public final NotificationHelper getDialogHelper() {
        return dialogHelper;
    }

    @Override
    public final void handleKeyEvent(KeyEvent e) {
        if (emoticonSection != null && emoticonSection.getVisibility() == View.VISIBLE) {
            hideEmoticonSectionAndRun();
        } else {
            if (voxManager == null || voxManager.checkCallAllowed()) {
                AudioPlayer.getInstance().stop();
                if (emoticonOverlay.getVisibility() == View.VISIBLE) {
                    hideEmoticonSection();
                } else {
                    IntentFactory.ensureMainTab(activity);
                    super.handleKeyEvent(e);
                }
            }
        }
    }

    /**
     * Clears the container, fades it in and brings it to the front. GIF emoticons raise
     * nowPlaying, play their sound when one is set, and end through ChatRoomDelayedTask. Avatars
     * and stickers show a static image and post ChatRoomUiTask after 1 s for a reusable item or 2
     * s otherwise. Any other category leaves the container shown and empty.
     */
    public final void showEmoticonAnimation(final EmoticonItemResource emoticonElements, boolean reusable) {
        Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        emoticonContainer.removeAllViews();
        emoticonContainer.setAnimation(fadeOut);
        emoticonContainer.startAnimation(fadeOut);
        emoticonContainer.setVisibility(View.VISIBLE);
        emoticonContainer.bringToFront();

        switch (ItemCategory.fromCode(emoticonElements.getItemCategory())) {
            case EMOTICON:
                nowPlaying++;
                isAnimationSuppressed = false;
                Logger.debug("nowPlaying:%d", nowPlaying);
                GIFDecodedView gifView = (GIFDecodedView) activity.getLayoutInflater().inflate(R.layout.chatroom_emoticonview, null);
                if (!StringUtils.isBlank(emoticonElements.getSound())) {
                    CallSoundManager.getInstance().playEmoticonSound(emoticonElements);
                }
                gifView.requestRestart();
                // A reusable item loops at most 2 times, any other at most 4.
                gifView.setMaxLoopCount(reusable ? 2 : 4);
                gifView.prepareLoadingFrame();
                gifView.setFinishCallback(new ChatRoomDelayedTask(this));

                try {
                    gifView.setEmoticon(emoticonElements, null);
                } catch (Exception e) {
                    Logger.logError(e);
                }
                emoticonContainer.addView(gifView);
                break;
            case AVATAR:
            case STICKER:
                pendingAnimationCount++;
                final View layout = activity.getLayoutInflater().inflate(R.layout.chatroom_avatar_layout, null);
                ProfileImageLoader.loadImageWithPlaceholder((ImageView) layout.findViewById(R.id.emoticonImage), (ImageView) layout.findViewById(R.id.avatarIcon), emoticonElements.getServerPath());
                emoticonContainer.addView(layout);
                // A Handler built this way binds to the calling thread's Looper, so this method
                // has to run on a thread that has one, such as the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new ChatRoomUiTask(this), reusable ? 1000L : 2000L);
                break;
            default:
                break;
        }
    }

    public final void updateHeaderVisibility(ChatRoom chatRoom) {
        if (chatRoom.isDeactivated()) {
            headerContainer.setVisibility(View.GONE);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setTitleText(CharSequence title) {
        final TextView titleView = (TextView) findViewById(R.id.chat_member_list_text);
        final TextView countView = (TextView) findViewById(R.id.chat_member_list_text2);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (countView != null) {
            if (!chatRoomManager.getChatRoom().isMultiChat()) {
                countView.setVisibility(View.INVISIBLE);
                return;
            }
            String countText = String.format(getString(R.string.sub_title_for_mult), chatRoomManager.getChatRoom().getMemberList().getCount());
            countView.setText(countText);
            countView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turn on/off window alpha and fullscreen. cancel dialogs.
     * 
     * @param on
     */
    public final void setFullscreen(boolean on) {
        if (on) {
            // Turning on is ignored unless the proximity sensor manager is registered. It then
            // hides the keyboard, cancels the active dialog, makes the window fully transparent
            // and full screen, and shows overlayLayout, whose click listener is the
            // NoOpClickListener from setUpViews. Turning off undoes the window changes and hides
            // the overlay.
            if (!ProximitySensorManager.getInstance().isRegistered()) {
                return;
            }
            KeyboardUtils.hideKeyboard(activity.getApplicationContext(), editText);
            if (activeDialog != null) {
                activeDialog.cancel();
            }
            Window window = getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.alpha = 0.0f;
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.setAttributes(attrs);
            overlayLayout.setVisibility(View.VISIBLE);

        } else {
            Window window = getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.alpha = 1.0f;
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            overlayLayout.setVisibility(View.GONE);
        }
    }

    public final void setChatRoomIds(long[] chatroomIds) {
        this.pendingChatIds = chatroomIds;
    }

    public final void sendMessage(String message) {
        // Only a non-blank message over 1000 characters is checked for storage space. Example:
        // 1200 characters with too little space returns without sending, while 900 characters is
        // sent either way. The list then switches to always-scroll mode so the new message comes
        // into view, and ChatRoomStringTask is queued with the text.
        if (!StringUtils.isBlank(message) && message.length() > 1000 && !AppManager.getInstance().hasEnoughSpace()) {
            return;
        }

        getChatRoomFragment().setTranscriptModeSafe(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        getOptionsMenuHandler().sendTextOrEmoticon(message);
        TaskQueue.getInstance().postTask(new ChatRoomStringTask(this, message));
    }

    public final boolean clearMessageInput(String value) {
        // Returns false and changes nothing when there is neither text in value nor a selected
        // emoticon. Otherwise it scrolls down, hides the emoticon container, suppresses its
        // pending fade and clears both the text and the emoticon.
        if (StringUtils.isBlank(value) && messageInput.getSelectedEmoticonResource() == null) {
            return false;
        }
        getChatRoomFragment().scrollToBottom();
        isAnimationSuppressed = true;
        emoticonContainer.setVisibility(View.GONE);
        messageInput.getEditText().setText("");
        messageInput.eraseEmoticonView();
        return true;
    }

    @Override
    public View findViewById(int id) {
        // Falls back to slidingMenuHelper.a(id) when the activity window has no view with that id.
        // Before the helper is created, only the window is searched.
        View view = super.findViewById(id);
        if (view == null && slidingMenuHelper != null) {
            view = slidingMenuHelper.a(id);
        }
        return view;
    }

    @Override
    public void finish() {
        // Unregisters the room from ActivityNavigator and hides the side controller only after
        // setup has finished. Errors are rethrown when ServerHosts.DEBUG is set and logged
        // otherwise.
        try {
            super.finish();

            if (!isCreated) {
                return;
            }
            ActivityNavigator.getInstance().removeCurrentChatRoomActivity(this);
            if (chatLifecycleHelper != null) {
                chatLifecycleHelper.onHide();
            }
        } catch (Exception e) {
            if (ServerHosts.DEBUG) {
                throw new RuntimeException(e);
            }
            Logger.logException(e);
        }
    }

    @Override
    public final int getTitleFeatureId() {
        return R.layout.title_bar_chat_room;
    }

    @Override
    public final String getUrl() {
        // Returns one screen code for plus chats and another for all other rooms.
        return (isPlusChat) ? "C012" : "C002";
    }

    public final long getChatRoomId() {
        // Reads the loader's id, which can differ from the chatRoomId field until
        // onSaveInstanceState copies it back.
        return chatRoomManager.getChatRoomId();
    }

    public final boolean isPlusChatRoom() {
        return isPlusChat;
    }

    public final PlusChatScriptInterface getPlusChatScriptInterface() {
        return new PlusChatScriptInterface(this);
    }

    public final ChatRoomMediaHandler getOptionsMenuHandler() {
        if (optionsMenuHandler == null) {
            optionsMenuHandler = new ChatRoomMediaHandler(this);
        }
        return optionsMenuHandler;
    }

    /**
     * The open chat room, or null when none is open.
     */
    public static ChatRoomActivity getInstance() {
        return (ChatRoomActivity) ActivityNavigator.getInstance().getCurrentActivity();
    }

    public static Intent newIntent(Context context, long friendId, PlusFriendType plusfriendType, boolean openSideMenu) {
        return createFriendIntent(context, friendId, plusfriendType, openSideMenu);
    }

    /**
     * A send finished: the list shows the sent message.
     */
    public final void onMessageSent(String sendingId) {
        getChatRoomFragment().invalidateContent();
    }

    public final long getChatId() {
        return getChatRoomId();
    }

    /**
     * Shows a plus friend's resource page (read from its cached file) in the plus content view.
     */
    public final void applyResource(String content) {
        // Loads the HTML with no base URL, as UTF-8, into the web view that carries the
        // PlusChatScriptInterface.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        showPlusFriendContent();
    }

    final void updateTitleAndOptions(ChatRoom chatRoom) {
        if (chatRoom != null) {
            updateHeaderVisibility(chatRoom);
        }
        updateTitle();
        // Invalidating the options menu makes onPrepareOptionsMenu run again with the updated room
        // state.
        supportInvalidateOptionsMenu();
    }

    final void refreshHeader() {
        ChatRoom chatRoom = chatRoomManager.getChatRoom();
        if (chatRoom != null) {
            updateHeaderVisibility(chatRoom);
        }
    }

    /**
     * True while the emoticon section or the plus content view is open over the input.
     */
    public final boolean isInputPanelOpen() {
        return (emoticonSection != null && emoticonSection.getVisibility() == View.VISIBLE)
                || (emoticonOverlay != null && emoticonOverlay.getVisibility() == View.VISIBLE);
    }

    public final void closeInputPanels() {
        // Closes the emoticon section, running resumeCallback, and then the plus content panel.
        hideEmoticonSectionAndRun();
        hideEmoticonSection();
    }

    /**
     * Drops a pending multi-item send: the options menu closes and the send button shows the input
     * state again.
     */
    final void cancelPendingInput() {
        if (sendPending) {
            sendPending = false;
            getOptionsMenuHandler().hideMenu();
            updateSendButton();
        }
    }

    /**
     * Opens the multi-item options menu; the next send-button tap closes it.
     */
    final void openOption() {
        sendPending = true;
        activeDialog = getOptionsMenuHandler().showAttachMenu();
    }

    final void startVoxCall() {
        // Does nothing until setUpChatRoom creates voxManager; otherwise it calls the first member
        // with this room's id.
        if (voxManager != null) {
            voxManager.startCall(getFirstMemberId(), getChatRoomId());
        }
    }

    /**
     * After a configuration change the call banner is laid out again for the new orientation.
     */
    final void dismissAndReconnect() {
        reloadRequested = false;
        // Clears reloadRequested first, then lays out the call banner for the current
        // configuration once both the banner and the controller exist.
        if (callInformView != null && voxManager != null) {
            callInformView.onConfigurationChange(getResources().getConfiguration(), voxManager, voxManager.getMembers());
        }
    }

    /**
     * Contacts and gifts cannot be sent into a plus chat or a room that is no longer active.
     */
    public final boolean isReadOnly() {
        return isPlusChat || !isChatRoomAvailable();
    }

    final boolean isNoticeEditable() {
        // Notices can be edited only in a non-plus room that is still active, the opposite of
        // isReadOnly.
        return !isPlusChat && isChatRoomAvailable();
    }

    /**
     * Bridge object that onCreate registers on the plus friend web view under
     * Constants.PLUS_CHAT_INTERFACE. Script calls into a WebView interface arrive off the UI
     * thread, so sendMessage hands the text to PlusChatMessageTask on the UI thread.
     */
    public static class PlusChatScriptInterface {
        final ChatRoomActivity activity;

        public PlusChatScriptInterface(ChatRoomActivity activity) {
            this.activity = activity;
        }

        public void sendMessage(String message) {
            activity.runOnUiThread(new PlusChatMessageTask(this, message));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, through ChatRoomActivityResultTask 100 ms later. A
        // plus chat getting request code 0 also finishes at once, before that task runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        GlobalApplication.getInstance().getHandler().postDelayed(new ChatRoomActivityResultTask(this, requestCode, data), 100L);

        if (isPlusChat && requestCode == 0) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Ignored until setup finishes. It repaints the background, records the new orientation,
        // collapses a detailed notice to its summary, hides the keyboard in landscape, re-lays out
        // the call banner, and sets reloadRequested. Errors are rethrown when ServerHosts.DEBUG is
        // set and logged otherwise.
        super.onConfigurationChanged(newConfig);
        if (!isCreated) {
            return;
        }
        try {
            updateBackground();
            isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

            /**
             * collapse the notice detail view.
             */
            if (sidebarController.getStatus() == DisplayMode.DETAIL) {
                sidebarController.setStatus(DisplayMode.SUMMARY);
            }
            /**
             * hide keyboard on landscape mode.
             */
            if (isLandscape) {
                KeyboardUtils.hideKeyboard(activity.getApplicationContext(), editText);
            }

            /**
             * configure voipview.
             */
            if (callInformView != null) {
                callInformView.onConfigurationChange(newConfig, voxManager, voxManager.getMembers());
            }

            reloadRequested = true;
        } catch (Exception e) {
            if (ServerHosts.DEBUG) {
                throw new RuntimeException(e);
            }
            Logger.logException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Posted before super.onCreate and before this activity registers itself with
        // ActivityNavigator further down.
        NotificationCenter.getInstance().notifyWithoutData(eventChatRoomResume);

        super.onCreate(savedInstanceState);
        // Initial flags from the intent; the room id and a plus friend URI can override the plus
        // flag below.
        isPlusChat = getIntent().getBooleanExtra("isplus", false);
        openSideMenuOnStart = getIntent().getBooleanExtra("sidemenuautoopen", false);

        savedState = savedInstanceState;

        if (savedState == null) {
            savedState = getIntent().getExtras();
        }
        if (savedState == null) {
            savedState = new Bundle();
        }

        // With no stored id the room gets a temporary id from newTempId, as for createMultiIntent
        // launches.
        chatRoomId = savedState.getLong(extraChatRoomId, ChatRoomLoader.newTempId());
        memberIds = savedState.getLongArray(extraChatRoomIds);
        // A positive id without members copies the ids from the cached room. If that room is not
        // cached, memberIds stays null and getFirstMemberId returns -1.
        if (chatRoomId > 0 && (memberIds == null || memberIds.length == 0)) {
            final ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(chatRoomId);
            if (chatRoom != null) {
                memberIds = new long[chatRoom.getMemberList().getIds().length];
                for (int i = 0; i < memberIds.length; i++) {
                    memberIds[i] = chatRoom.getMemberList().getIds()[i];
                }
            }
        }

        // Only positive ids decide plus status; negative or temporary ids keep the intent's flag.
        if (chatRoomId > 0) {
            isPlusChat = ChatRoom.isPlusId(chatRoomId);
        }
        Uri uri = getIntent().getData();
        if (uri != null && PlusFriendCache.isPlusFriendUri(uri)) {
            uriParams = PlusFriendCache.toPathSegments(uri);
            isPlusChat = true;
            // The plus URI loader is built with no member ids, and ensureChatRoomManager below
            // keeps it instead of building another.
            chatRoomManager = ChatRoomLoader.createChatRoom(this, chatRoomId, null);

            /** open side menu for plus home uri. */
            if (PlusFriendCache.isPlusHomeUri(uri)) {
                openSideMenuOnStart = true;
            }
        }

        BitmapCache.getInstance().evictAll();
        KeyboardUtils.init(activity);

        // The loader must exist before updateTitle, getChatRoomItem and isChatRoomAvailable read
        // it further down.
        ensureChatRoomManager();
        updateTitle();

        disableFinishOnBack();
        // The content view has to be set before the sliding helper and the findViewById lookups
        // below use it.
        setContentView(R.layout.activity_chat_room);

        slidingMenuHelper = new com.slidingmenu.lib.g(this);
        slidingMenuHelper.a();

        chatLifecycleHelper = ChatRoomSubController.create(this);
        View menuView = chatLifecycleHelper.getRootView();
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slidingMenuHelper.b(menuView);
        View contentView = findViewById(R.id.slidingmenu);
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slidingMenuHelper.a(contentView);

        final SlidingMenu sm = slidingMenuHelper.c();
        sm.d();
        sm.f();
        sm.b(R.drawable.shadow);

        sm.e();
        sm.a(0.0f);
        sm.a(0);
        sm.b(false);

        SlidingMenuListener slidingMenuListener = new SlidingMenuListener(this);
        // The same listener object is registered through two a overloads, once as k and once as m.
        sm.a((com.slidingmenu.lib.k) slidingMenuListener);
        sm.a((com.slidingmenu.lib.m) slidingMenuListener);

        if (slidingMenuHelper != null) {
            slidingMenuHelper.b();
        }

        // From here getInstance returns this activity, and isCurrentChatRoomVisible reflects it.
        ActivityNavigator.getInstance().setCurrentChatRoomActivity(this);
        bannerController = new ChatRoomBannerController(this);
        backgroundImage = (ImageView) findViewById(R.id.bg_image);
        backgroundImageSmall = (ImageView) findViewById(R.id.album);
        headerContainer = (ViewGroup) findViewById(R.id.chat_header_container);
        mediaButton = (ImageButton) findViewById(R.id.media_btn);
        voiceTalkIcon = (ImageView) findViewById(R.id.vt_call_icon);
        emoticonToggle = (ToggleButton) findViewById(R.id.emoticon_btn);
        sendButton = (Button) findViewById(R.id.send_btn);
        messageInput = (MessageEditText) findViewById(R.id.message);
        editText = messageInput.getEditText();
        emoticonContainer = (ViewGroup) findViewById(R.id.emoticonFullContainer);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_container);
        emoticonSection = (EmoticonSectionView) findViewById(R.id.emoticonSection);
        plusButton = (ImageButton) findViewById(R.id.plus_btn);
        plusButton.setVisibility(View.GONE);
        overlayLayout = (LinearLayout) findViewById(R.id.plusfriendOverlayContent);
        keyboardDetector = (KeyboardDetectorRelativeLayout) findViewById(R.id.slidingmenu);

        // Built from getChatRoomItem, so it relies on memberIds and the loader set above.
        sidebarController = new NoticeLayoutController((ChatRoomActivity) activity, (ViewStub) findViewById(R.id.chatroom_notice_title), (ViewGroup) findViewById(R.id.chatroom_notice_container), getChatRoomItem());
        emoticonOverlay = (LinearLayout) findViewById(R.id.plusfriendContent);
        webView = (CustomWebView) findViewById(R.id.plusfriendWebView);
        webView.setDrawingCacheEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setPersistentDrawingCache(CustomWebView.PERSISTENT_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(getPlusChatScriptInterface(), Constants.PLUS_CHAT_INTERFACE);
        webView.setWebViewClient(new ChatRoomWebViewClient(this));

        emoticonOverlay.setOnClickListener(new ChatRoomEmptyClickListener(this));

        updateBackground();

        runAfterVoxReady(new ChatRoomIntentTask(this));
        getChatRoomFragment().setOnAttachCallback(new ChatRoomRefreshTask(this));

        // resumeCallback is assigned only for an active room, so resume and panel closes in a
        // deactivated room do not run it.
        if (isChatRoomAvailable()) {
            resumeCallback = new SlidingMenuStateRunnable(this);
        }
        try {
            // executePendingTransactions attaches the fragment before onCreate returns. An
            // IllegalStateException from the commit is logged and the activity keeps running
            // without the fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.chat_fragment, getChatRoomFragment()).commit();
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger.logError(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (!isCreated) {
            return false;
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.chat_room, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            ActivityNavigator.getInstance().removeCurrentChatRoomActivity(this);
            if (!isCreated) {
                if (webView != null) {
                    webView.stopLoading();
                    webView.destroy();
                }
                return;
            }
            notifyBack();
            keyboardDetector.clearListener();
            VoxManager.getInstance().removeCallStatusListener(voxStatusListener);
            getChatRoomFragment().setOnAttachCallback((Runnable) null);
            notifyBack();
            try {
                AudioPlayer.getInstance().stop();
            } catch (Exception e) {
                Logger.logException(e);
            }
            try {
                chatRoomManager.clearCache();
            } catch (Exception e) {
                Logger.logException(e);
            }
            try {
                KeyboardUtils.hideKeyboard(activity.getApplicationContext(), editText);
            } catch (Exception e) {
                Logger.logException(e);
            }
            messageInput.onDestroy();
            if (voxManager != null) {
                voxManager.restartCall();
            }
            emoticonSection.release();
            sidebarController.release();
            if (slidingMenuHelper != null) {
                slidingMenuHelper.g();
            }
            if (webView != null) {
                webView.stopLoading();
                webView.clearCache(true);
                webView.destroyDrawingCache();
                webView.destroy();
            }
            chatLifecycleHelper.dismiss();
        } catch (Exception e) {
            if (ServerHosts.DEBUG) {
                throw new RuntimeException(e);
            }
            Logger.logException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (!isCreated) {
            result = super.onKeyDown(keyCode, event);
        } else {
            // After setup, a key taken by VoxManager's volume handling or suppressed by the
            // proximity sensor is reported as handled without reaching the base class.
            if (VoxManager.getInstance().handleVolumeKey(keyCode) || ProximitySensorManager.getInstance().shouldSuppress(keyCode)) {
                // swallow event
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean result = true;
        if (!isCreated) {
            result = super.onKeyUp(keyCode, event);
        } else {
            // After setup, the event counts as handled when slidingMenuHelper.b(keyCode) returns
            // true, and it is also eaten while the proximity sensor is on.
            if (slidingMenuHelper != null && slidingMenuHelper.b(keyCode)) {
                return result;
            } else if (ProximitySensorManager.getInstance().isProximityOn()) {
                // eat Event
            } else {
                result = super.onKeyUp(keyCode, event);
            }
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent has to be set first, because processIntentExtras reads
        // activity.getIntent().
        setIntent(intent);
        processIntentExtras();
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return getOptionsMenuHandler().onMenuItemSelected(item);
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            // Runs before the isCreated check, so the loader is told about a qualifying resume
            // even before setup. isPaused is then cleared for the next cycle.
            chatRoomManager.loadNew(isPaused);
            isPaused = false;
            if (!isCreated) {
                return;
            }
            KeyboardUtils.hideKeyboard(activity.getApplicationContext(), editText);
            HomeBroadcaster.enterChatRoom(chatRoomManager.getChatRoomId());
        } catch (Exception e) {
            if (ServerHosts.DEBUG) {
                throw new RuntimeException(e);
            }
            Logger.logException(e);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!isCreated) {
            return false;
        }
        final ChatRoom chatRoom = chatRoomManager.getChatRoom();
        if (chatRoom == null) {
            return false;
        }
        MenuItem favoriteMenu = menu.findItem(R.id.favorite_id);
        MenuItem muteMenu = menu.findItem(R.id.mute_id);
        MenuItem moreMenu = menu.findItem(R.id.menu_more);
        MenuItem voipDebugReportMenu = menu.findItem(R.id.menu_voip_debug_report);
        MenuItem addFriendMenu = menu.findItem(R.id.menu_add_friend);
        MenuItem leaveChatMenu = menu.findItem(R.id.menu_leave_chat_room);
        MenuItem godMenu = menu.findItem(R.id.menu_god);
        ThemeManager tm = ThemeManager.getInstance();

        favoriteMenu.setIcon(tm.getThemeDrawable(ThemeResource.CHATROOM_MENU_ADD_FAVORITE, isPlusChat));
        muteMenu.setIcon(tm.getThemeDrawable(ThemeResource.CHATROOM_MENU_ALARM_OFF, isPlusChat));
        addFriendMenu.setIcon(tm.getThemeDrawable(ThemeResource.CHATROOM_MENU_ADD_FRIEND_ICON, isPlusChat));
        leaveChatMenu.setIcon(tm.getThemeDrawable(ThemeResource.CHATROOM_MENU_EXIT_ICON, isPlusChat));
        moreMenu.setIcon(tm.getThemeDrawable(ThemeResource.GENERAL_MENU_MORE_ICON, isPlusChat));
        favoriteMenu.setVisible(true);
        muteMenu.setVisible(true);
        addFriendMenu.setVisible(true);
        leaveChatMenu.setVisible(true);
        moreMenu.setVisible(true);

        ChatMember opponent = chatRoom.getMemberList().getOwner();

        if (chatRoomManager.isChatRoomPending() || opponent == null) {
            favoriteMenu.setVisible(false);
            muteMenu.setVisible(false);
        } else {
            Friend friend = FriendManager.getInstance().getFriend(opponent.getId());
            if (chatRoom.isMultiChat() || friend != null) {
                // Shows the add action unless the room, or in a one-to-one room the friend, is
                // already a favorite. In a one-to-one room, friend is non-null here because of the
                // enclosing check.
                if (!chatRoom.isFavorite() && (chatRoom.isMultiChat() || !friend.isFavorite())) {
                    favoriteMenu.setIcon(tm.getThemeDrawable(ThemeResource.CHATROOM_MENU_ADD_FAVORITE, isPlusChat));
                    favoriteMenu.setTitle(getString(R.string.title_for_favorite_add));
                } else {
                    favoriteMenu.setIcon(tm.getThemeDrawable(ThemeResource.CHATROOM_MENU_REMOVE_FAVORITE, isPlusChat));
                    favoriteMenu.setTitle(getString(R.string.title_for_favorite_remove));
                }
            } else {
                favoriteMenu.setVisible(false);
            }
            if (chatRoom.isNotifyEnabled()) {
                muteMenu.setIcon(tm.getThemeDrawable(ThemeResource.CHATROOM_MENU_ALARM_OFF, isPlusChat));
                muteMenu.setTitle(getString(R.string.title_for_notification_disable));
            } else {
                muteMenu.setIcon(tm.getThemeDrawable(ThemeResource.CHATROOM_MENU_ALARM_ON, isPlusChat));
                muteMenu.setTitle(getString(R.string.title_for_notification_enable));
            }
        }
        // Outside release builds the debug menu shows, and the call debug report follows the call
        // banner's visibility once the banner exists.
        if (ServerHosts.environment != ReleaseStage.Release) {
            godMenu.setVisible(true);
            if (callInformView != null) {
                voipDebugReportMenu.setVisible(callInformView.getVisibility() == View.VISIBLE);
            }
        } else {
            godMenu.setVisible(false);
            voipDebugReportMenu.setVisible(false);
        }

        if (chatRoomManager.isChatRoomPending()) {
            moreMenu.setVisible(false);
        }
        if (chatRoom.isDeactivated()) {
            MenuItem friendMenu = menu.findItem(R.id.menu_add_friend);
            friendMenu.setVisible(true);
            friendMenu.setEnabled(false);
            moreMenu.setEnabled(true);
        }
        if (chatRoom.isPlusChat()) {
            MenuItem friendMenu = menu.findItem(R.id.menu_add_friend);
            friendMenu.setVisible(false);
            friendMenu.setEnabled(false);
            if (chatRoom.getMemberList().getCount() <= 1) {
                moreMenu.setVisible(false);
            }
        }
        if (VoxManager.getInstance().getVoipStatus() != VoxCallState.DISCONNECTED) {
            addFriendMenu.setVisible(false);
            moreMenu.setVisible(false);
            leaveChatMenu.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedState = savedInstanceState;
        if (savedInstanceState == null) {
            savedState = getIntent().getExtras();
        }
        if (savedState == null) {
            savedState = new Bundle();
        }
        ensureChatRoomManager();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // resumeChatRoom is skipped whenever isReady() returns true.
            if (isReady()) {
                return;
            }
            resumeChatRoom();
        } catch (Exception e) {
            if (ServerHosts.DEBUG) {
                throw new RuntimeException(e);
            }
            Logger.logException(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the id and members from the loader first, so a recreated activity reopens the
        // loader's current room. A zero id is not written, and onCreate then falls back to
        // newTempId. The draft text goes under WRITING_TEXT for setUpViews to restore.
        try {
            Logger.info(" -- onSaveInstanceState ");
            outState.putAll(outState);

            outState.putString("WORKAROUND", "WORKAROUND");
            if (chatRoomManager != null) {
                chatRoomId = chatRoomManager.getChatRoomId();
                memberIds = chatRoomManager.getMemberIds();
            }
            if (chatRoomId != 0) {
                outState.putLong(extraChatRoomId, chatRoomId);
            }
            outState.putLongArray(extraChatRoomIds, memberIds);
            outState.putString("WRITING_TEXT", messageInput.getEditText().getText().toString());
            Logger.debug("%s", outState);

            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            if (ServerHosts.DEBUG) {
                throw new RuntimeException(e);
            }
            Logger.logException(e);
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            // After setup, calls slidingMenuHelper.e(), the same call closeSlidingMenu makes.
            if (!isCreated) {
                return;
            }
            if (slidingMenuHelper == null) {
                return;
            }
            slidingMenuHelper.e();
        } catch (Exception e) {
            if (ServerHosts.DEBUG) {
                throw new RuntimeException(e);
            }
            Logger.logException(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fragment hears both focus gains and focus losses, since hasFocus is not checked.
        getChatRoomFragment().onWindowFocused();
    }

    public final void toggleSlidingMenu() {
        // Logs the menu's enabled state, then calls f() on the helper. Before onCreate creates the
        // helper, it does nothing.
        if (slidingMenuHelper == null) {
            return;
        }
        Logger.debug("++ mSlidingHelper.getSlidingMenu().isEnabled() : " + slidingMenuHelper.c().isEnabled());
        slidingMenuHelper.f();
    }

    public final ChatRoomLoader getChatRoomManager() {
        return chatRoomManager;
    }

    protected final boolean isMessagesLoaded() {
        return bannerController.isVisible();
    }

    protected final void clearMessages() {
        bannerController.hideNotification();
    }

    public final long getFirstMemberId() {
        // Returns -1 when there are no members. Callers such as getChatRoomItem treat only
        // positive ids as a real member.
        if (memberIds != null && memberIds.length != 0) {
            return memberIds[0];
        }
        return -1L;
    }

    protected final boolean isSendPending() {
        return sendPending;
    }

    protected final boolean isLandscape() {
        return isLandscape;
    }

    public final void refreshMessages() {
        getChatRoomFragment().scrollToBottom();
    }

    protected final void closeDetailView() {
        if (sidebarController.getStatus() == DisplayMode.DETAIL) {
            sidebarController.showSummary();
        }
    }

    public final void updateTitle() {
        // A loader with no room leaves the title unchanged.
        ChatRoom chatRoom = chatRoomManager.getChatRoom();
        if (chatRoom == null) {
            return;
        }
        setTitleText(chatRoom.getDisplayTitle(activity));
    }

    public final void hideEmoticonSectionAndRun() {
        // Hides the emoticon section, unchecks the toggle and runs resumeCallback. The toggle is
        // not null-checked here; onCreate assigns it along with the section.
        if (emoticonSection != null) {
            emoticonSection.setVisibility(View.GONE);
            emoticonToggle.setChecked(false);
            if (resumeCallback != null) {
                resumeCallback.run();
            }
        }
    }
}
