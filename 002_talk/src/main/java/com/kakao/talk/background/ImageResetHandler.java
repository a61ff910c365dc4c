/*
 * Response handler that leaves the image view alone on success and, on error, resets it to a
 * placeholder drawable; both callbacks report the message as handled.
 */
package com.kakao.talk.background;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.image.ResponseHandler;

final class ImageResetHandler extends ResponseHandler {
    private ImageView imageView;
    private int placeholderResId;

    ImageResetHandler(Handler handler, ImageView imageView, int placeholderResId) {
        super(handler, (byte) 0);
        this.imageView = imageView;
        this.placeholderResId = placeholderResId;
    }

    @Override
    public final boolean onResponse(Message msg) {
        return true;
    }

    @Override
    public final boolean onError(Message msg) {
        ViewGroup.LayoutParams new_p = this.imageView.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; the params object is changed in place without
        // a setLayoutParams call.
        new_p.width = -2;
        new_p.height = -2;
        this.imageView.setImageResource(this.placeholderResId);
        return true;
    }
}
