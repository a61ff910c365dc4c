package com.kakao.talk.qrcode;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The back camera for the QR scanner: opens it on a preview surface, hands single preview frames
 * and autofocus results to a Handler, and maps the on-screen framing square to preview
 * coordinates. init must run before getInstance.
 */
public final class CameraManager {
    private static CameraManager instance;

    private final FocusCallback focusCallback = new FocusCallback();
    private Camera camera;
    private boolean previewing;
    private int screenWidth;
    private int screenHeight;
    private Rect framingRect;
    private Rect framingRectInPreview;

    private CameraManager() {
    }

    /** Creates the shared manager on first use; the context is not kept. */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * Opens the camera on the surface. A camera that cannot be opened throws IOException; one
     * that is in use elsewhere throws RuntimeException.
     */
    public void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    /** The screen size decides the framing square; the rects are computed again from it. */
    public void setScreenResolution(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        framingRect = null;
        framingRectInPreview = null;
    }

    public void close() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        framingRect = null;
        framingRectInPreview = null;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            focusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /** The next preview frame goes to the handler as message what, with obj the YUV bytes. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new PreviewFrameCallback(handler, what));
        }
    }

    /** One autofocus run; its result goes to the handler as message what, 1.5 s later. */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            focusCallback.setHandler(handler, what);
            try {
                camera.autoFocus(focusCallback);
            } catch (RuntimeException e) {
                focusCallback.setHandler(null, 0);
            }
        }
    }

    /** A centred square of three quarters of the shorter screen side, in screen coordinates. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null || screenWidth == 0 || screenHeight == 0) {
                return null;
            }
            int size = Math.min(screenWidth, screenHeight) * 3 / 4;
            int left = (screenWidth - size) / 2;
            int top = (screenHeight - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /** The framing square scaled to the camera's preview size. */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null) {
                return null;
            }
            Camera.Size preview = camera.getParameters().getPreviewSize();
            Rect rect = new Rect(frame);
            rect.left = rect.left * preview.width / screenWidth;
            rect.right = rect.right * preview.width / screenWidth;
            rect.top = rect.top * preview.height / screenHeight;
            rect.bottom = rect.bottom * preview.height / screenHeight;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** The part of a preview frame inside the framing square, as ZXing reads it. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    /** Hands one preview frame with its size to the handler. */
    private static final class PreviewFrameCallback implements Camera.PreviewCallback {
        private final Handler handler;
        private final int what;

        PreviewFrameCallback(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
        }
    }
}
