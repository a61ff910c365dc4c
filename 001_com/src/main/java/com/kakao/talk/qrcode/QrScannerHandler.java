/*
 * Scans camera preview frames for a barcode until one decodes. The constructor sets the reader's
 * hints (QR only unless other formats are passed), starts the worker thread, starts the preview,
 * and asks for one frame and one autofocus callback. Each frame is decoded on the worker thread,
 * which answers this main-thread handler with success or failure. A failure asks for the next
 * frame, so only one frame is in flight at a time. The running flag, cleared on the first success
 * or by quit, makes later autofocus and failure messages do nothing.
 */
package com.kakao.talk.qrcode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.kakao.talk.activity.friend.FindFriendByQRCodeActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the QR scan of FindFriendByQRCodeActivity: starts the camera preview, decodes preview
 * frames one after the other on a worker thread and hands the first code read to
 * onQrDecoded. Autofocus is repeated while scanning. quit stops it all.
 */
public final class QrScannerHandler extends Handler {
    /**
     * MSG_DECODE goes to the worker's DecodeHandler with a frame; the other three come back to
     * this handler on the main thread.
     */
    private static final int MSG_AUTO_FOCUS = 1;
    private static final int MSG_DECODE = 2;
    private static final int MSG_DECODE_SUCCEEDED = 3;
    private static final int MSG_DECODE_FAILED = 4;

    private final FindFriendByQRCodeActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Shared by the worker's decodes; its hints are set in the constructor before the worker
     * thread starts.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public QrScannerHandler(FindFriendByQRCodeActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so handleMessage, and with it onQrDecoded, run on the main
        // thread whichever thread sent the message.
        super(Looper.getMainLooper());
        this.activity = activity;

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        EnumSet<BarcodeFormat> formats = EnumSet.of(BarcodeFormat.QR_CODE);
        // A null or empty collection keeps the QR-only default instead of leaving the reader with
        // no format at all.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            formats.clear();
            formats.addAll(decodeFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("QrDecode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper());

        CameraManager.getInstance().startPreview();
        requestNextFrame();
        CameraManager.getInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
    }

    private void requestNextFrame() {
        CameraManager.getInstance().requestPreviewFrame(decodeHandler, MSG_DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                CameraManager.getInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
                break;
            case MSG_DECODE_SUCCEEDED:
                // Cleared before the callback so that an autofocus or failure message already
                // queued is ignored and no second frame is requested.
                running = false;
                activity.onQrDecoded((Result) message.obj);
                break;
            case MSG_DECODE_FAILED:
                requestNextFrame();
                break;
            default:
                break;
        }
    }

    /** Stops the preview and the worker thread; messages still queued are dropped. */
    public void quit() {
        running = false;
        CameraManager.getInstance().stopPreview();
        decodeThread.quit();
        removeMessages(MSG_AUTO_FOCUS);
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    /** Decodes one frame (obj: YUV bytes, arg1 x arg2: its size) and reports back. */
    private final class DecodeHandler extends Handler {
        DecodeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what != MSG_DECODE) {
                return;
            }
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        CameraManager.getInstance().buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2)));
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                // reset runs in finally, so it clears the reader's state after every frame,
                // decoded or not, before the next frame reuses the reader.
                reader.reset();
            }
            if (result != null) {
                QrScannerHandler.this.obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                QrScannerHandler.this.obtainMessage(MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
