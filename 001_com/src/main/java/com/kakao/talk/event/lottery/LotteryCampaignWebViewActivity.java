/*
 * Shows a campaign page in a web view and connects it to native features. The page's script
 * interface and web clients use the static helpers, which take the activity as a parameter, to
 * check installed apps, list friends, show send dialogs, share text and send the campaign to a
 * friend. onCreate first sends a user who has not finished login to the splash screen. It then
 * takes the page URL from the intent extra or builds one from a stored base URL and the intent
 * data's path, and loads it. campaignUrl and chatId are the shared state: campaignUrl drives back
 * navigation and the send-dialog check, and chatId is set by requestSend and read by sendToFriend.
 */
package com.kakao.talk.event.lottery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatType;
import com.kakao.talk.model.MoreSettings;
import com.kakao.talk.plusfriend.EventPreferences;
import com.kakao.talk.url.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DetailView. ChatItemView의 Action Button에서 이동 될 수 있다.
 */
public class LotteryCampaignWebViewActivity extends BaseWebViewActivity {

    /**
     * Lottery chat items put their link here. When the value is blank, onCreate builds the URL
     * itself.
     */
    public static final String EXTRA_URL = Constants.EXTRA_URL;

    /**
     * -1 means no 1:1 chat with the target friend is known. requestSend resets and recomputes it
     * before each send.
     */
    long chatId = -1;
    /**
     * The page's start URL, also compared against in onBackKeyEvent and shouldShowSendDialog.
     */
    String campaignUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before any content is added, so this call comes
        // ahead of super.onCreate; setFeatureInt below then fills in the title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        if (!AppSettings.getInstance().isLoginComplete()) {
            startActivity(SplashActivity.createIntent(getApplicationContext()));
            finish();
            return;
        }

        // On platforms older than Eclair the page is never loaded. The dialog's button finishes
        // the activity, and the method returns before the web view is configured.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.metapi_exception_campaign_error)
                    .setCancelable(false)
                    .setPositiveButton(R.string.metapi_exception_ok, new FinishOnClickListener(LotteryCampaignWebViewActivity.this))
                    .show();
            return;
        }

        final Window window = getWindow();
        window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_closer);

        final Button closeButton = (Button) findViewById(R.id.header_close);
        closeButton.setOnClickListener(new CloseButtonClickListener(this));

        final Intent intent = getIntent();
        campaignUrl = intent.getStringExtra(EXTRA_URL);

        // URL이 없으면 설정의 baseUrl과 전달된 주소의 경로로 만든다.
        if (StringUtils.isBlank(campaignUrl)) {
            // The fallback needs the stored referrer setting to be a JSON object with a non-empty
            // baseUrl. A blank setting, a blank or missing baseUrl, or a JSON error shows a toast
            // and leaves the web view empty.
            try {
                final String config = MoreSettings.getInstance().getReferrer();
                if (StringUtils.isBlank(config)) {
                    showLoadError();
                    return;
                }
                final JSONObject object = new JSONObject(config);
                final String baseUrl = object.getString("baseUrl");
                if (StringUtils.isBlank(baseUrl)) {
                    showLoadError();
                    return;
                }

                String suffix = "";
                final Uri uri = intent.getData();
                // Only intent data with the app scheme, or a host starting with the campaign host
                // name, adds a path; any other data gives an empty suffix, so the bare baseUrl is
                // loaded.
                if (uri != null && ((uri.getScheme() != null && uri.getScheme().startsWith(Constants.SCHEME)) || (uri.getHost() != null && uri.getHost().startsWith("campaign.messenger.example")))) {
                    final String path = uri.getPath();
                    if (!StringUtils.isBlank(path)) {
                        String p = path;
                        if (path.contains("lottery")) { p = path.replace("lottery", ""); }
                        if (p.contains("://viewer")) { p = p.replace("://viewer", ""); }
                        // Example: the path "/lottery/abc" becomes "//abc" once "lottery" is
                        // removed, and the text after the last slash gives "abc" to append to
                        // baseUrl. A path that ends in a slash gives an empty suffix.
                        suffix = p.substring(p.lastIndexOf("/") + 1);
                    }
                }

                final StringBuilder buffer = new StringBuilder();
                buffer.append(baseUrl).append(suffix);
                campaignUrl = buffer.toString();

            } catch (JSONException e) {
                Logger.d(e);
                showLoadError();
                return;
            }
        }

        // The page reaches this object through the global name held in Constants.SCHEME.
        webView.addJavascriptInterface(new LotteryCampaignScriptInterface(this), Constants.SCHEME);
        webView.setWebViewClient(new LotteryWebViewClient(LotteryCampaignWebViewActivity.this));
        webView.setWebChromeClient(new CloseWindowChromeClient(this, dialogHelper));

        loadUrl(campaignUrl);

        sendRequest(FriendManager.EVENT_FRIEND_HIDDEN, new OnEnabledStatusHandler(this));
        sendRequest(FriendManager.EVENT_FRIENDS_DELETED, new OnDisabledStatusHandler(this));
    }



    /**
     * Maps each key of packageNames to 1 if its package has a launcher activity, otherwise 0.
     * Example: {"a":"pkg.x"} gives {"a":1} when pkg.x appears in the launcher. Every key runs its
     * own package manager query.
     */
    static JSONObject buildInstalledFlags(final LotteryCampaignWebViewActivity activity, final JSONObject packageNames) throws JSONException {
        final JSONObject newObject = new JSONObject();

        final Iterator<?> iterator = packageNames.keys();
        while (iterator.hasNext()) {
            final String key = (String) iterator.next();
            final String packageName = packageNames.getString(key);
            newObject.put(key, activity.isAppInstalled(packageName) ? 1 : 0);
        }

        return newObject;
    }

    /**
     * Calls the page function with the count as a number literal; a count of 3 runs
     * javascript:KJ.enableSendButtons(3).
     */
    static void enableSendButtons(final LotteryCampaignWebViewActivity activity, final int count) {
        activity.webView.loadUrl("javascript:KJ.enableSendButtons(" + String.valueOf(count) + ")");
    }

    /**
     * Starts a plain-text ACTION_SEND intent directly, with no chooser. startActivity throws
     * ActivityNotFoundException if no app handles it.
     */
    static void shareText(final LotteryCampaignWebViewActivity activity, final String text) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }

    /**
     * Returns true once a message has been shown. The listed negative codes map to fixed string
     * resources, two of them given by numeric resource id. Any other code shows the server message
     * if it is not blank. false means nothing was shown and the caller's own handling should
     * apply.
     */
    static boolean handleSendError(final LotteryCampaignWebViewActivity activity, final String message, final int errorCode) {
        final Resources resources = activity.getResources();
        switch (errorCode) {
            case -1005:
            case -1002:
            case -1001:
            case -1000:
            case -500:
                DialogHelper.showMessage(resources.getString(R.string.japanese_campaign_error));
                break;
            case -1004:
                DialogHelper.showMessage(resources.getString(2131558413));
                break;
            case -1003:
                DialogHelper.showMessage(resources.getString(2131558412));
                break;
            default:
                if (!StringUtils.isBlank(message)) {
                    DialogHelper.showMessage(message);
                    break;
                }
                return false;
        }
        return true;
    }

    /**
     * Gives callers outside the class access to the private sendToFriend. It skips requestSend's
     * chat lookup, so chatId must already belong to this friend.
     */
    static void doSendToFriend(final LotteryCampaignWebViewActivity activity, final long friendId, final int duplication) {
        activity.sendToFriend(friendId, duplication);
    }

    static void goToMain(final LotteryCampaignWebViewActivity activity) {
        MainTabActivity.resetInstance();
        ActivityNavigator.redirectToMain((Context) activity.activity);
    }

    /**
     * Builds an object keyed by friend id as text, such as {"42":"Name"}, leaving out blocked
     * friends and plus friends. If an id appears twice, the later name overwrites the earlier one.
     */
    static JSONObject buildFriendNames() throws JSONException {
        final JSONObject object = new JSONObject();
        final List<Friend> friends = FriendManager.getInstance().getFriendList();
        for (final Friend friend : friends) {
            // 플친 및 차단된 친구 제외
            if (friend.isBlocked() || friend.isPlusFriend()) { continue; }
            object.put(String.valueOf(friend.getId()), friend.getDisplayName());
        }
        return object;
    }

    /**
     * While the event flag is on, the result is true. When the flag is off, the result is false
     * only if the stored event id equals this page's campaignUrl; otherwise the flag is turned
     * back on, campaignUrl is stored as the id, and the result is true. Example: with the flag off
     * and a stored id U, campaignUrl U gives false, and campaignUrl V gives true and stores V.
     */
    static boolean shouldShowSendDialog(final LotteryCampaignWebViewActivity activity) {
        final boolean enabled = EventPreferences.getInstance().isEventEnabled();
        if (enabled) {
            return true;
        } else {
            final String url = EventPreferences.getInstance().getEventId();
            if (!"".equals(url) && activity.campaignUrl.equals(url)) {
                return false;
            } else {
                EventPreferences.getInstance().setEventEnabled(true);
                EventPreferences.getInstance().setEventId(activity.campaignUrl);
                return true;
            }
        }
    }

    /**
     * The OK button and the unshare button each receive the same friend and duplication values.
     * Cancelling the dialog goes to LotteryCancelListener.
     */
    static void showSendDialog(final LotteryCampaignWebViewActivity activity, final long friendId, final int duplication) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        builder.setMessage(R.string.metapi_exception_campaign_alert_send);
        builder.setPositiveButton(R.string.metapi_exception_ok, new ConfirmOnClickListener(activity, friendId, duplication));
        builder.setNegativeButton(R.string.metapi_exception_unshare, new ConfirmSaveOnClickListener(activity, friendId, duplication));
        builder.setOnCancelListener(new LotteryCancelListener(activity));
        builder.show();
    }

    /**
     * Looks for a 1:1 chat that contains the friend; if several match, the last one in the list
     * wins. If none matches, createChat is called with a LotteryApplyCallback that holds the
     * friend and duplication values; otherwise sendToFriend runs at once.
     */
    static void requestSend(final LotteryCampaignWebViewActivity activity, final long friendId, final int duplication) {
        Logger.d("++ request send : " + friendId);
        // Reset so that a chat id found for an earlier friend is not reused for this one.
        activity.chatId = -1;
        final List<ChatRoom> chatRooms = ChatRoomManager.getInstance().getChatRooms();
        for (final ChatRoom chatRoom : chatRooms) {
            // 1:1 채팅방인 경우
            if (chatRoom.getType() == ChatType.DirectChat && chatRoom.getMemberList().contains(friendId)) {
                activity.chatId = chatRoom.getChatId();
            }
        }

        // 챗 id 생성이 필요한 경우
        if (activity.chatId < 0) {
            // first open chat.
            ApiClient.createChat(new LotteryApplyCallback(activity, friendId, duplication), friendId);
            return;
        } else {
            activity.sendToFriend(friendId, duplication);
        }
    }

    /**
     * With history present, back from the start URL closes the activity, and back from any other
     * page jumps straight to the start URL instead of going one step back. With no history, the
     * base handling applies.
     */
    @Override
    public final void onBackKeyEvent(final KeyEvent event) {
        if (webView.canGoBack()) {
            if (webView.getUrl().equals(campaignUrl)) {
                finish();
                return;
            }
            loadUrl(campaignUrl);
            return;
        }

        super.onBackKeyEvent(event);
    }

    /**
     * A package counts as installed only if it has a MAIN/LAUNCHER activity, so an installed
     * package with no launcher entry returns false.
     */
    private boolean isAppInstalled(final String packageName) {
        final List<String> pkgNames = new ArrayList<String>();
        boolean result = false;

        final Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final List<ResolveInfo> launcherItems = getPackageManager().queryIntentActivities(queryIntent, 0);
        for (final ResolveInfo item : launcherItems) {
            pkgNames.add(item.activityInfo.packageName);
        }

        for (final String pkgName : pkgNames) {
            if (pkgName.equals(packageName)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Sends using the current chatId, so chatId must hold the chat found or created for this
     * friend.
     */
    private void sendToFriend(final long friendId, final int dup) {
        final Friend friend = FriendManager.getInstance().getFriend(friendId);
        ApiClient.sendCampaign(new FriendInviteCallback(this, dup, friend), chatId, friend.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 0 makes the page refresh its plus-friend status with the value
        // -1.
        if(requestCode == 0) {
            webView.loadUrl("javascript:KJ.PlusFriend.updateStatus(-1)");
        }
    }

    /**
     * Picks the toast text by account type. It only notifies the user and does not finish the
     * activity.
     */
    private void showLoadError() {
        if (AppSettings.getInstance().isJapaneseAccount()) {
            Toast.makeText(activity, R.string.japanese_event_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.japanese_campaign_load_error, Toast.LENGTH_SHORT).show();
        }
    }

}
