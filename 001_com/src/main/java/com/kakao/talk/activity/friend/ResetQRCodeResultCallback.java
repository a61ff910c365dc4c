/*
 * Completes a QR code reset. When the response is parsed, the new code is applied to the QR
 * screen, reached through the confirm listener's parent, and a success toast is shown. The base
 * handler then processes the response.
 */
package com.kakao.talk.activity.friend;

import android.widget.Toast;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ResetQRCodeResultCallback extends ApiResponseHandler {
    final ConfirmDialogClickListener parent;

    ResetQRCodeResultCallback(ConfirmDialogClickListener parent) {
        super(true);
        this.parent = parent;
    }

    @Override
    public boolean onParsed(ResponseParser response) {
        ReadableObject object = (ReadableObject)response;
        MyQRCodeActivity.updateQrCode(parent.parent.activity, object);
        Toast.makeText(parent.parent.activity, R.string.toast_reset_qr_code_succeeded, Toast.LENGTH_SHORT).show();
        return super.onParsed(object);
    }
}
