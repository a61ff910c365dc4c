/*
 * API response handler for a plus page status change, built with the page's current status. It
 * accepts a ReadableObject response as is and converts a JSONObject one. On a success result code
 * it tells the page's script to move on, and whenever it does not throw it returns true. Its
 * progress dismissal also closes the activity's own progress dialog after the base one.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.ResultCode;

import org.json.JSONObject;

final class PlusPageStatusHandler extends BaseMessageHandler {
    /**
     * Current page status. The success path sends (1 + status) % 3, so 0 becomes 1, 1 becomes 2
     * and 2 wraps to 0.
     */
    final int status;
    final PlusPageWebActivity activity;

    PlusPageStatusHandler(PlusPageWebActivity activity, int status) {
        super();
        this.activity = activity;
        this.status = status;
    }

    @Override
    public final boolean processMessage(Message message) {
        Object result = message.obj;
        ResultCode.UNDEFINED.getCode();
        // A payload of any other type throws IllegalArgumentException naming the object.
        if (!(message.obj instanceof ReadableObject)) {
            if (!(message.obj instanceof JSONObject))
                throw new IllegalArgumentException((new StringBuilder()).append("Invalid message type. class:").append(message.obj).toString());
            else
                result = ReadableFactory.fromObject((JSONObject) message.obj);
        } else
            result = (ReadableObject) message.obj;
        // on success the page's script moves on to the next of its three states
        if (((ReadableObject) (result)).getInt(Constants.RESULT_CODE) == ResultCode.Success.getCode())
            if (activity.webView != null)
                activity.webView.loadUrl((new StringBuilder()).append("javascript:change_status(").append((1 + status) % 3).append(")").toString());
        return true;
    }

    @Override
    protected final void dismissProgress(Message message) {
        super.dismissProgress(message);
        activity.dialogHelper.dismissProgress();
    }
}
