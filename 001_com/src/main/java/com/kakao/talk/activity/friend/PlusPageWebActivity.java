/*
 * Shows a plus friend's web page, picking its start URL from the launching intent. onCreate checks
 * four sources in turn, a public id extra, a numeric plus-friend id, a path key and the data URI,
 * and the first one present wins. The three factory methods build these intents and return null
 * for unusable input. Page scripts reach the activity through two JavaScript interfaces. The
 * static helpers send add, delete or block requests behind a progress dialog and close the screen
 * when a close URI is seen. Going back walks the web history first and, if the main tab screen is
 * not running, starts it on the chat tab.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.activity.control.NotificationControlActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.PlusFriendCache;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.NotificationHelper;
import org.apache.commons.lang3.StringUtils;

public class PlusPageWebActivity extends BaseWebViewActivity {
    public static final String EXTRA_PLUS_ID = Constants.PLUS_ID_KEY;
    private static final String EXTRA_PLUS_FRIEND_ID = Constants.PLUS_FRIEND_ID_KEY;
    static final String EXTRA_CHAT_ID = Constants.CHAT_ID_KEY;
    private static final String EXTRA_PLUS_PATH = Constants.PLUS_PATH_KEY;

    /**
     * A null URI gives no intent. A groupId of 0 counts as absent, so no chat id extra is added.
     * onCreate reads the data URI only when none of the three id extras is present.
     */
    public static Intent createIntentFromUri(Context context, Uri uri, long groupId) {
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(context, PlusPageWebActivity.class);
        if (groupId != 0) {
            intent.putExtra(EXTRA_CHAT_ID, groupId);
        }
        intent.setData(uri);
        return intent;
    }

    public static Intent createIntentById(Context context, long chatId) {
        // -1 marks "no id" here, while onCreate also skips a stored value of 0.
        if (chatId == -1) {
            return null;
        }
        Intent intent = new Intent(context, PlusPageWebActivity.class);
        intent.putExtra(EXTRA_PLUS_FRIEND_ID, chatId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent createIntentByKey(Context context, String pathKey, long chatId) {
        // A null or empty key gives no intent. Unlike createIntentFromUri, the chat id is stored
        // whatever its value.
        if (StringUtils.isEmpty(pathKey)) {
            return null;
        }
        Intent intent = new Intent(context, PlusPageWebActivity.class);
        intent.putExtra(EXTRA_PLUS_PATH, pathKey);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    // Runs the action requested by the page for the given plus friend
    static void runPlusFriendAction(PlusPageWebActivity activity, long friendId, int action) {
        FriendManager manager = FriendManager.getInstance();
        // The progress dialog is shown before the action code is checked. Codes 0, 1 and 2 map to
        // add, delete and block, and any other code starts no request.
        activity.dialogHelper.showProgress(2131558520, true);
        PlusPageProcessListener listener = new PlusPageProcessListener(activity, action);
        if (action == 0) {
            manager.addPlusFriend(listener, friendId);
        } else {
            if (action == 1) {
                manager.deletePlusFriend(listener, friendId);
                return;
            }
            if (action == 2) {
                manager.blockPlusFriend(listener, friendId);
                return;
            }
        }
    }

    /**
     * Any exception from checking the URI is swallowed. The close is posted with runOnUiThread, so
     * it runs on the UI thread whichever thread calls this.
     */
    static void closeIfCloseUri(PlusPageWebActivity activity, Uri uri) {
        try {
            if (UrlFactory.isCloseUri(uri)) {
                activity.runOnUiThread(new PlusPageCloseRunnable(activity));
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    private void loadFromPublicId(String publicId) {
        // A null id is ignored. A failure while building or loading the URL is logged and shown as
        // a network error rather than thrown.
        if (publicId == null) {
            return;
        }
        try {
            loadUrl(UrlFactory.getEncodedUrl(publicId));
        } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showNetworkError();
        }
    }

    @Override
    public final void onBackKeyEvent(KeyEvent event) {
        // Goes back through web history first; the result and the main-screen handling run only
        // when there is nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        setResult(RESULT_CANCELED);
        // The pending chat tab is marked before the main screen starts, so that screen opens on
        // the chat tab.
        if (!MainTabActivity.isRunning()) {
            MainTabActivity.setPendingChatTab();
            startActivity(MainTabActivity.createIntent(getApplicationContext()));
        }
        super.onBackKeyEvent(event);
    }

    @Override
    public final String getUrl() {
        return "A003";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new StatusHandlerScriptInterface(this), Constants.JS_INTERFACE_STATUS_HANDLER);
        webView.addJavascriptInterface(new PlusEventScriptInterface(this), Constants.JS_INTERFACE_PLUS);
        webView.setWebViewClient(new PlusPageWebViewClient(this));
        webView.setWebChromeClient(new WebDialogHolder(this));
        // Order matters: an intent holding several of these extras uses only the first match here.
        if (getIntent().hasExtra(EXTRA_PLUS_ID)) {
            String pathKey = getIntent().getStringExtra(EXTRA_PLUS_ID);
            loadFromPublicId(pathKey);
        } else if (getIntent().hasExtra(EXTRA_PLUS_FRIEND_ID)) {
            long chatId = getIntent().getLongExtra(EXTRA_PLUS_FRIEND_ID, 0);
            // The default of 0 counts as absent. When the id is present, touchHome runs after the
            // load attempt, even if that attempt failed.
            if (chatId != 0) {
                try {
                    loadUrl(UrlFactory.getPageImageUrl(chatId));
                } catch (Exception e) {
                    Logger.error(e);
                    NotificationHelper.showNetworkError();
                }
                PlusFriendCache.getInstance().touchHome(chatId);
            }
        } else if (getIntent().hasExtra(EXTRA_PLUS_PATH)) {
            String pathKey = getIntent().getStringExtra(EXTRA_PLUS_PATH);
            if (pathKey != null) {
                try {
                    loadUrl(UrlFactory.buildPathUrl(pathKey));
                } catch (Exception e) {
                    Logger.error(e);
                    NotificationHelper.showNetworkError();
                }
            }
        } else if (getIntent().getData() != null) {
            uri = getIntent().getData();
            if (uri.getScheme().equals("kakaotalk")) {
                // Example: the path "/home/id/abc" becomes "abc". The pattern is greedy, so
                // "/a/id/b/id/c" becomes "c", the part after the last "/id/".
                loadFromPublicId(uri.getPath().replaceFirst(".*/id/", ""));
            } else if (uri != null) {
                try {
                    loadUrl(UrlFactory.resolveUri(uri));
                } catch (Exception e) {
                    Logger.error(e);
                    NotificationHelper.showNetworkError();
                }
            }
        } else {
            Logger.info("has no id");
        }
        // Registered on every path through onCreate, including the one where no id is found.
        sendRequest(NotificationControlActivity.FINISH_ACTION, new PlusPageFinishHandler(this));
    }
}
