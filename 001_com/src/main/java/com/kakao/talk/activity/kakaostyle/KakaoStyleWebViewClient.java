package com.kakao.talk.activity.kakaostyle;

import android.view.View;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class KakaoStyleWebViewClient extends CommonWebViewClient {

    final KakaoStyleActivity activity;

    KakaoStyleWebViewClient(KakaoStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String getBaseUrlHost() {
        return ServerHosts.styleHost;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading %s", url);
        if (url.startsWith("app://")) {
            try {
                URI uri = new URI(url);
                Logger.debug(uri.toString());
                String path = uri.getHost();

                List<NameValuePair> queryParams = URLEncodedUtils.parse(uri, "UTF-8");
                Map<String, String> params = new HashMap<String, String>();
                for (NameValuePair param : queryParams) {
                    // If a parameter name repeats, the last value wins.
                    params.put(param.getName(), param.getValue());
                }

                if (Constants.BUTTONS.equals(path)) {
                    NavButton leftAction = NavButton.fromName(params.get(Constants.LEFT));
                    NavButton rightAction = NavButton.fromName(params.get(Constants.RIGHT));

                    // Unless the left action is BACK, history is cleared, so a later back key
                    // cannot return to earlier pages; a missing left parameter also clears it.
                    if (leftAction != NavButton.BACK) {
                        activity.webView.clearHistory();
                    }

                    // An absent or unknown name yields null. That hides the button and stores a
                    // null tag, which onClick ignores.
                    activity.leftButton.setVisibility(leftAction == null ? View.GONE : View.VISIBLE);
                    activity.rightButton.setVisibility(rightAction == null ? View.GONE : View.VISIBLE);

                    if (leftAction != null) {
                        activity.leftButton.setText(leftAction.labelRes);
                    }

                    if (rightAction != null) {
                        activity.rightButton.setText(rightAction.labelRes);
                    }

                    activity.leftButton.setTag(leftAction);
                    activity.rightButton.setTag(rightAction);
                }

            } catch (URISyntaxException e) {
                Logger.error(e);
            }

            return true;
        } else if (url.startsWith("chatapp://gift/home")) {
            // The rewritten URL is then passed on to the base client.
            url = url.replace("chatapp://gift/home", "chatapp://gift/chat");
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
