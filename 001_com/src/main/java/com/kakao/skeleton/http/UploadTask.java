/*
 * Streams a request's file into a multipart body, reports progress and can be cancelled from
 * another thread. The constructor makes an UploadHandler on the main looper. A message sent to it
 * sets canceled and closes source, which makes writeTo throw UploadInterruptedException. Progress
 * (what 3) and cancel (what 1) messages both go to resultHandler, so setResultHandler must be
 * called before writeTo.
 */
package com.kakao.skeleton.http;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.http.entity.mime.content.FileBody;

public class UploadTask extends FileBody {
    protected UploadRequest params;
    /**
     * Written by UploadHandler on the main thread and read by the writing thread between chunks.
     */
    public boolean canceled = false;
    public InputStream source;
    public Handler resultHandler;
    protected Handler cancelHandler;

    public UploadTask(UploadRequest params, String contentType) {
        super(params.getFile(), contentType);
        this.params = params;
        initHandler();
    }

    /**
     * Subclasses may override this; when params is null no cancel handler is made.
     */
    protected void initHandler() {
        if (params == null) {
            return;
        }

        cancelHandler = new UploadHandler(this,
                BaseGlobalApplication.getInstance().getMainLooper());
    }

    public final void setResultHandler(Handler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public final void writeTo(OutputStream outstream) throws IOException {

        // A cancel that arrives before writing starts fails at once, before the file is opened.
        if (canceled) {
            Logger.debug("------------> Stop!!");
            throw new UploadInterruptedException("Upload interrupted !!");
        }

        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        File file = this.getFile();

        // Double values keep the percentage fractional: with 10000 bytes, a first 4096-byte chunk
        // gives 100 * 0.4096 = 40.96.
        double total = file.length();
        double written = 0;

        this.source = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] tmp = new byte[4096];
            int len;
            // An empty file ends the loop at once, so no progress message is sent.
            while ((len = this.source.read(tmp)) != -1) {

                if (canceled) {
                    throw new UploadInterruptedException("Upload interrupted !!");
                }

                outstream.write(tmp, 0, len);

                written += len;
                double percent = 100 * (written / total);

                // what = 3 carries the upload progress in percent
                Message message = Message.obtain(resultHandler, 3, percent);
                resultHandler.sendMessage(message);
            }
            outstream.flush();
        } catch (IOException e) {

            if (e instanceof UploadInterruptedException) {
                throw e;
            }

            // Once canceled, other I/O errors, such as a read on the stream the cancel handler
            // closed, are reported as an interruption so that callers see a single cancel type.
            if (canceled) {
                throw new UploadInterruptedException(e.getMessage());
            } else {
                throw e;
            }

        } finally {
            // Runs on every path, so the file stream is closed even after a cancel or an error.
            this.source.close();
        }
    }
}
