/*
 * Hosts the payment web page. onCreate sets up a WebView with three script bridges and
 * PayWebViewClient, then posts the intent's postdata to its url. Bridges and dialog listeners end
 * the flow through finishWithResult, and LaunchMispRunnable and HanaInstallClickListener set
 * paymentState to 2 before opening an external app. On return, onRestart reads the Uri that
 * DanalResultRcvActivity stored in PayResultHolder, passes card results to the page script or
 * loads follow-up pages, and then clears the holder.
 */
package com.kakao.talk.billing.danal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;

import org.apache.commons.lang3.StringUtils;

@TargetApi(5)
public class DanalPayActivity extends Activity {
    /**
     * Filled by CardInfoRunnable and sent, escaped, as the last two hanaSK arguments in onRestart.
     * Because they are static, they keep their values across instances until overwritten.
     */
    public static String cardNumber = "";
    public static String cardExpiry = "";
    /**
     * Bound to the looper of the thread that constructs the activity. The KCPPayApp and
     * KCPPayCardInfo bridges post runnables here, so dialogs and app launches happen on that
     * thread.
     */
    final Handler handler = new Handler();
    /**
     * Starts at 1. Launching code sets it to 2, and onRestart sets 3 when it takes up an
     * approval_key result and 9 when res_cd is 999. Only state 2 leads to approval_key handling.
     */
    public int paymentState;
    private String redirectionUrl;
    public WebView webView;

    public DanalPayActivity() {
        super();
        this.paymentState = 1;
    }

    /**
     * Returns false when no activity handles the VIEW intent. PayWebViewClient passes that value
     * back, which lets the WebView load the URL itself.
     */
    final boolean openExternalUrl(final String uri) {
        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));

        try {
            this.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public final void finishWithResult(final int resultCode, final String message) {
        final Intent intent = new Intent();
        // Code -1 returns redirectionUrl and code 0 returns message, both under ActivityResult.
        // Any other code sets no result, but the activity still finishes.
        if (resultCode == -1) {
            intent.putExtra("ActivityResult", this.redirectionUrl);
            this.setResult(resultCode, intent);
        } else if (resultCode == 0) {
            intent.putExtra("ActivityResult", message);
            this.setResult(resultCode, intent);
        }
        this.finish();
    }

    /**
     * Asks for confirmation instead of finishing, so only the dialog's positive button ends the
     * activity.
     */
    public void onBackPressed() {
        this.onCreateDialog(0);
    }

    public void onCreate(final Bundle bundle) {
        Logger.log("[PayDemoActivity] called__onCreate");
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_webview);

        final NotificationHelper notificationHelper = new NotificationHelper(this);
        this.webView = (WebView) this.findViewById(R.id.webview);
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.addJavascriptInterface(new DanalPayActivity$KCPPayBridgeScriptInterface(this), "KCPPayApp");
        this.webView.addJavascriptInterface(new DanalPayActivity$KCPPayCardInfoBridgeScriptInterface(this), "KCPPayCardInfo");
        this.webView.addJavascriptInterface(new DanalPayActivity$DanalPayScriptInterface(this), "kakaoTalk");
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.setWebChromeClient(new CommonWebChromeClient(notificationHelper));
        this.webView.setWebViewClient(new PayWebViewClient(this));

        final String url = this.getIntent().getExtras().getString("url");
        final String postData = this.getIntent().getExtras().getString("postdata");
        this.redirectionUrl = this.getIntent().getExtras().getString("redirection_url");

        // Blank or missing postdata ends the flow before anything loads: a toast is shown, then
        // the activity finishes with code 0 and an empty message.
        if (StringUtils.isBlank(postData)) {
            Toast.makeText(this, this.getResources().getString(R.string.error_message_cannot_connect_kakao), Toast.LENGTH_SHORT).show();
            this.finishWithResult(0, "");
            return;
        }

        Logger.logWithArgs("url:" + url, new Object[] {
                "postdata:" + postData
        });
        this.webView.postUrl(url, postData.getBytes());
    }

    /**
     * Builds and shows a new dialog on every call, whatever the id.
     */
    protected Dialog onCreateDialog(final int id) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("취소");
        alertDialog.setMessage("결제가 진행중입니다.\n취소하시겠습니까?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("예", new CancelClickListener(this));
        alertDialog.setNegativeButton("아니오", new DismissClickListener(this));
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        return dialog;
    }

    /**
     * Runs when the stopped activity comes back, for example after an external app opened by the
     * page. It checks the card result parameters, then res_cd and isp_res_cd, then approval_key
     * while paymentState is 2. It clears the holder at the end so each result is read once.
     */
    protected void onRestart() {
        super.onResume();
        Logger.log("[PayDemoActivity] called__onResume + INPROGRESS=[" + this.paymentState + "]");
        if (PayResultHolder.resultUri != null) {
            String resCode = "";
            // All of realPan, cavv, xid and eci must be present. Each of these values and the
            // stored card data go through escapeJs before they are placed in the single-quoted
            // hanaSK arguments.
            if (PayResultHolder.resultUri.getQueryParameter("realPan") != null && PayResultHolder.resultUri.getQueryParameter("cavv") != null
                    && PayResultHolder.resultUri.getQueryParameter("xid") != null && PayResultHolder.resultUri.getQueryParameter("eci") != null) {
                Logger.log("[PayDemoActivity] HANA SK Result received");
                this.webView.loadUrl("javascript:hanaSK('" + escapeJs(PayResultHolder.resultUri.getQueryParameter("realPan")) + "', '"
                        + escapeJs(PayResultHolder.resultUri.getQueryParameter("cavv")) + "', '" + escapeJs(PayResultHolder.resultUri.getQueryParameter("xid")) + "', '"
                        + escapeJs(PayResultHolder.resultUri.getQueryParameter("eci")) + "', '" + escapeJs(DanalPayActivity.cardNumber) + "', '" + escapeJs(DanalPayActivity.cardExpiry) + "');");
            }
            if (PayResultHolder.resultUri.getQueryParameter("res_cd") != null) {
                resCode = PayResultHolder.resultUri.getQueryParameter("res_cd");
            }
            // A missing res_cd leaves resCode empty, so only 999 sets state 9, which also skips
            // the approval_key block below.
            if (resCode.equals("999")) {
                Logger.log("[PayDemoActivity] HANA SK Result = cancel");
                this.paymentState = 9;
            }
            String ispResCode = "";
            if (PayResultHolder.resultUri.getQueryParameter("isp_res_cd") != null) {
                ispResCode = PayResultHolder.resultUri.getQueryParameter("isp_res_cd");
            }
            if (ispResCode.equals("0000")) {
                Logger.log("[PayDemoActivity] ISP Result = 0000");
                this.webView.loadUrl("https://testpay.kcp.co.kr/lds/smart_phone_linux_jsp/sample/card/samrt_res.jsp?result=OK&a=" + PayResultHolder.resultUri.getQueryParameter("a"));
            } else {
                Logger.log("[PayDemoActivity] ISP Result = cancel");
            }
        }
        // Moving to 3 as soon as a Uri is found means a later restart without a new launch does
        // not process an approval_key again.
        if (this.paymentState == 2) {
            try {
                if (PayResultHolder.resultUri != null) {
                    this.paymentState = 3;
                    // The last four characters carry the result code, the rest is the approval key.
                    final String approvalResult = PayResultHolder.resultUri.getQueryParameter("approval_key");
                    // For approval_key ABC1230000, the suffix 0000 leaves the key ABC123, which is
                    // loaded into the approval page. Suffix 3001 finishes with a user-cancel
                    // message and any other suffix with a general error. A missing value, or one
                    // of four characters or fewer, finishes with an ISP error.
                    if (approvalResult != null && approvalResult.length() > 4) {
                        final String resultCode = approvalResult.substring(approvalResult.length() - 4);
                        Logger.log("[PayDemoActivity] res_cd=[" + resultCode + "]");
                        if (resultCode.equals("0000")) {
                            final String approvalKey = approvalResult.substring(0, approvalResult.length() - 4);
                            this.webView.loadUrl("https://smpay.kcp.co.kr/app.do?ActionResult=app&approval_key=" + approvalKey);
                        } else if (resultCode.equals("3001")) {
                            this.finishWithResult(0, "ISP 결제 사용자 취소");
                        } else {
                            this.finishWithResult(0, "ISP 결제 기타 오류");
                        }
                    } else {
                        this.finishWithResult(0, "ISP 결제 오류");
                    }
                }
            } catch (Exception ex) {
                // Errors while handling the ISP result are ignored.
            }
        }
        PayResultHolder.resultUri = null;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(final String value) {
        final String text = String.valueOf(value);
        final StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char ch = text.charAt(i);
            // Letters and digits, including non-ASCII ones, pass through. Every other char becomes
            // backslash, u and four hex digits, so a quote becomes backslash-u 0027 and cannot end
            // the literal. A null value becomes the text null.
            if (Character.isLetterOrDigit(ch)) {
                builder.append(ch);
            } else {
                builder.append(String.format("\\u%04x", (int) ch));
            }
        }
        return builder.toString();
    }
}
