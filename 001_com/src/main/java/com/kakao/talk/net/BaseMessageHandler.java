/*
 * An Android Handler that drives one request's life cycle by message code: what 0 starts progress,
 * 2 carries a reply for processMessage, 1 carries a failure for showErrorMessage, 3 goes to
 * handleOther, and any other code is treated as a failure. Each step returns a flag. When it is
 * true and a next handler is set, the message is copied to that handler; when it is false, the
 * next handler's cleanup hooks run directly instead. Exceptions thrown by the steps are caught in
 * handleMessage, logged, and followed by cleanup and a user alert chosen by exception type. The
 * progress dialog, request URL and response bundle are instance state refreshed by messages.
 */
package com.kakao.talk.net;

import android.app.Activity;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.http.InvalidResponseHeaderException;
import com.kakao.skeleton.http.ResponseHeaderException;
import com.kakao.skeleton.http.UploadInterruptedException;
import com.kakao.skeleton.http.UploadSizeExceededException;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.loco.LocoException;
import com.kakao.talk.util.NotificationHelper;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

/**
 * The type Base message handler.
 */
public abstract class BaseMessageHandler extends Handler {
    /**
     * The Request url.
     */
    protected String requestUrl;
    /**
     * Data bundle of the last handled message; getHttpStatus reads its httpStatus entry.
     */
    protected Bundle responseData;
    /**
     * The Next handler.
     */
    protected Handler nextHandler;
    /**
     * The Progress dialog.
     */
    protected NotificationHelper progressDialog;
    /**
     * The Progress enabled.
     */
    protected boolean progressEnabled = false;

    /**
     * Instantiates a new Base message handler.
     */
    public BaseMessageHandler() {
        // Defaults to no progress dialog; Handler's no-argument constructor binds to the calling
        // thread's looper.
        this(false);
    }

    /**
     * Create response handler.
     *
     * @param looper      the looper
     * @param nextHandler the next handler
     */
    public BaseMessageHandler(Looper looper, Handler nextHandler) {
        // Only this constructor and the Looper-only one pick an explicit looper; both leave
        // progress disabled.
        super(looper);
        this.nextHandler = nextHandler;
    }

    /**
     * Create response handler.
     *
     * @param nextHandler the next handler
     */
    public BaseMessageHandler(Handler nextHandler) {
        this(nextHandler, false);
    }

    /**
     * Create response handler.
     *
     * @param looper the looper
     */
    public BaseMessageHandler(Looper looper) {
        super(looper);
    }

    /**
     * Create response handler.
     *
     * @param progressEnabled the progress enabled
     */
    public BaseMessageHandler(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    /**
     * Create response handler.
     *
     * @param nextHandler     the next handler
     * @param progressEnabled the progress enabled
     */
    public BaseMessageHandler(Handler nextHandler, boolean progressEnabled) {
        this(progressEnabled);
        this.nextHandler = nextHandler;
    }

    /**
     * Send invalid input.
     *
     * @param handler the handler
     */
    public static void sendInvalidInput(Handler handler) {
        // Builds a reply carrying only the InvalidInput status and posts it as what 2, so the
        // receiver's processMessage treats it like a server error reply.
        JSONObject info = new JSONObject();
        try {
            info.put(Constants.STATUS, ResultCode.InvalidInput.getCode());
        } catch (JSONException e) {
            Logger.error(e);
        }
        handler.sendMessage(Message.obtain(handler, 2, info));
    }

    /**
     * Do process.
     *
     * @param msg the msg
     * @return the boolean
     */
    public boolean processMessage(Message msg) {
        // Default reply handling hands on to onSuccess, which returns true, so the message is
        // forwarded unless a subclass overrides one of them.
        return onSuccess(msg);
    }

    public boolean onSuccess(Message msg) {
        return true;
    }

    /**
     * Sets next handler.
     *
     * @param nextHandler the next handler
     */
    public final void setNextHandler(Handler nextHandler) {
        this.nextHandler = nextHandler;
    }

    /**
     * On finished.
     *
     * @param msg the msg
     */
    protected void onFinished(Message msg) {
        // Runs after each reply or failure and again after a caught exception; by default it hands
        // on to handleResult, which does nothing.
        handleResult(msg);
    }

    protected void handleResult(Message msg) {
    }

    /**
     * Dismiss progress.
     *
     * @param msg the msg
     */
    protected void dismissProgress(Message msg) {
        // Needs both the flag and a dialog created by showProgress; a handler that never received
        // what 0 has no dialog to hide.
        if (progressEnabled && progressDialog != null) {
            progressDialog.hideProgress();
        }
    }

    /**
     * Show error message.
     *
     * @param msg the msg
     * @return the boolean
     */
    public boolean showErrorMessage(Message msg) {
        // String.valueOf turns a null payload into the text "null" instead of throwing.
        String error = String.valueOf(msg.obj);
        String shortenedClassName = null;
        if (msg.obj instanceof Exception) {
            Exception e = (Exception) msg.obj;
            e.printStackTrace();
            // Network errors are silent when the device reports no network; otherwise their class
            // name is kept for the toast.
            if (e instanceof UnknownHostException || e instanceof SocketException || e instanceof InterruptedIOException) {
                if (!ApplicationHelper.getInstance().checkNetwork()) {
                    return true;
                }

                shortenedClassName = e.getClass().getName();
            } else if (e instanceof UploadInterruptedException) {
                return true;
            } else if (e instanceof UploadSizeExceededException) {
                NotificationHelper.showAlert(R.string.upload_size_exceeded);
                return true;
            } else if (e instanceof SQLiteFullException) {
                NotificationHelper.showAlert(R.string.sqlite_full_error);
                return true;
            } else if (e instanceof InvalidResponseHeaderException) {
                NotificationHelper.showFormattedAlert(e.getMessage());
                return true;
            } else if (e instanceof ResponseHeaderException) {
                NotificationHelper.makeToastFromResource(R.string.msg_http_packet_tampering, Toast.LENGTH_SHORT);
                return true;
            } else if (e instanceof LocoException) {
                Logger.log(LogCategory.LOCO, "LocoNotConnectedException: %s", msg.obj);
            } else {
                if (ServerHosts.nonReleaseBuild) {
                    Logger.error(e);
                }
            }
        } else {
            // A payload that is not an exception shows its text in a debug dialog on non-release
            // builds and is only logged on release builds.
            if (ServerHosts.nonReleaseBuild) {
                NotificationHelper.showDialog("Debug Phase Error Message \n\n" + error, null, false);
                return true;
            }
            Logger.errorMessage(error);
        }
        String msgText = GlobalApplication.getInstance().getString(R.string.error_message_for_unknown);
        // Only network errors reach here with a class name; for example,
        // java.net.UnknownHostException is cut to UnknownHostException and appended on a new line
        // in parentheses.
        if (StringUtils.isNotBlank(shortenedClassName)) {
            try {
                String classNames[] = shortenedClassName.split("\\.");
                shortenedClassName = classNames[classNames.length - 1];
                msgText += "\n(" + shortenedClassName + ")";
            } catch (Exception ex) {
                Logger.warnException(ex);
            }
        }
        NotificationHelper.makeToast(msgText, Toast.LENGTH_SHORT);
        // Failures that reach the end always return true, so they are forwarded to the next
        // handler.
        return true;
    }

    /**
     * On after handle.
     *
     * @param msg the msg
     */
    public void onAfterHandle(Message msg) {
    }

    /**
     * Create message message.
     *
     * @return the message
     */
    public final Message obtainStartMessage() {
        // Sending this message runs showProgress and handleStart on this handler's looper.
        return Message.obtain(this, 0, null);
    }

    /**
     * Handle other.
     *
     * @param msg the msg
     * @return whether the message is passed on to the next handler
     */
    public boolean handleOther(Message msg) {
        // By default, what 3 is forwarded.
        return shouldHandleMessage(msg);
    }

    public boolean shouldHandleMessage(Message msg) {
        return true;
    }

    /**
     * Start.
     *
     * @param msg the msg
     * @return whether the message is passed on to the next handler
     */
    public boolean handleStart(Message msg) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(Message msg) {
    	// Stays false when a step throws before returning, so a failed message is not forwarded.
    	boolean result = false;
        responseData = msg.getData();
        Bundle extra = msg.getData();
        // The URL is replaced only when the bundle carries one, so it may still name the previous
        // request.
        if (extra != null && extra.getString("requestUrl") != null) {
            requestUrl = extra.getString("requestUrl");
        }
        try {
            switch (msg.what) {
                case 2:
                	// Progress is hidden before the reply is processed, so the hooks run with the
                	// dialog already gone.
                	dismissProgress(msg);
                    result = processMessage(msg);
                    onFinished(msg);
                    break;
                case 1:
                    dismissProgress(msg);
                    result = showErrorMessage(msg);
                    onFinished(msg);
                    break;
                case 0:
                	showProgress(msg);
                	result = handleStart(msg);
                    break;
                case 3:
                	result = handleOther(msg);
                    break;
                // Unknown codes are logged and handled like failures.
                default:
                    Logger.warn("message.what is unset(%s)", msg.what);
                    dismissProgress(msg);
                    result = showErrorMessage(msg);
                    onFinished(msg);
                    break;
            }
        } catch (Exception e) {
        	// Logging sits in its own try so that a failure there cannot skip the cleanup; the
        	// nested finally makes onFinished run even if onAfterHandle throws.
        	Logger.errorMessage("url : " + requestUrl);
            try {
                Logger.error(e);
                if(msg.obj != null) {
                	Logger.debugException(msg.obj.toString(), e);
                }
            } catch (Exception ignore) {
                Logger.error(ignore);
            } finally {
                dismissProgress(msg);
                try {
                    onAfterHandle(msg);
                } finally {
                    onFinished(msg);
                }
            }

            // The debug dialog appears only on non-release builds with a String payload.
            if (ServerHosts.nonReleaseBuild && msg.obj instanceof String) {
                NotificationHelper.showDialog(
                        String.format("Debug Alert\n%s\n%s", Logger.stackTraceString(e), msg.obj),
                        null, false);
            }
            // The user alert is chosen by exception type; anything not listed is reported as a
            // network error.
            if (e instanceof SQLiteFullException) {
                NotificationHelper.showAlert(R.string.sqlite_full_error);
            } else if (e instanceof InvalidResponseHeaderException) {
                Logger.debug("====> %s, %s", e.getMessage(), e.getLocalizedMessage());
                NotificationHelper.showFormattedAlert(e.getMessage());
            } else if (e instanceof ResponseHeaderException) {
                NotificationHelper.showAlert(
                        R.string.msg_http_packet_tampering);
            } else {
                NotificationHelper.showNetworkError();
            }
        }

        // Forwarding copies what, obj and the data bundle into a new Message, so the next handler
        // sees the same code and request URL.
        if (nextHandler != null) {
            if (result) {
                Message forwarded = Message.obtain(nextHandler, msg.what, msg.obj);
                forwarded.setData(msg.getData());
                nextHandler.sendMessage(forwarded);
            } else if (nextHandler instanceof BaseMessageHandler) {
                try {
                    ((BaseMessageHandler) nextHandler).dismissProgress(msg);
                } finally {
                    try {
                        ((BaseMessageHandler) nextHandler).onAfterHandle(msg);
                    } finally {
                        ((BaseMessageHandler) nextHandler).onFinished(msg);
                    }
                }
            }
        }
    }

    /**
     * Gets http status.
     *
     * @return the http status
     */
    public final int getHttpStatus() {
        // -1 means no message has been handled yet or the bundle has no httpStatus entry.
        if (responseData == null) {
            return -1;
        }
        return responseData.getInt("httpStatus", -1);
    }

    /**
     * Show progress.
     *
     * @param msg the msg
     */
    protected void showProgress(Message msg) {
        // Without a foreground activity no dialog is created, so a later dismissProgress finds
        // none from this call.
        Activity activity = ActivityStatusManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (progressEnabled) {
            // A new dialog replaces any earlier one on every start message.
            progressDialog = new NotificationHelper(activity);
            progressDialog.showProgress(R.string.progress_dialog_default_message, false);
        }
    }

    public final Handler getNextHandler() {
        return nextHandler;
    }

}
