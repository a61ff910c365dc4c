/*
 * Handles the response to the QR code request for the QR screen. On parse, it posts a runnable
 * carrying the parsed object to the UI thread, then lets the base handler run. The onResponse path
 * instead shows a notice that cannot be cancelled, whose confirm button uses a finish listener.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class QRCodeRequestCallback extends ApiResponseHandler {
    final MyQRCodeActivity activity;
    
    QRCodeRequestCallback(MyQRCodeActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public boolean onParsed(ResponseParser response) {
        final ReadableObject object = (ReadableObject)response;
        activity.runOnUiThread(new FriendTaskRunnable(this, object));
        return super.onParsed(object);
    }

    @Override
    public void onResponse(ReadableObject response) {
        super.onResponse(response);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        // With setCancelable(false), the confirm button is the only way to close the notice.
        builder.setMessage(R.string.alert_message_my_qr_code_license).setPositiveButton(R.string.Confirm, new FinishOnClickListener(this)).setCancelable(false);
        builder.show();
    }
}
