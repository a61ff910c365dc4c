/*
 * Side-menu panel of the chat room that shows a plus friend's home page in a WebView. The
 * constructor builds the view and wires three JavaScript bridges and the web and chrome clients,
 * which all hold this controller. processPlusAction sends add, block or unblock requests whose
 * results go to PlusStatusHandler. onShow loads a page while urlHandled is false, and dismiss
 * tears down the WebView.
 */
package com.kakao.talk.activity.chat;

import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.PlusFriendCache;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.NotificationHelper;

public final class ChatRoomActivitySideMenuPlusController extends ChatRoomSubController {
	WebView webView;
	/**
	 * While false, every onShow loads a page and touches the plus friend's home.
	 */
	boolean urlHandled = false;
	/**
	 * Set by loadUrl to drop later loads; in this code it is cleared only when starting the
	 * request fails.
	 */
	boolean loading = false;
	private View rootView;
	ProgressBar progressBar;

	protected ChatRoomActivitySideMenuPlusController(ChatRoomActivity activity) {
		super(activity);
		View rootView = getActivity().getLayoutInflater().inflate(R.layout.chatroom_sidemenu_plus, null);
		progressBar = (ProgressBar) rootView.findViewById(R.id.wvProgressBar);
		webView = (WebView) rootView.findViewById(R.id.wvWebView);
		webView.setDrawingCacheEnabled(false);
		webView.setScrollBarStyle(0);
		webView.setPersistentDrawingCache(0);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// The bridges are exposed to page scripts under the names in Constants; the first two hold
		// this controller.
		webView.addJavascriptInterface(new StatusHandlerScriptInterface(this), Constants.STATUS_HANDLER_JS_NAME);
		webView.addJavascriptInterface(new PlusEventScriptInterface(this), Constants.PLUS_EVENT_JS_NAME);
		webView.addJavascriptInterface(getActivity().getPlusChatScriptInterface(), Constants.DEFAULT_JS_NAME);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new PlusWebViewClient(this));
		webView.setWebChromeClient(new PlusWebChromeClient(this, getActivity().getDialogHelper()));
		this.rootView = rootView;
	}

	// Runs the plus friend request that matches the action code 0, 1 or 2
	final void processPlusAction(long id, int action) {
		FriendManager friendManager = FriendManager.getInstance();
		// The bar is shown before the request goes out, for every action value, including ones
		// outside 0 to 2, which send nothing.
		progressBar.setVisibility(View.VISIBLE);
		PlusStatusHandler handler = new PlusStatusHandler(this, action);
		if (action == 0) {
			friendManager.addPlusFriend(handler, id);
		} else if (action == 1) {
			friendManager.blockPlusFriend(handler, id);
		} else if (action == 2) {
			friendManager.unblockPlusFriend(handler, id);
		}
	}

	private void loadUrl(String url) {
		Logger.debug("Load URL:" + url);
		// The URL is logged even when the call is dropped because a load is already in progress.
		if (loading) {
			return;
		}

		loading = true;
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}

		try {
			// The page is fetched through ApiClient, and the response goes to PlusLoadHandler
			// rather than straight into the WebView.
			ApiClient.get(new PlusLoadHandler(this), url);
		} catch (Exception e) {
			Logger.error(e);
			loading = false;
			progressBar.setVisibility(View.GONE);
			DialogHelper.showDefaultMessageDialog();
		}
	}

	@Override
	public final void onShow() {
		super.onShow();
		if (!urlHandled) {
			Uri data = getActivity().getIntent().getData();
			// A plus-home intent URI is resolved to its URL; any other intent loads the page-image
			// URL for the room's first member.
			if (PlusFriendCache.isPlusHomeUri(data)) {
				try {
					if (data != null) {
						loadUrl(UrlFactory.resolveUri(data));
					}
				} catch (Exception e) {
					Logger.error(e);
					NotificationHelper.showNetworkError();
				}
			} else {
				loadUrl(UrlFactory.getPageImageUrl(getActivity().getFirstMemberId()));
			}

			// The home is touched even when the load failed or was dropped.
			long plusFriendId = getActivity().getFirstMemberId();
			PlusFriendCache.getInstance().touchHome(plusFriendId);
		}
	}

	@Override
	public final void dismiss() {
		// Nulling webView makes a second dismiss skip the teardown; errors are only logged, so
		// super.dismiss still runs.
		try {
			if (webView != null) {
				webView.stopLoading();
				webView.clearCache(true);
				webView.destroyDrawingCache();
				webView.destroy();
				webView = null;
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		super.dismiss();
	}

	@Override
	public final View getRootView() {
		return rootView;
	}
}
