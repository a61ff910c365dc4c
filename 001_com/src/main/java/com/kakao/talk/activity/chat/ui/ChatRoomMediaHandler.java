/*
 * Handles the media and menu actions of one chat room screen: it builds the attach menus and
 * starts the picker, recorder, shop, location, schedule, vote and call screens under request
 * codes. handleActivityResult turns their results into messages or room refreshes. Text,
 * emoticons, media, contacts and locations all go out through SendTaskBuilder on the activity's
 * current ChatRoom. A multi-photo upload keeps its state in selectedImages, pickedIndex and
 * progressDialog: handleActivityResult and uploadImages set it up, uploadNextImage advances it one
 * image per call, and reset clears it. The class also tracks a three-value scroll lock, handles
 * the options menu, starts voice and group calls, and applies a room's background to two image
 * views.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.KeyboardUtils;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.DirectChatRoomInformationActivity;
import com.kakao.talk.activity.chat.MultiChatRoomInformationActivity;
import com.kakao.talk.activity.chat.PlusChatRoomInformationActivity;
import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivity;
import com.kakao.talk.activity.gallery.ImageItem;
import com.kakao.talk.activity.media.RecordAudioActivity;
import com.kakao.talk.activity.vote.VoteListActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatBgColor;
import com.kakao.talk.appmanager.ChatRoomBackground;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.RecentEmoticons;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.contact.ContactException;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.db.model.LocationInfo;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomEditor;
import com.kakao.talk.db.model.cache.ChatType;
import com.kakao.talk.mediaselect.MediaItem;
import com.kakao.talk.mediaselect.MediaSelectDialog;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.plusfriend.ContactManager;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.plusfriend.SessionParamsBuilder;
import com.kakao.talk.resend.SendTaskBuilder;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.MediaPathResolver;
import com.kakao.talk.vox.manager.GroupcallFriendsPickerFragmentActivity;
import com.kakao.talk.vox.manager.VoxCallController;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.widget.ContextArrayAdapter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.apache.commons.lang3.reflect.ConstructorUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * Holds one ChatRoomActivity and reaches the room, the dialogs and the call manager through it, so
 * each handler serves a single chat screen.
 */
public final class ChatRoomMediaHandler {
    /**
     * Posted when a media item of the side menu is picked.
     */
    public static final String NOTIFICATION_MEDIA_SELECTED = "ChatRoomMediaHandler.NOTIFICATION_MEDIA_SELECTED";
    /**
     * Starts UnLocked and changes only through setScrollLock; isLocked, isLocking and isUnlocked
     * each compare it against one of the three LockState values.
     */
    private LockState scrollLock = LockState.UnLocked;
    public ChatRoomActivity activity;

    /**
     * Horizontal progress dialog of a multi-photo upload; uploadImages creates it, and
     * uploadNextImage reports the final step only when it is non-null.
     */
    ProgressDialog progressDialog;
    /**
     * Last dialog returned by showAttachMenu, kept so hideMenu can dismiss it; hideMenu sets it
     * back to null.
     */
    private Dialog menuDialog;
    /**
     * Taken from the activity's dialog helper and used for the single spinner and message dialogs,
     * apart from progressDialog.
     */
    public NotificationHelper progressController;
    /**
     * Fetched from the activity at construction, and fetched again in startGroupCall when it is
     * null.
     */
    VoxCallController callManager;
    public Uri cameraUri;

    private DialogInterface.OnClickListener menuClickListener = new AttachMenuClickListener(this);

    /**
     * Index of the next image in selectedImages that uploadNextImage will send; set back to 0 when
     * the list is done or reset is called.
     */
    int pickedIndex = 0;

    /**
     * Images returned by the picker under request code 110; null when no multi-photo upload is
     * running.
     */
    ArrayList<ImageItem> selectedImages;

    /**
     * Receives the current image index as the message what, and -1 after a 300 ms delay once every
     * image has been handled.
     */
    Handler progressHandler = new ProgressHandler(this);
    Handler completionHandler = new MessageHandler(this);

    public static final String defaultChatRoomPath = Constants.DEFAULT_CHAT_ROOM_PATH;

    /**
     * The dialog helper is read only here, so the activity must already provide it when the
     * handler is built.
     */
    public ChatRoomMediaHandler(ChatRoomActivity activity) {
        this.activity = activity;
        this.progressController = activity.getDialogHelper();
        this.callManager = activity.getVoxManager();
    }

    /**
     * Static so any Activity can show it; the caller supplies both button listeners, and
     * showCameraConfirm passes its own pair.
     */
    public static void showConfirmDialog(Activity activity, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        View dialogCustomView = inflater.inflate(R.layout.camera_confirm_dialog, null);

        TextView message = (TextView) dialogCustomView.findViewById(R.id.message);
        message.setText(R.string.message_for_read_externalstorage);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogCustomView);
        builder.setPositiveButton(R.string.OK, positiveListener);
        builder.setNegativeButton(R.string.Cancel, negativeListener);

        // The page id is queued before the dialog is shown.
        PageTracker.getInstance().enqueuePageId("C007");

        builder.show();
    }


    /**
     * Each branch is keyed by the string resource id of the tapped attach menu item; the keyboard
     * is hidden and the activity prepared before any branch runs.
     */
    public final void onAttachMenuClick(int menuResId) {
        KeyboardUtils.hideKeyboard(activity.getApplicationContext(), activity.getMessageEditText());
        ((BaseFragmentActivity) activity).prepare();
        VoxManager voxManager = VoxManager.getInstance();

        switch (menuResId) {
            case R.string.chat_room_media_menu_chat_room_media_menu_controller: {
                // Stops when storage is short or when postWhenReady returns true; the video and
                // contact branches use the same guard.
                if (!AppManager.getInstance().hasEnoughSpace() || AppManager.getInstance().postWhenReady(activity, null)) {
                    return;
                }

                PageTracker.getInstance().logActionWithMap("C020", 1, null, LogFilterMode.OMISSION);
                ContextArrayAdapter<Object> photoMenuAdapter = new ContextArrayAdapter<Object>(activity, R.layout.listitem_simple);
                photoMenuAdapter.add(new ContextArrayAdapter.MenuItem<Object>(activity.getString(R.string.menu_album), R.string.menu_album, null));

                ChatRoom chatRoom = activity.getChatRoomManager().getChatRoom();
                // Plus chat rooms get no web album entry, so the photo menu then has two entries
                // instead of three.
                if (!chatRoom.isPlusChat()) {
                    photoMenuAdapter.add(new ContextArrayAdapter.MenuItem<Object>(activity.getString(R.string.menu_web_album), R.string.menu_web_album, null));
                }

                photoMenuAdapter.add(new ContextArrayAdapter.MenuItem<Object>(activity.getString(R.string.chat_room_media_on_attach_menu_click), R.string.chat_room_media_on_attach_menu_click, null));
                // PhotoMenuClickListener receives the picked entry; each entry carries its own
                // string resource id as its value.
                new AlertDialog.Builder(activity).setTitle(R.string.chat_room_media_menu_chat_room_media_menu_controller).
                        setAdapter(photoMenuAdapter, new PhotoMenuClickListener(this)).create().show();
                break;
            }
            case R.string.chat_room_media_menu_chat_room_media_menu_controller_2: {
                if (!AppManager.getInstance().hasEnoughSpace() || AppManager.getInstance().postWhenReady(activity, null)) {
                    return;
                }

                PageTracker.getInstance().logActionWithMap("C020", 2, null, LogFilterMode.OMISSION);

                ContextArrayAdapter<Object> multimediaMenuAdapter = new ContextArrayAdapter<Object>(activity, R.layout.listitem_simple);
                multimediaMenuAdapter.add(new ContextArrayAdapter.MenuItem<Object>(activity.getString(R.string.chat_attach_text_2), R.string.chat_attach_text_2, null));
                multimediaMenuAdapter.add(new ContextArrayAdapter.MenuItem<Object>(activity.getString(R.string.chat_attach_text_3), R.string.chat_attach_text_3, null));
                new AlertDialog.Builder(activity).setTitle(R.string.chat_room_media_menu_chat_room_media_menu_controller_2).
                        setAdapter(multimediaMenuAdapter, new CameraRecordMenuClickListener(this)).create().show();
            }
            break;
            case R.string.menu_contact:
                if (!AppManager.getInstance().hasEnoughSpace() || AppManager.getInstance().postWhenReady(activity, null)) {
                    return;
                }

                PageTracker.getInstance().logActionWithMap("C020", 4, null, LogFilterMode.OMISSION);
                ActivityNavigator.startContactPicker((Activity) activity);
                break;
            case R.string.menu_recorder:
                // Recording needs checkCanStartCall to pass and free space; the result comes back
                // under request code 108 and is sent as an audio message.
                if (voxManager.checkCanStartCall(activity) && AppManager.getInstance().hasEnoughSpace()) {
                    PageTracker.getInstance().logActionWithMap("C020", 3, null, LogFilterMode.OMISSION);
                    Intent intent = new Intent(activity, RecordAudioActivity.class);
                    activity.startActivityForResult(intent, 108);
                }
                break;
            case R.string.menu_gift:
                if (voxManager.checkCanStartCall(activity)) {
                    PageTracker.getInstance().logActionWithMap("C020", 7, null, LogFilterMode.OMISSION);
                    ChatRoom chatRoom = activity.getChatRoomManager().getChatRoom();
                    // The shop reports back under 106, where handleActivityResult reloads this
                    // room, switches to another, or closes the screen.
                    activity.startActivityForResult(IntentFactory.createShopIntentForChatRoom(activity, chatRoom), 106);
                }
                break;
            case R.string.menu_friend_voxtalk:
                // The voice talk and group call entries both go to startGroupCall, which chooses a
                // one-to-one or group call from the member ids.
                PageTracker.getInstance().logActionWithMap("C020", 5, null, LogFilterMode.OMISSION);
                startGroupCall();
                break;
            case R.string.menu_friend_multi_voxtalk:
                PageTracker.getInstance().logActionWithMap("C020", 6, null, LogFilterMode.OMISSION);
                startGroupCall();
                break;
            case R.string.menu_location:
                // Once isPromoShown is true the location picker opens directly; otherwise the
                // terms screen opens first. Both report under 111, and a result without data there
                // reopens the picker.
                if (AppSettings.getInstance().isPromoShown()) {
                    activity.startActivityForResult(IntentFactory.createSendLocationIntent(activity), 111);
                } else {
                    activity.startActivityForResult(IntentFactory.createLocationTermsIntent(activity), 111);
                }
                break;
            case R.string.chat_room_media_menu_chat_room_media_menu_controller_7:
                PageTracker.getInstance().logActionWithMap("C020", 8, null, LogFilterMode.OMISSION);
                Intent chatScheduleIntent = IntentFactory.createScheduleListIntent(activity, activity.getChatRoomManager().getChatRoomId());
                activity.startActivityForResult(chatScheduleIntent, 112);
                break;
            case R.string.vote_title:
                PageTracker.getInstance().logActionWithMap("C020", 9, null, LogFilterMode.OMISSION);
                Intent voteIntent = VoteListActivity.createIntent(activity, activity.getChatRoomManager().getChatRoomId());
                activity.startActivityForResult(voteIntent, 115);
                break;
        }
    }

    /**
     * Only the data intent is passed, not the result code, so each case decides from the request
     * code and the extras; the codes match those this class passes to startActivityForResult.
     */
    public final void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 111:
                if (data != null) {
                    // Missing extras fall back to fixed default coordinates; the name and address
                    // may be null.
                    double latitude = data.getDoubleExtra(Constants.EXTRA_LATITUDE, 37.5666091);
                    double longitude = data.getDoubleExtra(Constants.EXTRA_LONGITUDE, 126.978371);
                    String locationName = data.getStringExtra(Constants.EXTRA_LOCATION_NAME);
                    String locationAddress = data.getStringExtra(Constants.EXTRA_LOCATION_ADDRESS);
                    sendLocation(null, new LocationInfo(latitude, longitude, locationName, locationAddress));
                } else {
                    // A result without data, as from the terms screen, opens the location picker
                    // again under the same code, so the user still ends up choosing a place.
                    activity.startActivityForResult(IntentFactory.createSendLocationIntent(activity), 111);
                }

                break;
            case 103: {
                // The contact URI and its path both go into the extras; a failure while building
                // or sending is only logged, and the message list is refreshed either way.
                Uri contactUri = IntentFactory.getDataUri(data);
                try {
                    JSONObject extras = new JSONObject();
                    extras.put(Constants.ATTACHMENT_URI, contactUri);
                    extras.put(Constants.KEY_TEXT, ContactManager.getInstance().getPathFromUri(contactUri));
                    new SendTaskBuilder(activity.getChatRoomManager().getChatRoom(), MessageType.Contact).setExtras(extras).build().send();
                } catch (Exception e) {
                    Logger.error(e);
                }
                activity.refreshMessages();
            }
            break;
            case 108: {
                Uri uri = IntentFactory.getDataUri(data);
                sendMedia(uri, MessageType.Audio);
            }
            break;
            case 102: {
                Uri tempVideoUri = IntentFactory.getIntentData(data);
                sendMedia(tempVideoUri, MessageType.Video);
            }
            break;
            case 110: {
                Logger.debug("REQUEST_CODE_PICK_PHOTO_MULTIPLE data %s", data.getParcelableArrayListExtra("selectedImageList"));
                // The list is kept in the field for the later upload steps; a room that is still
                // new syncs first through ChatFileAccessCallback, otherwise the upload starts at
                // once.
                selectedImages = data.getParcelableArrayListExtra("selectedImageList");
                if (activity.getChatRoomManager().getChatRoom().isNewRoom()) {
                    MessageSyncManager messageSyncManager = new MessageSyncManager(activity.getChatRoomManager().getChatRoom());
                    messageSyncManager.syncWithHandler(new ChatFileAccessCallback(this));
                } else {
                    uploadImages(selectedImages);
                }
            }
            break;
            case 100:
            case 101:
                // The spinner is shown before the temp-URI task is posted; sendPhoto dismisses it
                // on a null URI or a missing file.
                progressController.showProgress(R.string.sending_photo, false);
                activity.refreshMessages();
                TaskQueue.getInstance().postTask(new PhotoTempUriTask(this));
                break;
            case 104: {
                // A new room made by the invite picker replaces this screen, so it closes;
                // otherwise added ids are broadcast under membersAddedKey, and with no ids only
                // the read state refreshes.
                boolean newChatId = data.getBooleanExtra("isNewChatRoom", false);
                long[] addedIds = data.getLongArrayExtra("addedIds");
                if (newChatId) {
                    activity.finish();
                } else if (addedIds != null) {
                    NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.membersAddedKey, addedIds);
                } else {
                    activity.getChatRoomManager().refreshLastRead();
                }
            }
            break;
            case 109:
                activity.getChatRoomManager().refreshLastRead();
                activity.updateTitle();
                break;
            case 113: {
                boolean isNewChatId = data.getBooleanExtra("isNewChatRoom", false);
                if (isNewChatId) {
                    activity.finish();
                } else {
                    activity.getChatRoomManager().refreshLastRead();
                }
            }
            break;
            case 114: {
                // Stores the picked friend ids on the activity, then asks the call manager to
                // reconnect.
                long[] groupcallFriendIds = data.getLongArrayExtra(Constants.EXTRA_USER_IDS); // as FriendsResultTask returns them
                activity.setChatRoomIds(groupcallFriendIds);
                callManager.handleReconnect(true);
            }
            break;
            case 106:
                // Example: if the shop returns this room's own id, the room reloads; any other
                // positive id opens that room and closes this one; with no id, only result code
                // 120 closes the screen and any other code leaves it open.
                long newId = data.getLongExtra(Constants.EXTRA_CHAT_ID, 0);
                int extraResultCode = data.getIntExtra(Constants.EXTRA_RESULT_CODE, 0);
                if (activity.getChatRoomManager().getChatRoomId() == newId) {
                    ApiResponseHandler responseHandler = new ApiResponseHandler(true);
                    activity.getChatRoomManager().loadFrom(new ChatRefreshHandler(this, responseHandler));
                } else if (newId > 0) {
                    activity.startActivity(IntentFactory.createChatRoomIntent(activity, newId));
                    activity.finish();
                } else if (extraResultCode == 120) {
                    activity.finish();
                }
                break;
        }
    }

    /**
     * When clearMessageInput returns false the method stops and nothing is sent.
     */
    public final void sendTextOrEmoticon(String text) {
        if (!activity.clearMessageInput(text))
            return;

        try {
            // An emoticon selected in the edit text turns the message into its category's library
            // type, with text, name, width and height in the extras and the typed text kept
            // alongside; the emoticon is then added to the recent list.
            EmoticonItemResource item = activity.getMessageEditText().getSelectedEmoticonResource();
            if (item != null) {
                MessageType messageType = ItemCategory.fromCode(item.getItemCategory()).getLibraryType();
                JSONObject extras = new JSONObject();
                extras.put(Constants.KEY_TEXT, item.getEmoticonTextByLocale());
                extras.put(Constants.KEY_NAME, item.getName());
                extras.put(Constants.KEY_WIDTH, item.getWidth());
                extras.put(Constants.KEY_HEIGHT, item.getHeight());

                new SendTaskBuilder(activity.getChatRoomManager().getChatRoom(), messageType)
                        .setExtras(extras).setText(text).build().send();

                RecentEmoticons.getInstance().addRecent(activity, item);
            } else {
                new SendTaskBuilder(activity.getChatRoomManager().getChatRoom(), MessageType.Text).setText(text).build().send();
            }
        } catch (Exception e) {
            // Any failure dismisses the spinner and shows the network error.
            Logger.error(e);
            resetSending();
        }
    }

    public final void sendMedia(Uri uri, MessageType messageType) {
        Logger.debug("uri %s, type %s", uri, messageType);

        // The spinner is shown only for a room that is still new; otherwise the message just
        // appears in the refreshed list.
        activity.refreshMessages();
        if (activity.getChatRoomManager().getChatRoom().isNewRoom()) {
            progressController.showProgress(R.string.sending_photo, false);
        }

        try {
            JSONObject extras = new JSONObject();
            // Contact messages also carry the contact's path as text, the same way request code
            // 103 builds them.
            if (messageType == MessageType.Contact) {
                extras.put(Constants.KEY_TEXT, ContactManager.getInstance().getPathFromUri(uri));
            }
            extras.put(Constants.ATTACHMENT_URI, uri);
            new SendTaskBuilder(activity.getChatRoomManager().getChatRoom(), messageType).setExtras(extras).build().send();
        } catch (Exception e) {
            Logger.error(e);
            resetSending();
        }
    }


    /**
     * markup may be null, as handleActivityResult passes it; unlike sendMedia, a failure here is
     * only logged and no error is shown.
     */
    public final void sendLocation(String markup, LocationInfo info) {
        try {
            new SendTaskBuilder(activity.getChatRoomManager().getChatRoom(), MessageType.Location).setExtras(info.toJson()).setText(markup).build().send();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public final boolean isLocked() {
        return scrollLock == LockState.Locked;
    }

    public final boolean isLocking() {
        return scrollLock == LockState.Locking;
    }

    public final boolean isUnlocked() {
        return scrollLock == LockState.UnLocked;
    }


    /**
     * The new and the old value are logged before the change.
     */
    public final void setScrollLock(LockState lockState) {
        Logger.debug("scrollLock changed to %s from %s", lockState, this.scrollLock);
        this.scrollLock = lockState;
    }

    /**
     * Returns true for every item id, whether a case handles it or not.
     */
    public final boolean onMenuItemSelected(final MenuItem item) {
        ChatRoom chatRoom = activity.getChatRoomManager().getChatRoom();

        switch (item.getItemId()) {
            case R.id.mute_id:
            case R.id.menu_toggle_unread: {
                // The mute and unread toggles share one call that syncs the room's unread state.
                new MessageSyncManager(chatRoom).syncUnreadState();
            }
            break;
            case R.id.menu_add_friend:
            case R.id.menu_invite_friend:
                try {
                    Intent inviteFriendIntent = new Intent(activity, ChatFriendsPickerFragmentActivity.class);
                    inviteFriendIntent.setType("ADD_FRIENDS");
                    // A room that is still new is named by its member ids, a saved room by its
                    // chat id; the picker reports back under 104.
                    if (chatRoom.isNewRoom()) {
                        inviteFriendIntent.putExtra("userIds", chatRoom.getMemberList().getIds());
                    } else {
                        inviteFriendIntent.putExtra("chatId", activity.getChatRoomManager().getChatRoomId());
                    }
                    activity.startActivityForResult(inviteFriendIntent, 104);
                } catch (Exception ce) {
                    Logger.error(ce);
                }
                break;
            case R.id.favorite_id:
            case R.id.menu_favorite_friend:
                boolean isFavorite = chatRoom.isFavorite();
                // Example: a direct chat toggles the other member's friend favorite; a multi chat
                // that is already a favorite is synced with false, which removes it; a multi chat
                // that is not a favorite opens the edit dialog instead.
                if (!chatRoom.isMultiChat() || chatRoom.isFavorite()) {
                    if (chatRoom.isMultiChat()) {
                        MessageSyncManager messageSyncManager = new MessageSyncManager(chatRoom);
                        messageSyncManager.syncFavorites(null, !isFavorite);
                    } else {
                        Friend friend = FriendManager.getInstance().getFriend(chatRoom.getMemberList().getOtherMember().getId());
                        if (friend.isFavorite()) {
                            FriendManager.getInstance().unsetFavoriteFriend(friend.getId());
                        } else {
                            FriendManager.getInstance().setFavoriteFriend(friend.getId());
                        }
                    }
                } else {
                    NotificationHelper.showEditDialog(activity, chatRoom, null);
                }
                break;
            case R.id.menu_info:
                // Plus chat is checked before multi chat, so a room that is both gets the plus
                // info screen; all three report under 109, which refreshes the read state and the
                // title.
                if (chatRoom.isPlusChat()) {
                    Intent plusChatRoomInfoIntent = new Intent(activity, PlusChatRoomInformationActivity.class);
                    plusChatRoomInfoIntent.putExtra("chatId", activity.getChatId());
                    activity.startActivityForResult(plusChatRoomInfoIntent, 109);
                } else if (chatRoom.isMultiChat()) {
                    Intent multiChatRoomInfoIntent = new Intent(activity, MultiChatRoomInformationActivity.class);
                    multiChatRoomInfoIntent.putExtra("chatId", activity.getChatId());
                    activity.startActivityForResult(multiChatRoomInfoIntent, 109);
                } else {
                    Intent directChatRoomInfoIntent = new Intent(activity, DirectChatRoomInformationActivity.class);
                    directChatRoomInfoIntent.putExtra("chatId", activity.getChatId());
                    activity.startActivityForResult(directChatRoomInfoIntent, 109);
                }

                ((BaseFragmentActivity) activity).prepare();
                break;

            case R.id.menu_leave_chat_room:
                exitChatRoom();
                break;

            case R.id.menu_camera:
                showCameraConfirm();
                break;

            case R.id.menu_vox_settings:
                activity.startActivity(new Intent("com.kakao.talk.intent.action.DebugVox"));
                break;

            case R.id.menu_chatroom_debug:
                // Release builds ignore this item.
                if (!ServerHosts.nonReleaseBuild)
                    break;

                try {
                    // The helper class is looked up by name at run time; if it is absent, or its
                    // constructor or method throws, the error is logged as a warning and nothing
                    // else happens.
                    Class<?> clazz = Class.forName("com.kakao.talk.activity.debug.TestChatRoomHelper");
                    Object[] constructorArgs = new Object[]{activity, this};
                    // builds the helper from (activity, handler) and calls its debug entry point
                    MethodUtils.invokeMethod(ConstructorUtils.invokeConstructor(clazz, constructorArgs), "showChatRoomDebug");
                } catch (Exception e) {
                    Logger.warn(e);
                }
                break;
        }
        return true;
    }

    public final void openContact(String contactData) {
        Intent intent;
        // On ContactException a toast shows and the method returns before prepare, so no screen is
        // started.
        try {
            ContactManager contactManager = ContactManager.getInstance();
            intent = contactManager.createContactIntent(contactData);
        } catch (ContactException e) {
            Logger.error(e);
            NotificationHelper.showToast(R.string.background_settings_on_activity_result, 0);
            return;
        }
        ((BaseFragmentActivity) activity).prepare();
        activity.startActivity(intent);
    }

    public final void exitChatRoom() {
        ChatRoom chatRoom = activity.getChatRoomManager().getChatRoom();

        // A room with a positive chat id is synced with ExitOnBackListener; with a zero or
        // negative id the main tab is ensured and the screen closes at once.
        if (chatRoom.getChatId() > 0) {
            MessageSyncManager.syncRoom(new ExitOnBackListener(this), chatRoom);
        } else {
            IntentFactory.ensureMainTab(activity);
            activity.finish();
        }

    }

    public final void showCameraConfirm() {
        ChatRoomMediaHandler.showConfirmDialog(activity, new PositiveClickListener(this), new EmptyClickListener(this));
    }

    void uploadImages(ArrayList<ImageItem> images) {
        // A new dialog is made for each upload, with one step per image; an empty list gives a
        // maximum of 0.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(images.size());
        // Back cancels the upload through DialogCancelListener; a touch outside the dialog does
        // not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogCancelListener(this));
        progressDialog.show();
        TaskQueue.getInstance().postTask(new RetryPhotoTask(this));
    }

    void sendPhoto(Uri uri) {
        // A null URI only dismisses the spinner shown for request codes 100 and 101.
        if (uri == null) {
            progressController.dismissProgress();
            return;
        }
        String path;
        try {
            path = MediaPathResolver.getImageFilePath(uri);
        } catch (FileNotFoundException e) {
            Logger.error(e);
            progressController.dismissProgress();
            NotificationHelper.showConfirmAlert(R.string.background_settings_on_activity_result);
            return;
        }
        // postTaskForResult runs the save task first and passes its result to SendPhotoTask; both
        // tasks get the same path.
        TaskQueue.getInstance().postTaskForResult(new SaveProfilePhotoTask(this, path), new SendPhotoTask(this, path));
    }

    /**
     * Handles one image per call, then advances pickedIndex. Example: with 3 images, the calls at
     * index 0, 1 and 2 each post progress and a save-then-upload pair; the call at index 3 posts
     * progress 3, posts -1 after 300 ms to close the dialog, refreshes the messages and clears the
     * state.
     */
    public final void uploadNextImage() {
        if (selectedImages == null) {
            return;
        }
        if (pickedIndex >= 0 && pickedIndex < selectedImages.size()) {
            progressHandler.sendEmptyMessage(pickedIndex);
            ImageItem imageItem = selectedImages.get(pickedIndex);
            // A null entry is skipped but still counted, so the index still moves on.
            if (imageItem != null) {
                Logger.debug("target imageItem %s", imageItem);
                String path = imageItem.getPath();
                // The chat id is turned into a string once and shared by both tasks.
                String chatId = String.valueOf(activity.getChatRoomManager().getChatRoomId());
                TaskQueue.getInstance().postTaskForResult(new PhotoFileSaveTask(this, path, chatId), new SendPhotoUploadTask(this, path, chatId));
            }
            pickedIndex = 1 + pickedIndex;
            return;
        }
        // all images handled: report the final progress, then close the dialog
        if (progressDialog != null) {
            progressHandler.sendEmptyMessage(pickedIndex);
            progressHandler.sendEmptyMessageDelayed(-1, 300L);
            activity.refreshMessages();
        }
        // Cleared even when progressDialog is null, so the next pick starts from image 0.
        pickedIndex = 0;
        selectedImages = null;
    }

    public final void resetSending() {
        progressController.dismissProgress();
        NotificationHelper.showNetworkError();
    }

    /**
     * Drops a multi-photo upload in progress; the next pick starts from the first image.
     */
    public final void reset() {
        selectedImages = null;
        pickedIndex = 0;
    }

    /**
     * Returns null without showing anything when the network check fails, so callers must handle
     * null.
     */
    public final Dialog showAttachMenu() {
        if (!ApplicationHelper.getInstance().checkNetwork())
            return null;

        System.gc();

        // Read before the emoticon section is hidden; it sets the dialog mode and decides whether
        // the contact entry appears.
        boolean isReadOnly = activity.isReadOnly();
        activity.hideEmoticonSectionAndRun();

        KeyboardUtils.hideKeyboard(activity.getApplicationContext(), activity.getMessageEditText());

        SessionParamsBuilder.getInstance();

        List<MediaItem> mediaItems = new ArrayList<MediaItem>();
        // The first five entries are always present, in this order; the rest are appended only
        // when their conditions hold.
        mediaItems.add(new MediaItem(ThemeResource.MEDIA_SELECT_MENU_PICTURE_ICON, R.string.background_settings_get_string_2));
        mediaItems.add(new MediaItem(ThemeResource.MEDIA_SELECT_MENU_CAMERA_ICON, R.string.chat_attach_text_2));
        mediaItems.add(new MediaItem(ThemeResource.MEDIA_SELECT_MENU_VIDEO_ICON, R.string.chat_attach_text));
        mediaItems.add(new MediaItem(ThemeResource.MEDIA_SELECT_MENU_MOVIE_ICON, R.string.chat_attach_text_3));
        mediaItems.add(new MediaItem(ThemeResource.MEDIA_SELECT_MENU_RECORDER_ICON, R.string.menu_recorder));

        if (!isReadOnly) {
            mediaItems.add(new MediaItem(ThemeResource.MEDIA_SELECT_MENU_CONTACT_ICON, R.string.menu_contact));
        }

        // Voice talk is offered in direct chats and group call in multi chats; both need vox
        // preferences enabled, and group call also needs isGroupCallAvailable.
        if (VoxPreferences.getInstance().isVoxPreferenceEnabled() && activity.getChatRoomManager().getChatRoom().getType() == ChatType.DirectChat) {
            mediaItems.add(new MediaItem(ThemeResource.MEDIA_SELECT_MENU_VOICETALK_ICON, R.string.menu_friend_voxtalk));
        }

        if (VoxPreferences.getInstance().isVoxPreferenceEnabled() && activity.getChatRoomManager().getChatRoom().getType() == ChatType.MultiChat
                && AppSettings.getInstance().isGroupCallAvailable()) {
            mediaItems.add(new MediaItem(ThemeResource.MEDIA_SELECT_MENU_GROUPCALL_ICON, R.string.menu_friend_multi_voxtalk));
        }

        // The gift entry needs a valid session and a room that is not read-only.
        if (SessionParamsBuilder.isSessionValid() && !activity.isReadOnly()) {
            mediaItems.add(new MediaItem(ThemeResource.MEDIA_SELECT_MENU_GIFT_ICON, R.string.menu_gift));
        }

        MediaSelectDialog mediaSelectDialog = new MediaSelectDialog(activity, isReadOnly);
        // The listener gets the same list as the dialog, so a tapped position maps back to its
        // MediaItem.
        mediaSelectDialog.setItems(mediaItems, new ChatAttachDialogListener(this, mediaItems));
        PageTracker.getInstance().enqueuePageId("C003");
        mediaSelectDialog.show();
        // Kept so hideMenu can close it later.
        menuDialog = mediaSelectDialog;
        return mediaSelectDialog;
    }

    /**
     * Closes the attach menu if it is showing.
     */
    public final void hideMenu() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        menuDialog = null;
    }

    protected final void showPhotoPicker() {
        ContextArrayAdapter<Object> photoMenuAdapter = new ContextArrayAdapter<Object>(activity, R.layout.listitem_simple);
        // These entries carry 0 and 1 as their values instead of string ids, so menuClickListener
        // tells album from web album by those numbers.
        photoMenuAdapter.add(new ContextArrayAdapter.MenuItem<Object>(activity.getString(R.string.menu_album), 0, null));
        photoMenuAdapter.add(new ContextArrayAdapter.MenuItem<Object>(activity.getString(R.string.menu_web_album), 1, null));
        new AlertDialog.Builder(activity).setTitle(R.string.background_settings_get_string_2).
                setAdapter(photoMenuAdapter, menuClickListener).create().show();
    }

    public final void startGroupCall() {
        // The checks run in order, and the first that fails shows its message and stops: a phone
        // call in progress, vibration off, notifications off.
        if (DeviceIdentifier.getDeviceIdentifier().getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            progressController.showMessageResourceWithCallback(R.string.can_not_make_call, null);
        } else if (!VoxPreferences.getInstance().isVibrate()) {
            progressController.showMessageResourceWithCallback(R.string.message_disable_phone_vibration_warning, null);
        } else if (!VoxPreferences.getInstance().shouldNotify()) {
            progressController.showMessageResourceWithCallback(R.string.message_disable_notification_warning, null);
        } else if (activity.getChatRoomManager().getChatRoom().getMemberList().getMemberCount() > 5) {
            long[] memberIds = activity.getChatRoomManager().getChatRoom().getMemberList().getIds();
            Intent intent = new Intent(activity, GroupcallFriendsPickerFragmentActivity.class);
            intent.putExtra(Constants.EXTRA_FRIEND_IDS, memberIds);
            activity.startActivityForResult(intent, 113);
        } else {
            long[] memberIds = activity.getChatRoomManager().getChatRoom().getMemberList().getIds();
            long chatid = activity.getChatRoomManager().getChatRoom().getChatId();
            // Only a negative chat id counts as new here; zero counts as saved.
            boolean newRoom = chatid < 0;

            // One member id means a one-to-one call and more than one a group call; null or empty
            // ids start nothing.
            if (memberIds != null && memberIds.length == 1) {
                long otherUserId = memberIds[0];
                if (callManager == null) {
                    callManager = activity.getVoxManager();
                }
                // A new room is synced first and the callback receives the other user's id; a
                // saved room calls at once with its chat id.
                if (newRoom) {
                    ChatReadTimeCallback handler = new ChatReadTimeCallback(this, otherUserId);
                    MessageSyncManager messageSyncManager = new MessageSyncManager(activity.getChatRoomManager().getChatRoom());
                    messageSyncManager.syncWithHandler(handler);
                } else {
                    callManager.startCall(otherUserId, chatid);
                }
            } else if (memberIds != null && memberIds.length > 1) {
                if (callManager == null) {
                    callManager = activity.getVoxManager();
                }
                if (newRoom) {
                    ChatReadCallback handler = new ChatReadCallback(this, memberIds);
                    MessageSyncManager messageSyncManager = new MessageSyncManager(activity.getChatRoomManager().getChatRoom());
                    messageSyncManager.syncWithHandler(handler);
                } else {
                    callManager.startGroupCall(memberIds, chatid);
                }
            }
        }
    }

    public final ChatRoomLoader getChatRoomManager() {
        return activity.getChatRoomManager();
    }

    /**
     * The new room that the server made for a call takes the server's chat id, as a new room does
     * from its first message's answer.
     */
    final void takeChatId(long chatId) {
        // The id change goes through a ChatRoomEditor wrapped around the current room and takes
        // effect through commit.
        ChatRoomEditor room = new ChatRoomEditor(getChatRoomManager().getChatRoom());
        room.setChatId(chatId);
        room.commit();
    }

    public static void launchChatRoom(Context context, ChatRoom chatRoom) {
        context.startActivity(IntentFactory.createChatRoomIntent(context, chatRoom));
    }


    /**
     * Picks the background from the room's settings and sets it on two views: bgImageView takes
     * resource and nine-patch backgrounds, bgDrawableView takes colors, images and other
     * drawables.
     */
    public static void applyChatRoomBackground(ImageView bgDrawableView, ImageView bgImageView, long chatId) {
        ChatRoomBackground bgManager = null;
        Drawable chatRoomGlobalDrawable;
        try {
            bgManager = ChatRoomBackground.getInstance();
            // Without a background manager, the default resource and the default color are set and
            // the method returns.
            if (bgManager == null) {
                bgImageView.setImageDrawable(null);
                bgImageView.setBackgroundResource(R.drawable.chat_background);

                bgDrawableView.setBackgroundColor(ChatBgColor.Default.toColorInt());
                return;
            }
            // Locks the shared background manager, so other code that locks the same instance
            // can't change its settings while they are read here.
            synchronized (bgManager) {
                // -123456789L is the id of the global background setting
                if (bgManager.isBgTypeUnset(chatId)) {
                    chatId = -123456789L;
                } else if (!bgManager.hasBgImage(chatId)) {
                    chatId = -123456789L;
                    Logger.warn("chatRoomBGManager.is unavaliable set global");
                    if (!ApplicationHelper.getInstance().isExternalStorageMounted()) {
                        NotificationHelper.showToast(R.string.mms_temporary_image_storage_unavailable, Toast.LENGTH_LONG);
                    }
                }
                Logger.debug("---bgType %s, bgColor %s", bgManager.getBgType(chatId), bgManager.getBgColor(chatId));
                // Both views are cleared of image and background first, so nothing from an earlier
                // room shows through.
                bgImageView.setImageDrawable(null);
                BaseCompatibility.getInstance().setBackground(bgImageView, null);
                bgDrawableView.setImageDrawable(null);
                BaseCompatibility.getInstance().setBackground(bgDrawableView, null);

                switch (bgManager.getBgType(chatId)) {
                    case Default:
                        bgImageView.setBackgroundResource(R.drawable.chat_background);
                        // The default type always takes the global color, even when chatId is
                        // still the room's own id.
                        bgDrawableView.setBackgroundColor(bgManager.getBgColor(-123456789L).toColorInt());
                        break;
                    case Image:
                        // When applyBgImage returns false, control drops into the theme case
                        // below.
                        if (bgManager.applyBgImage(chatId, bgDrawableView)) {
                            break;
                        }
                        // an image that can't be applied falls back to the theme background
                    case Theme:
                        chatRoomGlobalDrawable = ThemeManager.getInstance().getDrawable2(ThemeResource.CHATROOM_BG);
                        // A nine-patch theme drawable goes on bgImageView, any other drawable on
                        // bgDrawableView.
                        if (chatRoomGlobalDrawable instanceof NinePatchDrawable) {
                            bgManager.applyDrawableBackground(chatId, chatRoomGlobalDrawable, bgImageView);
                        } else {
                            bgManager.applyDrawableBackground(chatId, chatRoomGlobalDrawable, bgDrawableView);
                        }
                        break;
                    default:
                        bgImageView.setBackgroundResource(R.drawable.chat_background);
                        bgDrawableView.setBackgroundColor(bgManager.getBgColor(chatId).toColorInt());
                }
            }

        } catch (Exception e) {
            Logger.error(e);
            // On any exception the default resource is shown, and the color comes from chatId,
            // which may already be the global id, or is the default color when there is no
            // manager.
            bgImageView.setImageBitmap(null);
            bgImageView.setBackgroundResource(R.drawable.chat_background);
            if (bgManager != null) {
                bgDrawableView.setBackgroundColor(bgManager.getBgColor(chatId).toColorInt());
            } else {
                bgDrawableView.setBackgroundColor(ChatBgColor.Default.toColorInt());
            }
        }
    }
}
