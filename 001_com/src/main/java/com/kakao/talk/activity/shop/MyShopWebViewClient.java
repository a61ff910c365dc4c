package com.kakao.talk.activity.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.UrlPatterns;
import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebViewClient;
import org.apache.commons.lang3.StringUtils;

final class MyShopWebViewClient extends CommonWebViewClient {
  final MyShopActivity activity;

  MyShopWebViewClient(final MyShopActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final String getBaseUrlHost() {
    return ServerHosts.SHOP_HOST;
  }

  @Override
  protected final boolean shouldLoadNative(final String url) {
    // Native means any URL that UrlPatterns.WEB_URL does not match in full.
    return !UrlPatterns.WEB_URL.matcher(url).matches();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(final WebView view, String url) {
    Logger.debug("shouldOverrideUrlLoading %s", url);
    if (url.startsWith("app://kakaotalk/")) {
      if (url.startsWith("app://kakaotalk/tome")) {
        // Request code 0 makes MyShopActivity reload the shop page when this screen returns
        // RESULT_OK.
        activity.startActivityForResult(IntentFactory.createShopIntent(activity.activity), 0);
      } else if (url.startsWith("app://kakaotalk/download?url")) {
        final Uri uri = Uri.parse(url);
        final String targetUrl = uri.getQueryParameter(Constants.KEY_URL);

        // A download link without a usable KEY_URL parameter shows an invalid-message error and
        // downloads nothing.
        if (StringUtils.isBlank(targetUrl)) {
          NotificationHelper.showErrorDialogForContext(activity.activity, R.string.MSG_INVALID_MESSAGE);
          return true;
        }
        AppManager.getInstance();
        // When external storage is not ready, the link is consumed with no download and no
        // message.
        if (AppManager.isExternalStorageReady()) {
          final File attachmentFile = ApplicationHelper.getInstance().newDeletableTempFile();
          activity.dialogHelper.showProgress(R.string.text_for_progress, false);
          ApiClient.download(new MyShopFileHandler(activity, attachmentFile), targetUrl, attachmentFile);
        } else {
          return true;
        }
      } else  if (url.startsWith("app://kakaotalk/gift/stamp")) {
        activity.startActivity(IntentFactory.createGiftShopIntent(activity.activity, url));
      } else if (url.startsWith("app://kakaotalk/gift/home")) {
        activity.startActivity(IntentFactory.createGiftShopIntent(activity.activity, url));
      }
      return true;
    }  else if(url.startsWith(ServerHosts.SHOP_BASE_URL + "/stamp") || url.startsWith("/stamp") || url.startsWith(ServerHosts.SHOP_BASE_URL + "/home") || url.startsWith("/home")) {
      try {
        final Intent intent = new Intent(activity.activity, ShopActivity.class);
        // Relative paths are made absolute, e.g. "/stamp/1" becomes SHOP_BASE_URL + "/stamp/1".
        // Matching is by prefix, so "/homepage" is caught too. ShopActivity reads the pending URL
        // only when its fromUri flag is set.
        if(url.startsWith("/stamp") || url.startsWith("/home"))
          url = ServerHosts.SHOP_BASE_URL + url;
        ShopActivity.setPendingUrl(url);
        activity.startActivity(intent);
      } catch(ActivityNotFoundException e) {
        Logger.info(e);
      }
      return true;
    }
    return super.shouldOverrideUrlLoading(view, url);
  }
}
