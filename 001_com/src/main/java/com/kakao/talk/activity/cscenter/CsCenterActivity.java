/*
 * Customer-center web screen: onCreate turns on JavaScript, zoom and script-opened windows, and
 * installs CsCenterWebViewClient and CsCenterChromeClient. It then loads a policy page chosen by
 * the ActionCode extra, with device and account query parameters appended. The clients handle
 * links on the app's own scheme and JavaScript dialogs. onDestroy tears down the WebView before
 * the base class does, and startActivity calls prepare first.
 */
package com.kakao.talk.activity.cscenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebSettings;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.UrlFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 고객센터 웹뷰
 * 고객센터를 제공하는 화면을 웹뷰로 구현.
 *
 */
public class CsCenterActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        setFinishOnBack(false);
        super.onCreate(bundle);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new CsCenterWebViewClient(this));
        webView.setWebChromeClient(new CsCenterChromeClient(this));

        // action code 외 추가 파라미터들
        String url;

        // The intent must carry an ActionCode extra, because a switch on null throws
        // NullPointerException. HELP opens the terms page; DIGITAL_ITEM and any other code open
        // the privacy page.
        ActionCode ac = getIntent().getParcelableExtra(Constants.ACTION_CODE_EXTRA);
        switch (ac) {
            case HELP:
                url = UrlFactory.getTermsPolicyUrl();
                break;
            case DIGITAL_ITEM:
            default:
                url = UrlFactory.getPrivacyPolicyUrl();
                break;

        }

        try {
            Map<String, String> params = new HashMap<String, String>();
            StringBuilder sb = new StringBuilder(url);
            sb.append("?");
            // Only HELP adds SIM operator, phone number, country code and UUID; it then falls
            // through into the empty DIGITAL_ITEM case.
            switch (ac) {
                case HELP:
                    params.put(Constants.PARAM_SIM_OPERATOR, DeviceIdentifier.getInstance().getSimOperatorCode());
                    params.put(Constants.PARAM_PHONE_NUMBER, database.getPhoneNumber());
                    params.put(Constants.PARAM_COUNTRY_CODE, database.getCountryCode());
                    params.put(Constants.PARAM_UUID, DeviceIdentifier.getInstance().getUuid());
                case DIGITAL_ITEM:
                // do nothing
            }

            // These five parameters are added for every action code.
            params.put(Constants.PARAM_LANGUAGE, DeviceConfig.getInstance().getLanguage2());
            params.put(Constants.ACTION_CODE_EXTRA, ac.getCode());
            params.put(Constants.PARAM_MODEL, DeviceConfig.getInstance().getModel());
            params.put(Constants.PARAM_OS_VERSION, Build.VERSION.RELEASE);
            params.put(Constants.PARAM_APP_VERSION, GlobalApplication.getInstance().getVersionName());
            // Entries are appended in HashMap iteration order, which is not insertion order, and
            // each value is UTF-8 URL-encoded; for example, a space becomes '+'.
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                sb.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // Reached only when every value encoded; on UnsupportedEncodingException no page is
            // loaded and the stack trace is printed.
            loadUrl(sb.toString());
        } catch (UnsupportedEncodingException e) {
            // The device does not support UTF-8
            // XXX: 에러 처리에 대한 방안이 필요.
            e.printStackTrace();
        }
    }

    /**
     * Builds a link on the app's own scheme and host. buildUrl("") gives the prefix that
     * CsCenterWebViewClient uses to recognise such links, and buildUrl("close") gives the close
     * link.
     */
    static String buildUrl(String action) {
        return String.format("%s://%s/%s", Constants.SCHEME, Constants.HOST, action);
    }

    @Override
    public void startActivity(Intent intent) {
        // prepare runs before every activity start made through this screen.
        prepare();
        super.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, its cache cleared and the WebView destroyed before
        // super.onDestroy; any exception is logged so the base teardown still runs.
        try {
            webView.stopLoading();
            webView.clearCache(true);
            webView.destroyDrawingCache();
            webView.destroy();
            // Set to null once destroyed; code that runs after this must expect a null field.
            webView = null;
        } catch (Exception e) {
            Logger.error(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes WebView timers, which apply to all WebViews in the process.
        webView.resumeTimers();
    }

    /**
     * 고객센터 동작 코드 정의.
     */
    public static enum ActionCode implements Parcelable {
        DIGITAL_ITEM("001"),
        HELP("002");

        /**
         * Three-character code sent as the action-code query parameter.
         */
        private final String code;

        ActionCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Only the ordinal is written, so reordering the constants changes what existing
            // parcels decode to.
            parcel.writeInt(ordinal());
        }

        public static final String extraKey = Constants.ACTION_CODE_EXTRA;
        public static final Parcelable.Creator<CsCenterActivity.ActionCode> CREATOR = new ActionCodeCreator();
    }
}
