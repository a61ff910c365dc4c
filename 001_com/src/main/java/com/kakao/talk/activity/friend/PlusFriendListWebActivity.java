/*
 * Shows a list of plus friends in a web page and links that page to native screens. onCreate takes
 * an optional category from the launching intent's data path and sends two requests for the
 * friend-added and friend-deleted actions. It then sets up the WebView with JavaScript, a script
 * interface and custom clients, and loads the feedback URL for that category. The static helpers
 * take the activity as an argument and share its fields. openPlusFriendProfile stores the page's
 * callback name and opens a mini profile, reportFriendStatus later calls that callback, and
 * pendingCount is a counter that the two count helpers read, decrement and reset.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileType;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.NotificationHelper;
import org.apache.commons.lang3.StringUtils;

public class PlusFriendListWebActivity extends BaseWebViewActivity {
    public static final String EXTRA_PLUS_ID = Constants.PLUS_ID_KEY;
    public static final String EXTRA_PLUS_FRIEND_ID = Constants.PLUS_FRIEND_ID_KEY;
    /**
     * Starts at 1; getAndDecrementPendingCount returns the value before lowering it, and
     * resetPendingCount puts it back to 1.
     */
    int pendingCount = 1;
    /**
     * Written by openPlusFriendProfile and read by reportFriendStatus, so a status report calls
     * whichever callback the last opened profile supplied.
     */
    String callbackName;

    // Reports the result back to the page through its JavaScript callback
    static void reportFriendStatus(PlusFriendListWebActivity activity, long friendId, int status) {
        StringBuilder builder = new StringBuilder();
        // Example: callback "cb", friendId 42 and status 1 build "javascript:cb(42,1)", which the
        // WebView runs as script.
        builder.append("javascript:").append(activity.callbackName).append('(').append(friendId).append(',').append(status).append(')');
        String script = builder.toString();
        activity.webView.loadUrl(script);
    }

    static void openPlusFriendProfile(PlusFriendListWebActivity activity, String friendJson, String callbackName) {
        Friend friend = new Friend();
        try {
            // Set before parsing, so the callback name is kept even when the JSON fails to parse
            // and no profile opens.
            activity.callbackName = callbackName;
            friend.updateFromCommon(ReadableFactory.fromJson(friendJson));
            activity.startActivity(MiniProfileActivity.createFriendIntentForMode(activity.activity, friend,
                    MiniProfileType.PLUS_FRIEND));
            return;
        } catch (Exception e) {
            // Any failure while parsing or starting the profile ends here with a toast and a
            // printed stack trace; nothing is thrown to the caller.
            NotificationHelper.showToast(2131558489, 0);
            e.printStackTrace();
            return;
        }
    }

    static int getAndDecrementPendingCount(PlusFriendListWebActivity activity) {
        // No lower bound: the first call returns 1 and leaves 0, and the next returns 0 and leaves
        // -1.
        int count = activity.pendingCount;
        activity.pendingCount = count - 1;
        return count;
    }

    static int resetPendingCount(PlusFriendListWebActivity activity) {
        activity.pendingCount = 1;
        return 1;
    }

    static void ignoreAppLink() {}

    @Override
    public final void onBackKeyEvent(KeyEvent event) {
        // Web history is used up first; the cancel result is only set once the page cannot go
        // back.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        setResult(RESULT_CANCELED);
        super.onBackKeyEvent(event);
    }

    @Override
    public final String getUrl() {
        return "R005";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = null;
        Intent kakaoIntent = getIntent();
        if (kakaoIntent != null) {
            if (kakaoIntent.getData() != null) {
                String subURL = kakaoIntent.getData().getPath();
                // Example: "/plus/category/food" splits into "", "plus", "category", "food", and
                // "food" becomes the category. With a trailing slash, split drops the empty last
                // piece, so "category" is taken. Without "/category/", path stays null.
                if (StringUtils.contains(subURL, "/category/")) {
                    // The last path segment names the category to open
                    String[] segments = subURL.split("\\/");
                    if (segments != null && segments.length > 0) {
                        path = segments[segments.length - 1];
                    }
                    Logger.debug("category = %s", path);
                }
            }
        }
        // Both requests are sent before the WebView is set up and before any page loads.
        sendRequest(FriendManager.ACTION_PLUS_FRIEND_ADDED, new PlusFriendIdHandler(this));
        sendRequest(FriendManager.ACTION_PLUS_FRIEND_DELETED, new PlusFriendSetHandler(this));
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(1, null);
        }
        // Needed for the script interface added below and for the javascript: URLs that
        // reportFriendStatus loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new PlusFriendsScriptInterface(this),
                Constants.JS_INTERFACE_PLUS);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new PlusFriendWebViewClient(this));
        webView.setWebChromeClient(new PlusFriendChromeClient(this, this.dialogHelper));
        ApiClient.loadWebView(this.activity, this.webView, UrlFactory.getFeedbackUrl(path));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any progress dialog is closed on every resume, before the pass lock check may cover the
        // screen.
        this.dialogHelper.dismissProgress();
        PassLockActivity.launchIfLocked((Activity) this);
    }
}
