/*
 * API handler whose failures never show the base alert: a failure payload that is a ReadableObject
 * or JSONObject goes to the error-response hooks, and other payloads reach them as null. Its
 * error-code handling shows dialogs only for non-maintenance codes with server text. mainHandler
 * is one shared instance on the main looper, with T fixed to ReadableObject.
 */
package com.kakao.talk.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;

import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class MainApiHandler<T extends ResponseParser<T>> extends ApiResponseHandler<T> {
    public static final MainApiHandler<ReadableObject> mainHandler = new MainLooperApiHandler(Looper.getMainLooper());

    public MainApiHandler() {
    }

    public MainApiHandler(Looper looper, Handler handler) {
        super(looper, handler);
    }

    public MainApiHandler(Handler nextHandler) {
        super(nextHandler);
    }

    public MainApiHandler(Looper looper) {
        super(looper);
    }

    public MainApiHandler(boolean progressEnabled) {
        super(progressEnabled);
    }

    @Override
    public boolean showErrorMessage(Message msg) {
        ReadableObject object = null;
        if (msg.obj instanceof ReadableObject) {
            object = (ReadableObject) msg.obj;
        } else if (msg.obj instanceof JSONObject) {
            object = ReadableFactory.fromObject((JSONObject) msg.obj);
        }
        onResponse(object);

        return true;
    }

    @Override
    public boolean handleErrorCode(String message, int status) {
        boolean rtn = true;
        ResultCode code = ResultCode.fromCode(status);
        // Maintenance codes and blank messages return true with no dialog and without starting the
        // maintenance window.
        if (code != ResultCode.UnderMaintenance && code != ResultCode.DigitalItemMaintenance && StringUtils.isNotBlank(message)) {
            rtn = super.handleErrorCode(message, status);
        }
        return rtn;
    }
}
