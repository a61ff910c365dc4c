/*
 * Builds Android intents for the app's own screens, system pickers, sharing, SMS, email, launcher
 * shortcuts and store pages, and checks whether an intent or package can be handled. Each builder
 * is an independent static method, and many public names only forward to another builder, so
 * changes in behavior belong in the target method. The shop builders configure ShopActivity
 * through its static setters rather than through extras, so those settings are shared state that
 * the next shop launch reads. Data-URI lookups go through extractDataUri, which throws the checked
 * NullDataException without declaring it.
 */
package com.kakao.talk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.control.NotificationControlActivity;
import com.kakao.talk.activity.cscenter.MobileCustomerServiceActivity;
import com.kakao.talk.activity.friend.FindFriendByShakeResultActivity;
import com.kakao.talk.activity.friend.PlusFriendListWebActivity;
import com.kakao.talk.activity.friend.picker.ConnectBroadcastFriendsPickerActivity;
import com.kakao.talk.activity.kakaopage.KakaoPageActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.media.cropimage.CropImageActivity;
import com.kakao.talk.activity.media.location.LocationServiceTermsActivity;
import com.kakao.talk.activity.media.location.SendLocationActivity;
import com.kakao.talk.activity.scheduler.ScheduleListActivity;
import com.kakao.talk.activity.setting.AlertSettingsActivity;
import com.kakao.talk.activity.setting.AppCenterActivity;
import com.kakao.talk.activity.setting.GameCenterActivity;
import com.kakao.talk.activity.shop.ShopActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreBaseActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreDownloadActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreEndGiftActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.PlusFriendType;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.DatabaseTable;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.ChatPlusLinks;
import com.kakao.talk.plusfriend.ContactManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.ConstructorUtils;

public class IntentFactory {
    /**
     * Key under which createShareIntent records this app's package name; it shares its value with
     * Constants.KEY_CALLER_PACKAGE.
     */
    public static final String EXTRA_PACKAGE_NAME = Constants.KEY_CALLER_PACKAGE;

    /** Only IntentUtils, the other name callers use for these builders, extends it. */
    IntentFactory() {
    }

    /**
     * Opens the launcher's home screen, as the Home key does.
     */
    public static Intent createHomeIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // raw launch flag bits, including FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(329252864);
        return intent;
    }

    public static Intent createLaunchIntent(Context context, String packageName) {
        // PackageManager returns null when the package is not installed or has no launcher
        // activity, so callers must check the result before starting it.
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Both pickers query the internal-storage media collection, not external storage.
     */
    public static Intent createPickImageIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI).setType("image/*");
    }

    public static Intent createPickVideoIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI).setType("video/*");
    }

    /**
     * Targets the in-app crop screen explicitly. The size extras are only added for positive
     * values, so passing 0 leaves the size to the crop screen, and return-data false asks for the
     * result in outputUri rather than inside the result intent.
     */
    public static Intent createCropImageIntent(Context context, Uri imageUri, int outputX, int outputY, Uri outputUri) {
        Intent intent;
        intent = new Intent(context, CropImageActivity.class);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("scale", true);

        if (outputX > 0) {
            intent.putExtra("outputX", outputX);
        }
        if (outputY > 0) {
            intent.putExtra("outputY", outputY);
        }

        Logger.debug("outputX %s, outputY %s, intent %s", outputX, outputY, intent.getExtras());

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.setData(imageUri);
        return intent;
    }

    public static Intent createImageCaptureIntent(Uri outputUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to outputUri; without this extra it returns
        // only a small bitmap in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        return intent;
    }

    /**
     * The purchase type travels in its getValue() form, and directDownload goes under
     * "extra_direct_down" for the download screen.
     */
    public static Intent createItemStoreDownloadIntent(Context context, String productId, ItemStorePurchaseType type,
                                                       boolean directDownload) {
        Intent intent = new Intent(context, ItemStoreDownloadActivity.class);
        intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, productId);
        intent.putExtra(ItemStoreBaseActivity.EXTRA_PURCHASE_TYPE, type.getValue());
        intent.putExtra("extra_direct_down", directDownload);
        return intent;
    }

    /**
     * ShopActivity reads static setters, not extras, so these values apply to whichever shop
     * launch happens next; build the intent and start it together. Server type 1 is set here,
     * against 0 in the chat-room and gift variants.
     */
    public static Intent createShopIntent(Context context) {
        Intent intent = new Intent(context, ShopActivity.class);
        ShopActivity.setServerType(1);

        // Clearing the chat room and the from-URI flag keeps values from an earlier chat-room or
        // gift launch out of this one; the pending URL is left as it was.
        ShopActivity.setChatRoom(null);
        ShopActivity.setFromUri(false);
        return intent;
    }

    public static Intent createShopIntentForChatRoom(Context context, ChatRoom chatRoom) {
        Intent intent = new Intent(context, ShopActivity.class);
        ShopActivity.setServerType(0);
        ShopActivity.setChatRoom(chatRoom);
        ShopActivity.setFromUri(false);
        return intent;
    }

    /**
     * CLEAR_TOP finishes whatever sits above an existing store screen in the task instead of
     * stacking a second one.
     */
    public static Intent createItemStoreWithIdIntent(Context context, String productId) {
        Intent intent = new Intent(context, ItemStoreActivity.class);
        intent.putExtra(ItemStoreActivity.EXTRA_PRODUCT_ID, productId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createItemStoreIntent(Context context) {
        Intent intent = new Intent(context, ItemStoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createItemStoreGiftEndIntent(Context context, String productId, long userId, long chatId) {
        Intent intent = new Intent(context, ItemStoreEndGiftActivity.class);
        intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, productId);
        intent.putExtra(ItemStoreBaseActivity.EXTRA_CHAT_ID, chatId);
        intent.putExtra(ItemStoreBaseActivity.EXTRA_USER_ID, userId);
        return intent;
    }

    /**
     * This three-argument overload opens the download screen with direct download off; only the
     * five-argument overload opens ItemStorePurchaseActivity.
     */
    public static Intent createItemStorePurchaseIntent(Context context, String productId, ItemStorePurchaseType type) {
        return createItemStoreDownloadIntent(context, productId, type, false);
    }

    public static Intent createItemStorePurchaseIntent(Context context, String productId, ItemStorePurchaseType type,
                                                       long userId, ItemCategory itemCategory) {
        Intent intent = new Intent(context, ItemStorePurchaseActivity.class);
        intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, productId);
        intent.putExtra(ItemStoreBaseActivity.EXTRA_PURCHASE_TYPE, type.getValue());
        intent.putExtra(ItemStoreBaseActivity.EXTRA_USER_ID, userId);
        // type and itemCategory are both dereferenced, so neither may be null.
        intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_CATEGORY, itemCategory.getValue());
        return intent;
    }

    /**
     * The chat-room overloads only forward to ChatRoomActivity's own factories, which decide the
     * extras.
     */
    public static Intent createChatRoomIntent(Context context, long chatId, PlusFriendType type) {
        return ChatRoomActivity.createFriendIntent(context, chatId, type, false);
    }

    public static Intent createChatRoomIntent(Context context, long chatId) {
        return ChatRoomActivity.createIntent(context, chatId);
    }

    /**
     * Uses only the room's chat id, so it matches the (context, chatId) overload.
     */
    public static Intent createChatRoomIntent(Context context, ChatRoom chatRoom) {
        return ChatRoomActivity.createIntent(context, chatRoom.getChatId());
    }

    public static Intent createChatRoomIntent(Context context, long chatId, long[] userId, Intent shareIntent) {
        return ChatRoomActivity.createSendIntent(context, chatId, userId, shareIntent);
    }

    public static Intent createChatRoomIntent(Context context, long[] userId) {
        return ChatRoomActivity.createMultiIntent(context, userId);
    }

    /**
     * The body goes under both EXTRA_TEXT and "sms_body" so that generic share targets and SMS
     * apps both get it. With ignoreNoType set, the uri is attached as a stream as given, even when
     * null; otherwise it is attached only for non-text types with a non-null uri, so a Text
     * message with a uri gets no stream.
     */
    public static Intent createShareIntent(MessageType messageType, String body, Uri uri, boolean ignoreNoType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(messageType.getMimeType());
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra("sms_body", body);
        if (ignoreNoType) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else if (!MessageType.Text.getMimeType().equals(messageType.getMimeType()) && uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        intent.putExtra(EXTRA_PACKAGE_NAME, GlobalApplication.getInstance2().getPackageName());
        return intent;
    }

    /**
     * subject fills EXTRA_TEXT while body fills only "sms_body", so SMS apps see the body and
     * other targets see the subject.
     */
    public static Intent createSendTextIntent(String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(MessageType.Text.getMimeType());
        intent.putExtra(Intent.EXTRA_TEXT, subject);
        intent.putExtra("sms_body", body);
        return intent;
    }

    /**
     * A blank number (null, empty or whitespace only) opens the messaging app with no recipient;
     * otherwise a number such as 12345 becomes the URI sms:12345. In both cases the body is
     * prefilled, and the number is concatenated without encoding.
     */
    public static Intent createSmsIntent(String number, String body) {
        Intent intent;
        if (StringUtils.isBlank(number)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number));
        }
        intent.putExtra("sms_body", body);
        return intent;
    }

    public static Intent createContactPickIntent() {
        return new Intent(Intent.ACTION_PICK, ContactManager.getInstance().getContactsUri());
    }

    /**
     * Builds a launcher INSTALL_SHORTCUT broadcast: the inner intent reopens the chat room by id
     * through the custom ENTER_CHAT_ROOM action, and the outer one carries the room name, a bitmap
     * from the thumbnail view and duplicate=false so the launcher skips a second copy. It is meant
     * for sendBroadcast, not startActivity.
     */
    public static Intent createChatRoomShortcutIntent(Context context, ChatRoom chatRoom, ImageView thumbImageView) {
        Intent defaultIntent = new Intent(Intent.ACTION_VIEW);
        defaultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // This action replaces the ACTION_VIEW passed to the constructor.
        defaultIntent.setAction("com.kakao.talk.intent.action.ENTER_CHAT_ROOM");
        defaultIntent.putExtra(ChatRoomActivity.extraChatRoomId, chatRoom.getChatId());

        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, defaultIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, chatRoom.getName());
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapUtils.getImageViewThumbnail(context, thumbImageView));
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        return shortcutIntent;
    }

    /**
     * ChatPlusLinks first rewrites the link for this room; NEW_TASK allows the intent to be
     * started from a non-activity context.
     */
    public static Intent createViewUriIntent(ChatRoom chatRoom, Uri uri) {
        Uri linkUri = ChatPlusLinks.buildAppIntentUri(chatRoom, uri);

        Intent linkIntent = new Intent();
        linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        linkIntent.setData(linkUri);
        linkIntent.setAction(Intent.ACTION_VIEW);
        return linkIntent;
    }

    public static Intent createFindFriendByShakeResultIntent(Context context, String sensorId, String serialId) {
        Intent intent = new Intent(context, FindFriendByShakeResultActivity.class);
        intent.putExtra(FindFriendByShakeResultActivity.EXTRA_SENSOR_ID, sensorId);
        intent.putExtra(FindFriendByShakeResultActivity.EXTRA_SERIAL_ID, serialId);
        return intent;
    }

    public static Intent createPlusFriendListIntent(Context context) {
        return new Intent(context, PlusFriendListWebActivity.class);
    }

    /**
     * The gift shop also goes through ShopActivity's static setters, including the pending URL it
     * loads. A blank or null uri gives the gift base URL. The known home and stamp link prefixes
     * are swapped for that base, so a home link ending in ?a=1 becomes base + "?a=1" and a stamp
     * link ending in ?a=1 becomes base + "/stamp/?a=1". Any other uri is loaded unchanged.
     */
    public static Intent createGiftShopIntent(Context context, String uri) {
        Intent intent = new Intent(context, ShopActivity.class);
        ShopActivity.setServerType(0);
        ShopActivity.setChatRoom(null);
        ShopActivity.setFromUri(true);
        if (StringUtils.isBlank(uri)) {
            ShopActivity.setPendingUrl(ServerHosts.giftTalkBaseUrl);
        } else if (uri.startsWith("kakaotalk://gift/home")) {
            ShopActivity.setPendingUrl(uri.replace("kakaotalk://gift/home", ServerHosts.giftTalkBaseUrl));
        } else if (uri.startsWith("app://kakaotalk/gift/home")) {
            ShopActivity.setPendingUrl(uri.replace("app://kakaotalk/gift/home", ServerHosts.giftTalkBaseUrl));
        } else if (uri.startsWith("app://kakaotalk/gift/stamp")) {
            ShopActivity.setPendingUrl(uri.replace("app://kakaotalk/gift/stamp", ServerHosts.giftTalkBaseUrl + "/stamp/"));
        } else {
            ShopActivity.setPendingUrl(uri);
        }
        return intent;
    }

    public static Intent createDefaultGiftShopIntent(Context context) {
        // An empty uri takes the blank branch, so this opens the gift base URL.
        return createGiftShopIntent(context, "");
    }

    public static Intent createAlertSettingsIntent(Context context) {
        Intent intent = new Intent(context, AlertSettingsActivity.class);
        intent.putExtra(Constants.KEY_ALERT_SETTINGS_FLAG, true);
        return intent;
    }

    /**
     * Wraps a sender's intent for the broadcast-friends picker. The type becomes that literal
     * string and the action is copied; the connect parameter is lifted from the sender's data
     * query when present, and the whole sender intent rides along as an extra.
     */
    public static Intent createBroadcastFriendsPickerIntent(Context context, Intent senderIntent) {
        Intent intent = new Intent(context, ConnectBroadcastFriendsPickerActivity.class);
        intent.setDataAndType(null, "ConnectManager.ACTION_TYPE_SEND");
        intent.setAction(senderIntent.getAction());

        Uri data = senderIntent.getData();
        if (data != null) {
            String extraData = data.getQueryParameter(Constants.KEY_CONNECT_PARAM);
            if (extraData != null) {
                intent.putExtra(Constants.KEY_CONNECT_PARAM, extraData);
            }
        }

        intent.putExtra("ConnectManager.ACTION_SEND_INTENT", senderIntent);
        return intent;
    }

    /**
     * subject becomes the chooser title and title becomes the mail subject; the returned intent is
     * the chooser, not the mail intent itself.
     */
    public static Intent createEmailIntent(String[] email, String subject, String title, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the matches to mail-handling apps.
        intent.setType("message/rfc822; charset=\"UTF8\"");
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return Intent.createChooser(intent, subject);
    }

    /**
     * The three data accessors are aliases of extractDataUri and throw NullDataException when the
     * intent has no data.
     */
    public static Uri getDataUri(Intent intent) {
        return extractDataUri(intent);
    }

    public static Uri getIntentData(Intent intent) {
        return extractDataUri(intent);
    }

    public static Uri dataUriOf(Intent intent) {
        return extractDataUri(intent);
    }

    /**
     * Starts the main tab only when it is not already running, setting the pending chat tab first
     * so it is in place before that activity starts.
     */
    public static void ensureMainTab(Activity activity) {
        boolean isMainTabRunning = MainTabActivity.isRunning();
        if (!isMainTabRunning) {
            MainTabActivity.setPendingChatTab();
            activity.startActivity(MainTabActivity.createIntent(activity.getApplicationContext()));
        }
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the ones
     * startActivity can reach; the result is true when one or more match.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Both of these are aliases of isIntentResolvable.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return isIntentResolvable(context, intent);
    }

    public static boolean isAvailable(Context context, Intent intent) {
        return isIntentResolvable(context, intent);
    }

    /**
     * From here to createPageIntent, each method forwards to another builder in this class with
     * the same arguments.
     */
    public static Intent createCropIntent(Context context, Uri imageUri, int outputX, int outputY, Uri outputUri) {
        return createCropImageIntent(context, imageUri, outputX, outputY, outputUri);
    }

    public static Intent getChatRoomIntent(Context context, long chatId) {
        return createChatRoomIntent(context, chatId);
    }

    public static Intent newFriendIntent(Context context, long friendId, PlusFriendType type) {
        return createChatRoomIntent(context, friendId, type);
    }

    public static Intent createFriendIntent(Context context, long friendId, PlusFriendType type) {
        return createChatRoomIntent(context, friendId, type);
    }

    public static Intent getItemDetailIntent(Context context, String productId, ItemStorePurchaseType type, boolean directDownload) {
        return createItemStoreDownloadIntent(context, productId, type, directDownload);
    }

    public static Intent getItemPurchaseIntent(Context context, String productId, ItemStorePurchaseType type, long userId, ItemCategory itemCategory) {
        return createItemStorePurchaseIntent(context, productId, type, userId, itemCategory);
    }

    public static Intent createGiftCompleteIntent(Context context, String productId, long userId, long chatId) {
        return createItemStoreGiftEndIntent(context, productId, userId, chatId);
    }

    public static Intent createPageIntent(Context context) {
        return createKakaoPageIntent(context);
    }

    /** The link intent for a chat link; a URI without a scheme has nothing to open it. */
    public static Intent createIntent(ChatRoom chatRoom, Uri uri) throws InvalidSchemeException {
        // A null uri is rejected as well; String.valueOf turns it into the message "null".
        if (uri == null || uri.getScheme() == null) {
            throw new InvalidSchemeException(String.valueOf(uri));
        }
        return createViewUriIntent(chatRoom, uri);
    }

    public static Intent createMarketIntentForApp() {
        Context context = GlobalApplication.getInstance2();
        ApplicationHelper.getInstance();
        // Passes the app's own package name, so the store page shown is this app's.
        return createMarketIntent(context, ApplicationHelper.getPackageName2());
    }

    public static Intent createMarketIntent(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", packageName)));
        if (isIntentResolvable(context, intent)) {
            return intent;
        }

        return new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", packageName)));
    }

    /**
     * NameNotFoundException means the package is not installed; any other exception still
     * propagates.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The URL extra is skipped when blank, while the chat room id is always written, even when it
     * is 0.
     */
    public static Intent createAppCenterIntent(Context context, String url, long chatRoomId) {
        Intent intent = new Intent(context, AppCenterActivity.class);
        if (!StringUtils.isBlank(url)) {
            intent.putExtra("EXTRA_URL", url);
        }
        intent.putExtra(ChatRoomActivity.extraChatRoomId, chatRoomId);
        return intent;
    }

    public static Intent createNotificationControlIntent(Context context, String action, long linkId) {
        Intent intent = new Intent(context, NotificationControlActivity.class);
        intent.putExtra(Constants.KEY_TARGET_NAME, action);
        intent.putExtra(Constants.KEY_CHAT_ID, linkId);
        return intent;
    }

    /**
     * Passes 0 as the chat id, which is still written as an extra; the (context, chatId) overload
     * instead leaves that extra out when the id is 0 or negative.
     */
    public static final Intent createNotificationIntent(Context context, String activityName) {
        return createNotificationControlIntent(context, activityName, 0L);
    }

    public static Intent createNotificationControlIntent(Context context, long chatId) {
        Intent intent = new Intent(context, NotificationControlActivity.class);
        if (chatId > 0) {
            intent.putExtra(Constants.KEY_CHAT_ID, chatId);
        }
        return intent;
    }

    public static Intent createCustomerServiceIntent(Context context, Uri data) {
        Intent intent = new Intent(context, MobileCustomerServiceActivity.class);
        intent.setData(data);
        return intent;
    }

    public static Intent createSendLocationIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SendLocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Builds a debug view intent by reflection: it creates TagInfo through its no-argument
     * constructor, sets its id field to targetId and attaches it as a Serializable, with the table
     * index filling both LaunchTable and LaunchJoinOpt. Any failure, such as a missing class or
     * field or an object that is not Serializable, is logged and yields null, so callers must
     * check the result.
     */
    public static Intent createDatabaseViewIntent(DatabaseTable type, long targetId) {
        try {
            Intent intent = new Intent("com.kakao.talk.intent.action.DataBaseView");

            intent.putExtra("LaunchMode", 2);
            intent.putExtra("LaunchTable", type.getIndex());
            intent.putExtra("LaunchJoinOpt", type.getIndex());
            Class clazz = Class.forName("com.kakao.talk.activity.debug.TagInfo");
            Object tagInfo = ConstructorUtils.invokeConstructor(clazz);
            Field field = clazz.getDeclaredField("id");
            field.set(tagInfo, targetId);
            intent.putExtra("LaunchJoinValue", (Serializable) tagInfo);
            return intent;
        } catch (Exception ex) {
            Logger.error(ex);
            return null;
        }
    }

    public static Intent createLocationTermsIntent(Context context) {
        Intent intent = new Intent(context, LocationServiceTermsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * sharpId is stored under the schedule-id extra that the list screen reads.
     */
    public static Intent createScheduleListIntent(Context context, long sharpId) {
        Intent intent = new Intent(context, ScheduleListActivity.class);
        intent.putExtra(ScheduleListActivity.scheduleIdExtra, sharpId);

        return intent;
    }

    public static Intent createKakaoPageIntent(Context context) {
        Intent intent = new Intent(context, KakaoPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    public static Intent createGameCenterIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        intent.setData(uri);
        return intent;
    }

    /**
     * The single place where an intent's data URI is read; a null data field becomes a thrown
     * NullDataException.
     */
    private static Uri extractDataUri(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            // the checked exception reaches callers undeclared
            throw sneakyThrow(new NullDataException());
        }
        return data;
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler demands no throws
     * clause, and because the cast is erased the original checked exception is thrown unchanged.
     * The RuntimeException return type lets callers write throw sneakyThrow(...) even though the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
