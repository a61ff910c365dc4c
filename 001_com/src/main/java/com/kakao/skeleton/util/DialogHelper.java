/*
 * Shows toasts and alert dialogs. The shared path, showDialogInternal, shows at most one tracked
 * dialog at a time, on whatever activity ActivityStatusManager reports as current. It locks on the
 * class, drops the request when there is no activity or the tracked dialog is still showing, and
 * keeps the new dialog in currentDialog until DialogCancelListener clears it through
 * dismissDialog. showFatalDialog, showUpgradeDialog and showConfirmDialog build untracked dialogs
 * on the activity they are given. The upgrade dialog also has its own flag, which keeps it from
 * reappearing until ConfirmClickListener resets it.
 */
package com.kakao.skeleton.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.http2.HostCallback;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;

public final class DialogHelper {
    /**
     * Read once when the class loads, so the application instance must already exist.
     */
    private static final HostCallback appConfig = BaseGlobalApplication
            .getInstance().getConfig();
    /**
     * Package-private so ConfirmClickListener can clear it; while true, showUpgradeDialog returns
     * at once.
     */
    static boolean upgradeDialogShown;
    /**
     * Holds the dialog from showDialogInternal; when it is null or not showing, a new one may be
     * shown.
     */
    private static AlertDialog currentDialog;

    static {
        DialogHelper.upgradeDialogShown = false;
    }

    private static Toast makeToastById(final int stringId, final int duration) {
        return makeToast(BaseGlobalApplication.getInstance().getString(
                stringId), duration);
    }

    /**
     * Built on the application context rather than an activity; the returned toast is already
     * showing.
     */
    private static Toast makeToast(final String message, final int duration) {
        final Toast toast = Toast.makeText(
                BaseGlobalApplication.getInstance(), message, duration);
        toast.setGravity(48, 0, 150);
        toast.show();
        return toast;
    }

    /**
     * Any exception from cancel is swallowed and the reference is cleared regardless, so the next
     * showDialogInternal call can build a fresh dialog.
     */
    public static void dismissDialog() {
        if (DialogHelper.currentDialog != null) {
            try {
                DialogHelper.currentDialog.cancel();
            } catch (Exception ex) {
            }
        }
        DialogHelper.currentDialog = null;
    }

    /** Same as showResMessage. */
    public static void showAlert(final int messageRes) {
        showResMessage(messageRes);
    }

    public static void showResMessage(final int messageRes) {
        showDialogInternal(BaseGlobalApplication.getInstance()
                .getString(messageRes), null, false);
    }

    /**
     * The dialog appears on the current activity from ActivityStatusManager, which may differ from
     * the argument. The argument only goes into the FinishActivityTask handed to the custom
     * builder.
     */
    public static void showCloseDialog(final Activity activity) {
        showDialogInternal(BaseGlobalApplication.getInstance().getString(
                R.string.error_message_for_unknown_error), new FinishActivityTask(activity), true);
    }

    /**
     * Not tracked in currentDialog and not locked like the shared path. OK cancels and finishes
     * the given activity with RESULT_CANCELED, and a failing show is only logged at debug level.
     */
    public static void showFatalDialog(final Activity activity,
                                       final int messageRes) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setMessage(activity.getString(messageRes));
        builder.setPositiveButton(R.string.label_ok, new FinishActivityClickListener(activity));
        try {
            builder.show();
        } catch (Exception ex) {
            Logger.debug(ex);
        }
    }

    /**
     * Uses the fixed server-error text; the runnable runs after OK is pressed, through
     * RunnableClickListener.
     */
    public static void showMessageThen(final Runnable runnable) {
        showDialogInternal(BaseGlobalApplication.getInstance().getString(
                R.string.server_error_message), runnable, false);
    }

    public static void showMessage(final String message) {
        showDialogInternal(message, null, false);
    }

    /**
     * A request that arrives while another tracked dialog is showing is dropped, not queued. With
     * no current activity, nothing is shown.
     */
    private static void showDialogInternal(final String message,
                                           final Runnable runnable, final boolean showCustomDialog) {
        synchronized (DialogHelper.class) {
            final Activity activity = ActivityStatusManager.getInstance()
                    .getCurrentActivity();
            if (activity != null) {
                if (DialogHelper.currentDialog == null
                        || !DialogHelper.currentDialog.isShowing()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            activity);
                    // On the plain path, back presses and outside touches do nothing. The cancel
                    // listener still fires when RunnableClickListener calls cancel on OK, which
                    // clears currentDialog through dismissDialog.
                    builder.setCancelable(false);
                    builder.setOnCancelListener(new DialogCancelListener());
                    // With showCustomDialog, the HostCallback fills the builder itself and
                    // receives the message and runnable. Otherwise the builder gets the message
                    // and a single OK button.
                    if (showCustomDialog) {
                        DialogHelper.appConfig.showDialog(builder, message,
                                runnable);
                    } else {
                        builder.setMessage(message);
                        builder.setPositiveButton(R.string.label_ok, new RunnableClickListener(runnable));
                    }
                    DialogHelper.currentDialog = builder.create();
                    DialogHelper.currentDialog.show();
                    // When the config's isEnabled returns true, the message is also logged as a
                    // warning wrapped in an Exception, which records the caller's stack trace.
                    if (BaseGlobalApplication.getInstance().getConfig()
                            .isEnabled()) {
                        Logger.warn(new Exception(message));
                    }
                    // Runs after every tracked dialog is shown, with the activity it appeared on.
                    DialogHelper.appConfig.initialize(activity);
                }
            }
        }
    }

    public static Toast showShortToast(final String toastMessage) {
        return makeToast(toastMessage, 0);
    }

    /** Shown by ApplicationHelper.checkNetwork when no network is connected. */
    public static void showNetworkErrorDialog() {
        showDialogInternal(BaseGlobalApplication.getInstance().getString(
                R.string.message_for_no_network_connection), null, false);
    }

    public static void showDefaultMessageDialog() {
        showDialogInternal(BaseGlobalApplication.getInstance().getString(
                R.string.error_message_for_unknown_error), null, true);
    }

    public static void showResMessageDialog(final int messageRes) {
        showDialogInternal(BaseGlobalApplication.getInstance()
                .getString(messageRes), null, true);
    }

    /**
     * The flag is set only after show succeeds. Later has no listener, so pressing it leaves the
     * flag true and the dialog stays suppressed until ConfirmClickListener resets it.
     */
    public static void showUpgradeDialog(final Activity activity) {
        if (DialogHelper.upgradeDialogShown) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.message_for_require_upgrade);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.label_for_go_to_settings, new ConfirmClickListener(activity));
        builder.setNegativeButton(R.string.label_for_later, null);
        try {
            builder.show();
            DialogHelper.upgradeDialogShown = true;
        } catch (Exception ex) {
            Logger.debug(ex);
        }
    }

    /**
     * Neither tracked nor guarded, and show is not wrapped in try, so a failure here propagates to
     * the caller.
     */
    public static void showConfirmDialog(final Activity activity,
                                         final int messageRes) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(messageRes);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.label_for_go_to_settings, new ActivityNavigateListener(activity));
        builder.setNegativeButton(R.string.label_for_later, new DialogDismissListener());
        builder.create().show();
    }

    /**
     * Duration 1 is Toast.LENGTH_LONG, while the 0 used by the other toast helpers is
     * LENGTH_SHORT.
     */
    public static Toast showLongToast() {
        return makeToastById(2131558486, 1);
    }

    public static Toast showShortToastResId(final int toastMessage) {
        return makeToastById(toastMessage, 0);
    }
}
