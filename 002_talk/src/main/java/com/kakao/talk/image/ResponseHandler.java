/*
 * Handler base that dispatches messages by their what value: 0 to onStart after an optional
 * progress dialog, 1 to onError, 2 to onResponse, and 3 to onCustom, with progress hidden before
 * the error and response cases. Each callback returns whether the message is passed on. If it
 * returns true and a fallback handler is set, a copy of what and obj goes there; if false and the
 * fallback is a ResponseHandler, only its progress is hidden. Exceptions thrown by callbacks are
 * logged, answered with an alert or the default dialog, and stop forwarding. The data bundle is
 * kept so getHttpStatus can read it.
 */
package com.kakao.talk.image;

import android.app.Activity;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.config.ServerConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.loco.LocoException;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class ResponseHandler extends Handler {

	private Handler fallbackHandler;
	private NotificationHelper progressDialog;
	private boolean showProgress = false;

	protected String requestUrl;

	public Bundle responseData;

	/**
	 * Sends a what-2 message whose JSON carries InvalidInput's code, -600, so the fallback handles
	 * it as a normal response.
	 */
	public static void sendInvalidInput(Handler fallback) {

		JSONObject errorData = new JSONObject();
		try {
			errorData.put(PrefKeys.resultCode, ResultCode.InvalidInput.getCode());
		} catch (JSONException e) {
			Logger.errorStack(e);
		}

		Message message = Message.obtain(fallback, 2, errorData);
		fallback.sendMessage(message);
	}

	public ResponseHandler() {
		this(false);
	}

	public ResponseHandler(boolean showPdd) {
		showProgress = showPdd;
	}

	public ResponseHandler(Handler fallback){
		this(false);
		this.fallbackHandler = fallback;
	}

	/**
	 * Behaves exactly like the single-argument fallback constructor; the byte is not read.
	 */
	public ResponseHandler(Handler fallback, byte unused) {
		this(fallback);
	}

	final public void setFallbackHandler(Handler fallback) {
		this.fallbackHandler = fallback;
	}

	public abstract boolean onResponse(Message msg);

	/**
	 * Every path returns true, so errors are forwarded. Plain socket and unknown-host errors
	 * refresh connection state and return silently when offline; if still connected they get the
	 * generic send-failed toast. Service errors return quietly, while alert, disk-full and
	 * access-limited errors show their own notice. Loco errors are logged and then get the generic
	 * toast. Non-exception objects open a dialog when useWhitelist is set; otherwise they are
	 * logged and get the toast.
	 */
	public boolean onError(Message msg) {
		String errorMessage = String.valueOf(msg.obj);
		if (msg.obj instanceof Exception) {
			Exception e = (Exception) msg.obj;
			e.printStackTrace();
			// Comparing getClass() matches SocketException itself but not its subclasses, whereas
			// instanceof lets UnknownHostException subclasses through.
			if (e instanceof UnknownHostException || e.getClass() == SocketException.class) {
				AppManager.refresh();
				if (!AppManager.isConnected())
					return true;
			} else if (e instanceof ServiceException) {
                return true;
			} else if (e instanceof AlertException) {
				NotificationHelper.showAlert(R.string.alert_server_message);
				return true;
			} else if (e instanceof SQLiteFullException){
				NotificationHelper.showAlert(R.string.alert_disk_full);
				return true;
			} else if (e instanceof InvalidResponseHeaderException) {
				NotificationHelper.showToastResource(R.string.text_access_limited, Toast.LENGTH_SHORT);
				return true;
			} else if(e instanceof LocoException){
				Logger.errorFormat("Loco", "LocoNotConnectedException: %s", msg.obj);
			}
		} else if (ServerConfig.useWhitelist) {
			NotificationHelper.showOptionalDialog(errorMessage, null, false);
			return true;
		} else {
			Logger.error(errorMessage);
		}

		NotificationHelper.showToastResource(R.string.text_message_send_failed, Toast.LENGTH_SHORT);
		return true;
	}

	public boolean onStart(Message msg) {
		return true;
	}

	public boolean onCustom(Message msg) {
		return true;
	}

	protected void showProgressDialog(Message msg) {
		Activity a = ForegroundChecker.getCurrentActivity();
		// A dialog appears only if the handler was built with showPdd true and an activity is in
		// the foreground.
		if (a != null && showProgress) {
			progressDialog = new NotificationHelper(a);
			progressDialog.showProgressDialog(R.string.dismiss_msg, false);
		}
	}

	protected void hideProgress(Message msg) {
		if (showProgress && progressDialog != null)
			progressDialog.dismissProgressDialog();
	}

	/**
	 * Returns -1 before any message has arrived or when the bundle has no httpStatus;
	 * ImageLoader.notifyListener writes 200 on success.
	 */
	public final int getHttpStatus() {
		if (responseData == null)
			return -1;

		return responseData.getInt("httpStatus", -1);
	}

    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Stored before dispatch so the callbacks can already call getHttpStatus.
		responseData = msg.getData();

		boolean fallback = false;

		Bundle b = msg.getData();
		// A message without requestUrl leaves the previously stored value in place.
		if (b != null && b.getString("requestUrl") != null)
			requestUrl = b.getString("requestUrl");

		try {
			switch (msg.what) {
            case 0 :
				showProgressDialog(msg);
				fallback = onStart(msg);
				break;
            case 1:
            	hideProgress(msg);
				fallback = onError(msg);
				break;
            case 2:
            	hideProgress(msg);
            	fallback = onResponse(msg);
                break;
            case 3:
            	fallback = onCustom(msg);
            	break;
            }
        } catch (Exception e) {
        	try {
        		// Logging calls msg.obj.toString(), which throws when obj is null, so that case
        		// gets its own catch.
        		Logger.errorWithThrowable(msg.obj.toString(), e);
        	} catch (Exception e2) {
        		Logger.errorStack(e2);
        	}

        	hideProgress(msg);
        	if (ServerConfig.useWhitelist && msg.obj instanceof String) {
                NotificationHelper.showOptionalDialog(String.format("Debug Alert\n%s\n%s", Logger.stackTraceString(e), msg.obj), null, false);
			}

        	// Every branch clears fallback, so a message whose callback threw is never forwarded.
        	if (e instanceof SQLiteFullException){
				NotificationHelper.showAlert(R.string.alert_disk_full);
				fallback = false;
			} else if (e instanceof InvalidResponseHeaderException) {
				NotificationHelper.showAlert(R.string.text_access_limited);
				fallback = false;
			} else {
        		NotificationHelper.showDefaultDialog();
				fallback = false;
			}
		}

		if (fallbackHandler != null){
			if (fallback) {
				// The copy carries only what and obj, so the forwarded message has no data bundle
				// and no httpStatus.
				Message newMessage = Message.obtain(fallbackHandler, msg.what, msg.obj);
				fallbackHandler.sendMessage(newMessage);
			} else if (fallbackHandler instanceof ResponseHandler){
				((ResponseHandler)fallbackHandler).hideProgress(msg);
			}
		}
	}
}
