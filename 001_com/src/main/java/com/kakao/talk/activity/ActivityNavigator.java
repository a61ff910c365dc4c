/*
 * Starts the app's screens and outside apps through intents, and tracks which chat room activity
 * is current. Each static method builds an Intent with its target class, flags, type or extras and
 * starts it. Some start for a result under a fixed request code (101 age auth, 102 recording, 103
 * media picker); others use the caller's code. The caller's result handling must match these
 * codes. The single shared instance holds one chat room activity reference:
 * setCurrentChatRoomActivity sets it, removeCurrentChatRoomActivity clears it, and the visibility
 * and id queries read it. Room entry and main-screen redirects go through the task-root intent
 * helpers.
 */
package com.kakao.talk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.authenticator.AbstractAuthenticatorActivity;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.LongMessageActivity;
import com.kakao.talk.activity.kakaoaccount.KakaoAccountSettingsActivity;
import com.kakao.talk.activity.kakaoaccount.ThirdPartyKakaoAccountActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.media.ChatRoomMediaGalleryActivity;
import com.kakao.talk.activity.media.ImageGalleryFragmentActivity;
import com.kakao.talk.activity.media.ImageViewActivity;
import com.kakao.talk.activity.media.PickMediaActivity;
import com.kakao.talk.activity.media.RecordActivity;
import com.kakao.talk.activity.media.VideoViewActivity;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.plusfriend.TempObjectStore;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;

import org.json.JSONArray;

public class ActivityNavigator {
    /**
     * Created lazily by getInstance and never reset by any code here.
     */
    private static ActivityNavigator instance;
    /**
     * The chat room activity registered last. It is null before any registration and after that
     * same activity is removed. It is package-private, so other classes in this package can read
     * it directly.
     */
    ChatRoomActivity currentChatRoomActivity;

    private ActivityNavigator() {
    }

    /**
     * Returns the existing instance without locking when it is already set. Otherwise it checks
     * again under the class lock, so concurrent first callers create only one instance.
     */
    public static ActivityNavigator getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ActivityNavigator.class) {
            if (instance == null) {
                instance = new ActivityNavigator();
                return instance;
            } else {
                return instance;
            }
        }
    }

    public final void setCurrentChatRoomActivity(ChatRoomActivity activity) {
        // activity must not be null, because its hashCode is read for the log before the field is
        // assigned.
        Logger.debug("++ current activity %s", activity.hashCode());
        currentChatRoomActivity = activity;
    }

    public static void openMediaPicker(Activity activity) {
        Intent pickMediaIntent = new Intent(activity, PickMediaActivity.class);
        pickMediaIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The type is a number written as a string: "7" here, while the crop flows below pass "2"
        // and "1".
        pickMediaIntent.setType(String.valueOf(7));
        // The picker's result comes back to this activity under request code 103.
        activity.startActivityForResult(pickMediaIntent, 103);
    }


    public final boolean isChatRoomVisible(long chatRoomId) {
        // True only when all four hold: a room is registered, its id matches, its state is
        // Visible, and the screen is on and unlocked. For example, a visible room 42 on a locked
        // screen gives false.
        if (currentChatRoomActivity == null || currentChatRoomActivity.getChatRoomId() != chatRoomId ||
                currentChatRoomActivity.getVisibility() != Visibility.Visible ||
                !ApplicationHelper.getInstance().isScreenOnUnlocked()) {
            return false;
        }

        return true;
    }

    public final Activity getCurrentActivity() {
        // Returns the chat room activity typed as Activity. It is null when no room is registered,
        // so callers must check.
        return currentChatRoomActivity;
    }

    public final void removeCurrentChatRoomActivity(ChatRoomActivity activity) {
        // Clears the field only when the same instance is still current. A late removal from an
        // older room therefore does not drop a newer room that registered after it.
        if (currentChatRoomActivity == activity) {
            currentChatRoomActivity = null;
        }
        Logger.info("removeCurrentChatRoomActivity %s, current %s", activity.hashCode(), currentChatRoomActivity);
    }

    public final long getCurrentChatRoomId() {
        // 0 stands for no current room; enterChatRoom likewise treats ids at or below 0 as no
        // room.
        return currentChatRoomActivity == null ? 0 : currentChatRoomActivity.getChatRoomId();
    }

    public final boolean isCurrentChatRoomVisible() {
        return currentChatRoomActivity != null && currentChatRoomActivity.getVisibility() == Visibility.Visible;
    }

    /**
     * Lets the user pick a contact and confirm it in its preview; the chat room handles the result
     * under request 103.
     */
    public static void startContactPicker(Activity activity) {
        // Delegates to openMediaPicker, so the picker opens with type "7" and request code 103.
        openMediaPicker(activity);
    }

    public static void startAuthenticator(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AbstractAuthenticatorActivity.getActivityClass());
        // With CLEAR_TOP plus SINGLE_TOP, an authenticator already in the task is reused:
        // activities above it are finished and it receives the intent instead of a new instance
        // being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void cropPickedImage(Activity activity, int requestCode, int outputX, int outputY, Uri imageUri) {
        // The crop intent is not started here. It travels as the "cropIntent" extra to
        // PickMediaActivity, carrying the caller's output size.
        Intent cropImageIntent = IntentFactory.createCropImageIntent(activity, null, outputX, outputY, imageUri);
        Intent pickMediaIntent = new Intent(activity, PickMediaActivity.class);
        pickMediaIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        pickMediaIntent.setType(String.valueOf(2));
        pickMediaIntent.putExtra("cropIntent", cropImageIntent);
        activity.startActivityForResult(pickMediaIntent, requestCode);
    }

    public static void openChatRoomMediaGallery(Activity activity, int selectedIndex, long chatRoomId) {
        Intent intent = new Intent(activity, ChatRoomMediaGalleryActivity.class);
        intent.putExtra("selected", selectedIndex);
        // Passes 0 as the chat log id, and the room id as a decimal string category; for example,
        // room 42 becomes "42".
        intent.putExtra(ChatRoomMediaGalleryActivity.EXTRA_CHAT_LOG_ID, 0L);
        intent.putExtra("category", String.valueOf(chatRoomId));
        activity.startActivity(intent);
    }

    public static void pickImageWithCrop(Activity activity, int requestCode, Uri targetUri) {
        // Unlike cropPickedImage, this passes an output size of 0 by 0 and type "1" instead of
        // "2".
        Intent cropImageIntent = IntentFactory.createCropImageIntent(activity, null, 0, 0, targetUri);
        Intent pickMediaIntent = new Intent(activity, PickMediaActivity.class);
        pickMediaIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        pickMediaIntent.setType(String.valueOf(1));
        pickMediaIntent.putExtra("cropIntent", cropImageIntent);
        activity.startActivityForResult(pickMediaIntent, requestCode);
    }

    public static void openKakaoStoryProfile(Activity activity, long chatRoomId) {
        String storyUri = "kakaostory://profile?id=" + chatRoomId + "&idtype=0";
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(storyUri));
        // When no installed app resolves the story URI, it asks for confirmation and runs
        // StartKakaoStoryTask on confirm; cancel has no action (null).
        if (!IntentFactory.isIntentResolvable(activity, intent)) {
            new NotificationHelper(activity).showConfirm(R.string.msg_install_kakaostory, new StartKakaoStoryTask(activity),
                    null);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void openAgeAuthentication(Activity activity, String clientId) {
        Intent intent = new Intent(activity, ThirdPartyKakaoAccountActivity.class);
        // Uses the same activity as startSignup, but the age-auth data URI instead of the signup
        // URI. The result returns under 101.
        intent.setData(Uri.parse("kakaoauth://ageauth"));
        intent.putExtra(Constants.EXTRA_CLIENT_ID, clientId);
        activity.startActivityForResult(intent, 101);
    }

    public static void openPhotoGallery(Activity activity, String aid, int selectedIndex, JSONArray attachmentsJson) {
        Intent intent = new Intent(activity, ImageGalleryFragmentActivity.class);
        intent.putExtra("globalKeyPhotoJsonArray",
                TempObjectStore.getInstance().putObject(attachmentsJson));
        intent.putExtra("selected", selectedIndex);
        intent.putExtra("category", aid);
        activity.startActivity(intent);
    }

    public static void openFullProfileImage(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putExtra("imageUrl", url);
        intent.putExtra("imageCategory", "full_profile_image");
        intent.putExtra("title", title);
        intent.putExtra("enable_save", false);
        // Cleared before the start, so the viewer begins without a cached image.
        ImageViewActivity.clearCachedImage();
        activity.startActivity(intent);
    }

    public static void openVideo(Activity activity, String url, String aid, ChatLog chatLog) {
        Intent intent = new Intent(activity, VideoViewActivity.class);
        intent.putExtra("videoUrl", url);
        intent.putExtra("videoCategory", aid);
        // The chat log is handed over through a static on VideoViewActivity, not through the
        // intent.
        VideoViewActivity.setChatLog(chatLog);
        activity.startActivity(intent);
    }

    public static void startSignup(Activity activity, String signupMessage, String additionalSignupClientId,
                                   boolean statusMessageRequired) {
        Intent intent = new Intent(activity, ThirdPartyKakaoAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse("kakaoauth://signup"));
        intent.putExtra(Constants.EXTRA_CLIENT_ID, additionalSignupClientId);
        // The signup message goes under the auth-type key, and statusMessageRequired goes under
        // the signup-mode key.
        intent.putExtra(Constants.EXTRA_AUTH_TYPE, signupMessage);
        intent.putExtra(Constants.EXTRA_SIGNUP_MODE, statusMessageRequired);
        activity.startActivity(intent);
    }

    public static void openAccountSettingsForSignup(Activity activity, boolean statusMessageRequired) {
        Intent intent = new Intent(activity, KakaoAccountSettingsActivity.class);
        intent.putExtra("finish_on_login", true);
        intent.putExtra("signup", true);
        intent.putExtra(Constants.EXTRA_SIGNUP_MODE, statusMessageRequired);
        activity.startActivity(intent);
    }

    public static void redirectToMain(Context context) {
        // Prefers the activity tracked by ActivityStatusManager as the starter and falls back to
        // the given context. The intent itself is always built from the given context.
        Context activity = ActivityStatusManager.getInstance().getCurrentActivity();
        Logger.info("redirectMainActivity currentActivity %s, intent %s", activity, null);
        if (activity == null) {
            activity = context;
        }
        activity.startActivity(MainTabActivity.createTaskRootIntent(context));
    }

    public static void enterChatRoom(Context context, long chatRoomId) {
        // Only positive ids open a room; the room intent is passed through
        // TaskRootActivity.createIntentIfNeeded before starting. An id of 0 or below resets and
        // redirects to the main tab instead.
        if (chatRoomId > 0) {
            Intent mainIntent = IntentFactory.createChatRoomIntent(context, chatRoomId);
            context.startActivity(TaskRootActivity.createIntentIfNeeded(context, mainIntent));
        } else {
            // The result is unused; the call only makes sure the singleton exists.
            getInstance();
            resetAndRedirectToMain(context);
        }
    }

    public static void deleteMediaAndOpenGallery(Context context, long selectedChatLogId, long chatRoomId) {
        NotificationHelper progressDialog = new NotificationHelper(context);
        // The progress dialog shows before the task is queued. DeleteRoomTask dismisses it on
        // failure, and OpenMediaGalleryTask dismisses it when it runs.
        progressDialog.showProgress(R.string.progress, false);

        TaskQueue.getInstance();
        // Both tasks go to submitDbTask together: DeleteRoomTask reloads the room's chat list, and
        // OpenMediaGalleryTask is handed over alongside it as a Runnable.
        TaskQueue.submitDbTask(new DeleteRoomTask(chatRoomId, progressDialog), new OpenMediaGalleryTask(progressDialog,
                context, selectedChatLogId, chatRoomId));
    }


    public static void openLongMessage(Context context, ChatLog chatLog) {
        Intent intent = new Intent(context, LongMessageActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an open LongMessageActivity is reused instead of another
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // LongMessageLoader opens the cached file: the attachment url under the room id, as a string.
        intent.putExtra(Constants.EXTRA_LOCATION, chatLog.getAttachmentUrl());
        intent.putExtra(Constants.EXTRA_CACHE_KEY, String.valueOf(chatLog.getChatRoomId()));
        context.startActivity(intent);
    }

    public static void startRecording(Activity activity) {
        Intent intent;
        // Eclair and later use the system video capture intent with limits; older devices use the
        // app's RecordActivity. Both return under request 102.
        if (DeviceConfig.getInstance().isEclairOrLater()) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            // 5분 촬영 제한
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);
            // A quality of 1 asks MediaStore for high quality.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // MediaStore reads this size limit in bytes.
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 22020096L);
        } else {
            intent = new Intent(activity, RecordActivity.class);
        }

        activity.startActivityForResult(intent, 102);
    }

    public static void openAccountSettingsForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, KakaoAccountSettingsActivity.class);
        // Passes the same finish_on_login flag as the signup variant, but no signup extras, and
        // this start expects a result.
        intent.putExtra("finish_on_login", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAccountSettings(Context context) {
        context.startActivity(new Intent(context, KakaoAccountSettingsActivity.class));
    }

    public static void resetAndRedirectToMain(Context context) {
        // The order matters. The resume event is broadcast, read status refreshed and the chat tab
        // flagged as pending before the redirect, so the main tab is started after the flag is
        // set.
        NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomResume);
        ChatRoomManager.getInstance().refreshReadStatus();
        MainTabActivity.setPendingChatTab();
        ActivityNavigator.redirectToMain(context);
    }

    /**
     * 액티비티의 orientation을 지정한다.
     *
     * @param activity      액티비티
     * @param orientationId <ul>
     *                      <li>0 : auto</li>
     *                      <li>1 : portrait</li>
     *                      <li>2 : landscape</li>
     *                      </ul>
     */
    public static void setOrientation(Activity activity, int orientationId) {
        // Any id outside 0 to 2 leaves the requested orientation unchanged.
        switch (orientationId) {
            case 0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }
}
