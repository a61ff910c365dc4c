/*
 * On confirm, joins the stored reports into one plain-text message, opens the system chooser to
 * send it, empties the report list, then runs the optional follow-up.
 */
package com.kakao.talk.background;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

/**
 * The user agreed to send the crash reports: they go out through the mail app, then the caller
 * goes on.
 */
final class ConfirmReportsListener implements DialogInterface.OnClickListener {
    private final Runnable postProcess;
    private final List reports;

    ConfirmReportsListener(Runnable postProcess, List reports) {
        this.postProcess = postProcess;
        this.reports = reports;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = ((android.app.Dialog) dialog).getContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "crash report");
        // Reports are separated by a blank line, so three reports give one text with two
        // blank-line gaps.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n\n", this.reports));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK lets the chooser start even when the dialog's context is not an activity.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The list is held by reference, so this also empties the list the caller passed in.
        this.reports.clear();
        if (this.postProcess != null) {
            this.postProcess.run();
        }
    }
}
