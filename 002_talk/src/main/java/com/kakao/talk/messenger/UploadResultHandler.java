package com.kakao.talk.messenger;

import android.os.Message;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.image.ResponseHandler;

/**
 * Reply to a file upload of ImageLoader: the body (msg.obj) is the path the server stored the
 * file under. It is kept on the upload and the follow-up (usually the send of the message) runs.
 * An empty body is reported to the response handler as an error; a failed upload is forwarded
 * to it by the default error handling.
 */
final class UploadResultHandler extends ResponseHandler {
    private final ImageLoader loader;
    private final ResponseHandler responseHandler;
    private final MediaUpload upload;
    private final Runnable callback;

    UploadResultHandler(ImageLoader loader, ResponseHandler responseHandler, MediaUpload upload, Runnable callback) {
        super(responseHandler);
        this.loader = loader;
        this.responseHandler = responseHandler;
        this.upload = upload;
        this.callback = callback;
    }

    @Override
    public final boolean onResponse(Message msg) {
        String path = msg.obj == null ? null : String.valueOf(msg.obj).trim();
        if (StringUtils.isBlank(path)) {
            ImageLoader.reportError(this.responseHandler, String.format("no uploaded path for %s", this.upload));
            return false;
        }
        this.upload.uploadedFilePath = path;
        if (this.callback != null) {
            this.callback.run();
        }
        return false;
    }
}
