/*
 * Host configuration for the HTTP layer: it builds the error-report dialog and supplies fixed
 * strings. It also exposes two shared instances created in the static block, a response header
 * validator and the maintenance checker. showDialog puts the error-report prompt on a new line
 * after the message and wires OK to ErrorReportClickListener, which sends the logs and then runs
 * the callback; Cancel has no listener.
 */
package com.kakao.talk.config;

import android.app.AlertDialog;
import android.content.Context;

import com.kakao.skeleton.http2.HostCallback;
import com.kakao.skeleton.http2.ResponseListener;
import com.kakao.skeleton.http2.ValueProvider;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.ResponseHeaderValidator;
import com.kakao.talk.util.NotificationHelper;

public final class SkeletonSettings implements HostCallback {
    private static final ResponseHeaderValidator storage;
    private static final MaintenanceChecker maintenanceChecker;

    @Override
    public final void showDialog(AlertDialog.Builder builder, String message, Runnable callback) {
        Context context = GlobalApplication.getInstance2();
        Object[] args = new Object[2];
        args[0] = message;
        args[1] = context.getString(R.string.text_for_error_report);
        // One newline joins message and prompt, so the prompt always starts its own line.
        builder.setMessage(String.format("%s\n%s", args));
        builder.setPositiveButton(android.R.string.ok, new ErrorReportClickListener(this, callback));
        builder.setNegativeButton(R.string.Cancel, null);
    }

    @Override
    public final void initialize(Context context) {
        // Closes any progress dialog left open on the given context.
        new NotificationHelper(context).dismissProgress();
    }

    @Override
    public final boolean isEnabled() {
        return ServerHosts.nonReleaseBuild;
    }

    @Override
    public final String getName() {
        return "UTF-8";
    }

    @Override
    public final String getToken() {
        return ".kakao.com";
    }

    @Override
    public final ResponseListener getResponseListener() {
        return storage;
    }

    @Override
    public final ValueProvider getValueProvider() {
        return maintenanceChecker;
    }

    static {
        storage = new ResponseHeaderValidator();
        maintenanceChecker = new MaintenanceChecker();
    }
}
