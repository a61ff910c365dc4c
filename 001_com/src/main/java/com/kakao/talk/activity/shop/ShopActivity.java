/*
 * Runs the shop and payment flow in a WebView under a native two-button bar that the page
 * controls. Launch settings come from static fields set before start, or from the intent's data
 * URI, and onCreate uses them to choose the page and its post body. The page sends app-scheme
 * URLs, which handleAppUrl turns into button setups, payment results and other commands. Picker
 * results and a payment-app return URI found in onResume are passed back into the page. The
 * closable flag decides whether back leaves freely or asks to cancel.
 */
package com.kakao.talk.activity.shop;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.friend.picker.GiftFriendsPickerFragmentActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.ChatReplyParser;
import com.kakao.talk.plusfriend.SessionParamsBuilder;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;
import java.net.URI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

@TargetApi(5)
public class ShopActivity extends BaseActivity {
  Button leftButton;
  Button rightButton;
  WebView webView;
  /**
   * While false, the back key shows the cancel-payment dialog instead of navigating; handleAppUrl
   * clears it for every command it receives.
   */
  boolean closable = true;

  /**
   * paymentSuccess, paymentId and quantity are filled by the result command and read by
   * finishWithResult when the done command arrives.
   */
  boolean paymentSuccess;
  long paymentId;
  /**
   * These static launch settings outlive each activity instance, so a value set for one launch
   * stays in effect for later ones until it is overwritten.
   */
  static ChatRoom chatRoom ;
  private static String pendingUrl;
  private static int serverType = 0;
  int quantity = 0;
  private static boolean fromUri = false;

  public static void setChatRoom(final ChatRoom chatRoom) {
    ShopActivity.chatRoom = chatRoom;
  }

  public static void setPendingUrl(final String url) {
    pendingUrl = url;
  }

  private void loadPage(String loadUrl, final byte[] postData) {
    // Switch to https when the connection requires it
    if (loadUrl.startsWith("http://") && NetworkConnectivityReceiver.isNeedSecured()) {
      Logger.info("replace scheme to https");
      loadUrl = loadUrl.replace("http://", "https://");
    }
    Logger.debug("<webView request> %s", loadUrl);
    BaseCompatibility.getInstance().postUrl(activity, webView, loadUrl, postData);
  }

  public static void setServerType(final int serverType) {
    ShopActivity.serverType = serverType;
  }

  public static void setFromUri(final boolean fromUri) {
    ShopActivity.fromUri = fromUri;
  }

  /**
   * Hosts are compared case-insensitively; the result is false when the base URL or the given URI
   * has no host.
   */
  private static boolean isBaseHost(final URI uri) {
    final String baseHost = URI.create(UrlFactory.getBaseUrl()).getHost();
    return baseHost != null && baseHost.equalsIgnoreCase(uri.getHost());
  }

  /**
   * For example, buildAppUri("done") gives APP_SCHEME + "://" + APP_HOST + "/done"; handleAppUrl
   * matches commands by this prefix.
   */
  static String buildAppUri(final String host) {
    return String.format("%s://%s/%s", Constants.APP_SCHEME, Constants.APP_HOST, host);
  }

  /**
   * Unknown action names leave the button untouched, keeping its earlier text, visibility and
   * listener. Only the back action marks the screen closable again.
   */
  final void configureButton(final Button button, final String name, final String label) {
    if (Constants.NAV_BACK.equals(name)) {
      closable = true;
      button.setText(label);
      button.setVisibility(View.VISIBLE);
      button.setOnClickListener(new ShopBackOrFinishListener(this));
    } else if ("close".equals(name)) {
      button.setText(label);
      button.setVisibility(View.VISIBLE);
      button.setOnClickListener(new ShopFinishListener(this));
    } else if ("cancel".equals(name)) {
      button.setText(label);
      button.setVisibility(View.VISIBLE);
      button.setOnClickListener(new ShopExitListener(this));
    } else if ("done".equals(name)) {
      button.setText(label);
      button.setVisibility(View.VISIBLE);
      button.setOnClickListener(new ShopRefreshListener(this));
    }
  }

  // Handles the app scheme commands sent by the shop page
  void handleAppUrl(final String url) {
    // Every command first clears closable, so back asks for confirmation unless this command sets
    // up a back-type button.
    final Uri uri = Uri.parse(url);
    closable = false;
    // Query keys: la and lt give the left button's action and label, ra and rt the right's. A
    // missing action hides that button.
    if (url.startsWith(buildAppUri("navigation?"))) {
      final String leftAction = uri.getQueryParameter("la");
      final String leftLabel = uri.getQueryParameter("lt");
      if (leftAction != null) {
        configureButton(leftButton, leftAction, leftLabel);
      } else {
        leftButton.setVisibility(View.INVISIBLE);
      }
      final String rightAction = uri.getQueryParameter("ra");
      final String rightLabel = uri.getQueryParameter("rt");
      if (rightAction == null) {
        rightButton.setVisibility(View.INVISIBLE);
        return;
      }
      configureButton(rightButton, rightAction, rightLabel);
    } else if (url.startsWith(buildAppUri("result?"))) {
      // The payment counts as a success only when the status parameter is exactly "0"; a missing
      // parameter counts as a failure.
      if ("0".equals(uri.getQueryParameter(Constants.KEY_STATUS))) {
        paymentSuccess = true;
      } else {
        paymentSuccess = false;
      }
      // A missing quantity resets it to 0, while a missing chat id keeps the previous paymentId.
      if (!StringUtils.isBlank(uri.getQueryParameter(Constants.KEY_CHAT_ID))) {
        paymentId = Long.parseLong(uri.getQueryParameter(Constants.KEY_CHAT_ID));
      }
      if (!StringUtils.isBlank(uri.getQueryParameter(Constants.KEY_QUANTITY))) {
        quantity = Integer.parseInt(uri.getQueryParameter(Constants.KEY_QUANTITY));
        return;
      }
      quantity = 0;
    } else if (url.startsWith(buildAppUri("done"))) {
      finishWithResult();
    } else if (url.startsWith(buildAppUri("close"))) {
      setResult(RESULT_CANCELED);
      finish();
    } else if (url.startsWith("app://kakaotalk/download?url")) {
      final String targetUrl = uri.getQueryParameter(Constants.KEY_URL);
      if (StringUtils.isBlank(targetUrl)) {
        NotificationHelper.showErrorDialogForContext(activity, R.string.MSG_INVALID_MESSAGE);
        return;
      }
      AppManager.getInstance();
      if (AppManager.isExternalStorageReady()) {
        final File attachmentFile = ApplicationHelper.getInstance().newDeletableTempFile();
        dialogHelper.showProgress(R.string.text_for_progress, false);
        ApiClient.download(new ShopFileHandler(this, attachmentFile), targetUrl, attachmentFile);
      }
    } else if (url.startsWith(buildAppUri("check_isp"))) {
      if (IntentFactory.isIntentAvailable(this, new Intent("android.intent.action.VIEW", Uri.parse("ispmobile://TID=dumy")))) {
        webView.loadUrl("javascript:window.$kk.app.onSuccess('check_isp')");
        return;
      }
      webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
    } else if (url.startsWith(buildAppUri("gift/setreceivers"))) {
      // The picked friends come back through onActivityResult, which does not check the request
      // code.
      startActivityForResult(new Intent(activity, GiftFriendsPickerFragmentActivity.class), 0);
    } else if (url.startsWith(buildAppUri("gift/update_chatroomlist"))) {
      final String chatRooms = uri.getQueryParameter(Constants.KEY_CHAT_ROOMS);
      try {
        // A blank list is ignored. The text must be a JSON array; it is wrapped under
        // KEY_CHAT_ROOMS, and malformed JSON ends in the catch, where it is only logged.
        if (!StringUtils.isNotBlank(chatRooms)) {
          return;
        }
        final JSONObject object = new JSONObject();
        object.put(Constants.KEY_CHAT_ROOMS, new JSONArray(chatRooms));
        final ChatReplyParser request = new ChatReplyParser(ReadableFactory.fromObject(object), (byte) 0);
        request.loadChatRoomList();
        request.execute(null);
      } catch (Exception e) {
        Logger.error(e);
      }
    }
  }

  void showIspInstallDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.text_for_misp_install_confirm);
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.Yes, new ShopOpenDownloadListener(this));
    builder.setNegativeButton(R.string.No, new ShopDismissFinishListener(this));
    builder.create().show();
  }

  /** The page's own navigation is hidden: leaving now asks to cancel the payment. */
  static void updateButtons(final ShopActivity activity) {
    activity.closable = false;
  }

  /** The ISP guide page stands in for the payment: it can be left freely. */
  static void onFallbackLoaded(final ShopActivity activity) {
    activity.closable = true;
  }

  /**
   * Always returns RESULT_OK, even after a failed payment. Only a success adds extras, each one
   * only when positive, and enters the chat room for paymentId. E.g. status 0, chat id 42 and no
   * quantity give an intent holding only the chat id.
   */
  final void finishWithResult() {
    final Intent resultIntent = new Intent();
    if (paymentSuccess) {
      if (paymentId > 0) {
        resultIntent.putExtra(Constants.KEY_CHAT_ID, paymentId);
      }
      if (quantity > 0) {
        resultIntent.putExtra(Constants.KEY_QUANTITY, quantity);
      }

      ActivityNavigator.getInstance();
      ActivityNavigator.enterChatRoom(activity, paymentId);
    } 
    
    setResult(RESULT_OK, resultIntent);
    finish();
  }

  @Override
  public final void handleKeyEvent(final KeyEvent event) {
    // With closable false a confirmation dialog appears; otherwise back walks the history first
    // and cancels the activity only when there is no earlier page.
    if(!closable) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);
      builder.setMessage(R.string.text_for_misp_cancel_confirm);
      builder.setPositiveButton(R.string.Yes, new ShopCancelFinishListener(this));
      builder.setNegativeButton(R.string.No, new ShopCancelListener(this));
      builder.show();
    } else {
      if(webView.canGoBack()) {
        webView.goBack();
      } else {
        setResult(RESULT_CANCELED);
        super.handleKeyEvent(event);
      }
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Any request code is treated as the friend picker's answer. RESULT_CANCELED calls the page's
    // cancel(), RESULT_OK passes the picked friends to the page, and other codes are only logged.
    if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
      String urlToLoad = "";
      if (resultCode == RESULT_CANCELED) {
        urlToLoad = "javascript:cancel()";
      } else if (resultCode == RESULT_OK) {
        try {
          final String picked = intent.getStringExtra(Constants.EXTRA_FRIENDS_JSON);
          final int newPickCount = intent.getIntExtra(Constants.EXTRA_FRIENDS_COUNT, 0);
          // Exactly one pick whose JSON contains the user's own nickname is taken as choosing
          // oneself: setme is sent with the header value and client info instead of the list.
          if (picked.contains(AppSettings.getInstance().getNickname()) && newPickCount == 1) {
            urlToLoad = String.format("javascript:setme('%s', '%s')", ApiClient.getHeaders().get(Constants.HEADER_KEY),
                ApiClient.getClientInfo());
          } else {
            // Backslashes are doubled before quotes are escaped so the JSON fits in a
            // single-quoted JavaScript string; the other order would double the backslash added
            // before each quote. E.g. it's becomes it\'s.
            urlToLoad =
                String.format("javascript:setfriends('%s', '%s', '%s')", picked
                    .replace("\\", "\\\\").replace("'", "\\'"), ApiClient.getHeaders().get(Constants.HEADER_KEY), ApiClient.getClientInfo());
          }
        } catch (Exception e) {
          // A missing intent or extra throws here, which shows an invalid-message alert and loads
          // nothing.
          Logger.error(e);
          NotificationHelper.showConfirmAlert(R.string.MSG_INVALID_MESSAGE);
          return;
        }
      }

      try {
        webView.loadUrl(urlToLoad);
      } catch (Exception e) {
        Logger.error(e);
        NotificationHelper.showConfirmAlert(R.string.MSG_INVALID_MESSAGE);
      }
    } else {
      Logger.debug("result code : %d", resultCode);
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setFinishOnBack(false);
    setContentView(R.layout.shop_webview);

    webView = (WebView) findViewById(R.id.shopview);
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    leftButton = (Button) findViewById(R.id.navbar_left);
    leftButton.setVisibility(View.INVISIBLE);

    rightButton = (Button) findViewById(R.id.navbar_right);
    rightButton.setVisibility(View.INVISIBLE);

    // These default listeners stay until a navigation command replaces them through
    // configureButton.
    leftButton.setOnClickListener(new ShopNavBackListener(this));
    rightButton.setOnClickListener(new ShopCloseListener(this));

    webView.setWebViewClient(new ShopWebViewClient(this));
    webView.setWebChromeClient(new ShopWebChromeClient(this));

    SessionParamsBuilder.getInstance();
    String url = UrlFactory.getBaseUrl();

    final Intent intent = getIntent();
    // A data URI on the intent overrides the static settings: it becomes the pending URL, resets
    // the server type and selects the URI path.
    if (intent != null) {
      final Uri data = intent.getData();
      if (data != null) {
        pendingUrl = data.toString();
        serverType = 0;
        fromUri = true;
      }
    }

    // Server type 1 replaces the base URL with the default page URL; any other value keeps the
    // base URL.
    if (serverType == 1) {
      url = UrlFactory.getDefaultPageUrl();
    }

    try {
      
    	if(fromUri) {
	      URI uri = URI.create(pendingUrl);
	    	
	      // The pending URL is loaded only when it starts with the base URL with "com/" cut to
	      // "com" and its host equals the base host. Otherwise the base or default page loads,
	      // still posting the URI's query.
	      if(pendingUrl != null && pendingUrl.startsWith(UrlFactory.getBaseUrl().replace("com/", "com")) && isBaseHost(uri)) {
          if(StringUtils.isBlank(uri.getQuery())) {
          	loadPage(pendingUrl, SessionParamsBuilder.buildQueryParams(uri.getRawQuery()));
          } else {
          	// The raw query text is cut from the URL and posted instead, e.g. base/path?a=1 loads
          	// base/path? with post data built from a=1.
          	loadPage(pendingUrl.replace(uri.getRawQuery(), ""), SessionParamsBuilder.buildQueryParams(uri.getRawQuery()));
          }
	      } else {
	      	loadPage(url, SessionParamsBuilder.buildQueryParams(uri.getRawQuery()));
	      }
    	} else {
    		// Without a URI, the post body is built from the static chat room.
    		loadPage(url, SessionParamsBuilder.buildChatLogParams(chatRoom));
    	}
    } catch (Exception e) {
      // Any failure here, including a malformed pending URL, hides the progress dialog and shows a
      // network error.
      Logger.error(e);
      dialogHelper.dismissProgress();
      NotificationHelper.showNetworkError();
    }
  }

  @Override
  protected void onDestroy() {
    // Every teardown step sits inside the try, so a failure is logged and super.onDestroy still
    // runs.
    try {
      webView.stopLoading();
      webView.clearCache(true);
      webView.destroyDrawingCache();
      webView.destroy();
    } catch (Exception e) {
      Logger.error(e);
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The return URI is read and then cleared, so it is handled on one resume only.
    final Uri mispResultUri = SessionParamsBuilder.getInstance().getUri();
    SessionParamsBuilder.getInstance().setUri(null);
    Logger.debug("mispResultUri %s", mispResultUri);

    if (mispResultUri != null) {
      String query = mispResultUri.getQuery();
      if (StringUtils.isBlank(query)) {
        String[] params = mispResultUri.toString().split("\\:\\/\\/");
        if (params.length > 1) {
          query = params[1];
        }
      }
      Logger.debug("query %s", query);
      // While the payment result page loads, the left button is hidden and back asks before
      // leaving.
      leftButton.setVisibility(View.INVISIBLE);
      closable = false;
      webView.loadUrl(UrlFactory.getIspUrl(query));
    }

    isReady();
  }

  @Override
  public void startActivity(final Intent intent) {
    prepare();
    super.startActivity(intent);
  }
}
