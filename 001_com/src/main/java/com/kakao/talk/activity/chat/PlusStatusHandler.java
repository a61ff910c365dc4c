/*
 * Handles a status change reply for the plus page item at position: it reads the reply as a
 * ReadableObject, converting a JSONObject if needed, and on success tells the page script to show
 * the next status. Dismissal hides the controller's progress bar.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import android.view.View;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.constant.JsonKeys;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.ResultCode;

import org.json.JSONObject;

final class PlusStatusHandler extends BaseMessageHandler {
    final int position;
    final ChatRoomActivitySideMenuPlusController controller;

    PlusStatusHandler(ChatRoomActivitySideMenuPlusController controller, int position) {
        super(false);
        this.controller = controller;
        this.position = position;
    }

    @Override
    protected final void dismissProgress(Message msg) {
        super.dismissProgress(msg);
        controller.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final boolean processMessage(Message msg) {
        ReadableObject response = null;
        // The UNDEFINED default is overwritten by the status read below, since any other payload
        // type throws first.
        int resultCode = ResultCode.UNDEFINED.getCode();

        if (msg.obj instanceof ReadableObject) {
            response = (ReadableObject) msg.obj;
        } else if (msg.obj instanceof JSONObject) {
            response = ReadableFactory.fromObject((JSONObject) msg.obj);
        } else {
            // Any other payload, including null, throws, with its value in the message.
            throw new IllegalArgumentException((new StringBuilder()).append("Invalid message type. class:").append(
                    msg.obj).toString());
        }

        resultCode = response.getInt(JsonKeys.STATUS);
        // On success the page moves on to the next of its three states
        if (resultCode == ResultCode.Success.getCode() && controller.webView != null) {
            // Wraps modulo 3: position 0 calls change_status(1), 1 calls change_status(2), and 2
            // calls change_status(0).
            controller.webView.loadUrl((new StringBuilder()).append("javascript:change_status(").append((position + 1) %
                    3).append(")").toString());
        }

        return true;
    }
}
