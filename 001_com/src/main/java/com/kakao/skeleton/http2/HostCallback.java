/*
 * Hooks a host supplies: an enable switch, setup with a context, a dialog that runs an action on
 * OK, a name and token, and the response listener and value provider.
 */
package com.kakao.skeleton.http2;

import android.app.AlertDialog;
import android.content.Context;

public interface HostCallback {
    boolean isEnabled();

    void initialize(Context context);

    void showDialog(AlertDialog.Builder builder, String message, Runnable onOkClick);

    String getName();

    String getToken();

    ResponseListener getResponseListener();

    ValueProvider getValueProvider();
}
