/*
 * Mobile customer-service web screen: onCreate sets up the WebView with the same settings as the
 * customer-center screen and installs CustomerServiceWebViewClient and MobileChromeClient. It then
 * reads the service type from the intent data URI and loads that URI with device details appended
 * as query parameters. appendParams does the encoding. buildUrl and handleSchemeUrl turn the close
 * link on the app's own scheme into finishing the screen, and startActivity calls prepare first.
 */
package com.kakao.talk.activity.cscenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 모바일 고객패널 화면
 * 고객센터를 제공하는 화면을 웹뷰로 구현.
 *
 */
public class MobileCustomerServiceActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFinishOnBack(false);
        super.onCreate(savedInstanceState);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new CustomerServiceWebViewClient(this));
        webView.setWebChromeClient(new MobileChromeClient(this));

        // action code 외 추가 파라미터들
        try {
            final Intent intent = getIntent();
            Uri uri = intent.getData();
            // Without a data URI, nothing is loaded here.
            if (uri == null) return;

            Map<String, String> params = new HashMap<String, String>();


            // A missing or unknown service-type query value yields UNDEFINED, which takes the
            // default branch.
            final ServiceType sType = ServiceType.fromCode(uri.getQueryParameter(Constants.PARAM_SERVICE_TYPE));
            Logger.info("%s=%s", Constants.PARAM_SERVICE_TYPE, sType);
            switch (sType) {
                // Registration also sends the app version and the EXTRA_PHONE_NUMBER extra, and it
                // loads through the WebView's own loadUrl rather than the activity's loadUrl used
                // by the default branch.
                case Registration:
                    params.put(Constants.PARAM_DEVICE_KEY, database.getDeviceKey());
                    params.put(Constants.PARAM_COUNTRY_CODE, database.getCountryCode());
                    params.put(Constants.PARAM_SIM_OPERATOR_ALT, DeviceIdentifier.getInstance().getSimOperatorCode());
                    params.put(Constants.PARAM_MODEL, DeviceConfig.getInstance().getModel());
                    params.put(Constants.PARAM_OS_VERSION_ALT, Build.VERSION.RELEASE);
                    params.put(Constants.PARAM_APP_VERSION, GlobalApplication.getInstance().getVersionName());
                    params.put(Constants.PARAM_PHONE_NUMBER, intent.getStringExtra("EXTRA_PHONE_NUMBER"));
                    webView.loadUrl(appendParams(uri.toString(), params));
                    break;
                default:
                    params.put(Constants.PARAM_DEVICE_KEY, database.getDeviceKey());
                    params.put(Constants.PARAM_COUNTRY_CODE, database.getCountryCode());
                    params.put(Constants.PARAM_SIM_OPERATOR_ALT, DeviceIdentifier.getInstance().getSimOperatorCode());
                    params.put(Constants.PARAM_MODEL, DeviceConfig.getInstance().getModel());
                    params.put(Constants.PARAM_OS_VERSION_ALT, Build.VERSION.RELEASE);
                    loadUrl(appendParams(uri.toString(), params));

            }
        } catch (UnsupportedEncodingException e) {
            // The device does not support UTF-8
            // XXX: 에러 처리에 대한 방안이 필요.
            Logger.error(e);
        }
    }

    /**
     * Appends each entry as &key=value, with the value UTF-8 URL-encoded, in HashMap iteration
     * order, adding '?' first only when the URL has none. Example: "base?a=1" with {k: "v w"}
     * gives "base?a=1&k=v+w", while "base" gives "base?&k=v+w".
     */
    private static String appendParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("?")) {
            sb.append("?");
        } // do not append '?', if it exists in URL

        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            sb.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    // closes the screen when the close scheme url is requested
    void handleSchemeUrl(String url) {
        // Only URLs that start with the close link finish the screen, with RESULT_CANCELED; others
        // are ignored.
        if (url.startsWith(buildUrl(Constants.CLOSE_ACTION))) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Builds a link on the app's own scheme and host for the given action path.
     */
    static String buildUrl(String action) {
        return String.format("%s://%s/%s", Constants.SCHEME, Constants.HOST, action);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes WebView timers, which are process-wide, on every resume.
        webView.resumeTimers();
    }

    @Override
    public void startActivity(Intent intent) {
        // prepare runs before each activity started from this screen.
        prepare();
        super.startActivity(intent);
    }
}
