/*
 * Decodes image files, content URIs and streams into Bitmaps sized for the screen or for
 * caller-given bounds, and builds derived bitmaps such as rounded-corner copies and thumbnails
 * with an overlay in the bottom-right corner. File decoding runs in two passes: a bounds-only
 * decode feeds calculateSampleSize, then a sampled decode follows. decodeFileWithOrientation also
 * rotates by the orientation read through BaseCompatibility and scales the result to fit. Several
 * entry points catch OutOfMemoryError, call System.gc() and retry through decodeFileSampled or a
 * smaller decodeFileWithScale target. decodeRoundedStream, composeOverlayBitmap and
 * decodeFileWithOrientation recycle bitmaps they created once a derived copy exists.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;

import java.io.FileNotFoundException;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
    public static final CompressFormat defaultFormat = CompressFormat.JPEG;

    private BitmapUtils() {
    }

    /**
     * Returns 1 when the image already fits. Otherwise it starts from the rounded ratio of the
     * shorter image side to the matching requested side, then raises the value until the sampled
     * pixel count is at most twice the requested area. If the rounded ratio is 0, dividing by zero
     * gives an infinite or NaN quotient, so the loop lifts it to at least 1.
     */
    private static int calculateSampleSize(float width, float height, int requestWidth, int requestHeight) {
        int sampleSize = 1;
        if (height > ((float) requestHeight) || width > ((float) requestWidth)) {
            if (width > height) {
                sampleSize = Math.round(height / ((float) requestHeight));
            } else {
                sampleSize = Math.round(width / ((float) requestWidth));
            }
            float totalPixels = width * height;
            float totalReqPixelsCap = (float) ((requestWidth * requestHeight) * 2);
            // Example: for a 4000x3000 image with a 1080x1920 request, the start is
            // round(3000/1920) = 2. The cap is 4,147,200 pixels, and 12,000,000/4 = 3,000,000 fits
            // under it, so 2 is returned.
            while (true) {
                if (totalPixels / ((float) (sampleSize * sampleSize)) <= totalReqPixelsCap) {
                    break;
                }
                sampleSize++;
            }
        }
        return sampleSize;
    }

    /**
     * Decodes the full-resolution image behind a content URI. On OutOfMemoryError it resolves the
     * URI to a file path through MediaPathResolver and decodes a screen-sampled copy instead. The
     * finally block closes the stream on both paths, after the fallback has run.
     * FileNotFoundException comes from the resolver failing to open the URI.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri uri) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(new BufferedInputStream(in));
        } catch (OutOfMemoryError e) {
            Logger.warn(e);
            System.gc();
            return decodeFileSampled(MediaPathResolver.getImageFilePath(uri));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.warn(e);
                }
            }
        }
    }

    /**
     * Composes the movie_front_thum_playbtn overlay onto the view's content, then stretches the
     * result to a square of DisplayUtil.baseToPx(66) pixels per side, so the aspect ratio is not
     * kept.
     */
    public static Bitmap getImageViewThumbnail(Context context, ImageView src) {
        Bitmap srcbitmap = composeOverlayBitmap(context, src, R.drawable.movie_front_thum_playbtn, true);
        int p = DisplayUtil.baseToPx(66);
        return Bitmap.createScaledBitmap(srcbitmap, p, p, true);
    }

    /**
     * Takes its size from the drawable's current bounds, or from the view's own size when there is
     * no drawable, in which case only the overlay is drawn. The ARGB_8888 mosaic is never smaller
     * than twice the overlay's width on either axis. The overlay is drawn flush with the
     * bottom-right corner.
     */
    public static Bitmap composeOverlayBitmap(Context context, ImageView imageView, int overlayResourceId, boolean cropOverlay) {
        int imageWidth;
        int imageHeight;
        int overlayWidth;
        int overlayHeight;
        Drawable src = imageView.getDrawable();
        if (src == null) {
            imageWidth = imageView.getWidth();
            imageHeight = imageView.getHeight();
        } else {
            Rect bounds = src.getBounds();
            imageWidth = bounds.width();
            imageHeight = bounds.height();
        }
        Bitmap overlay = BitmapFactory.decodeResource(context.getResources(), overlayResourceId);
        int mosaicWidth = Math.max(imageWidth, overlay.getWidth() * 2);
        int mosaicHeight = Math.max(imageHeight, overlay.getWidth() * 2);
        // Past 110 pixels on either side, the overlay grows in proportion to the mosaic. For
        // example, a 220x220 mosaic turns a 40x40 overlay into 80x80. The scaled size is only
        // applied when cropOverlay is true.
        if (mosaicWidth > 110 || mosaicHeight > 110) {
            float ratio = ((float) mosaicWidth) / 110.0f;
            overlayWidth = (int) (((float) mosaicHeight) / 110.0f * overlay.getWidth());
            overlayHeight = (int) (ratio * overlay.getHeight());
        } else {
            overlayHeight = 0;
            overlayWidth = 0;
        }
        Bitmap mosaic = Bitmap.createBitmap(mosaicWidth, mosaicHeight, Config.ARGB_8888);
        if (cropOverlay && overlayWidth > 0 && overlayHeight > 0) {
            overlay = Bitmap.createScaledBitmap(overlay, overlayWidth, overlayHeight, true);
        }
        Canvas mosaicCanvas = new Canvas(mosaic);
        Paint paint = new Paint();
        if (src != null) {
            src.setBounds(src.getBounds());
            src.draw(mosaicCanvas);
        }
        mosaicCanvas.drawBitmap(overlay, (float) (mosaicWidth - overlay.getWidth()), (float) (mosaicHeight - overlay.getHeight()), paint);
        // The overlay was decoded or scaled inside this method and is not needed once it has been
        // drawn into the mosaic.
        overlay.recycle();
        return mosaic;
    }

    /**
     * Returns a new ARGB_8888 copy of src with its corners cut to the given radius and leaves src
     * untouched. An anti-aliased rounded rectangle is drawn first as a mask, then SRC_IN keeps
     * source pixels only where the mask has coverage. A null src gives null.
     */
    public static Bitmap toRoundedCorners(Bitmap src, float radius) {
        if (src == null) {
            return null;
        }
        Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF rRect = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the bitmap to transparent so that the corners outside the mask stay empty after
        // SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rRect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return dst;
    }

    /**
     * Decodes the whole stream, returns a rounded copy and recycles the intermediate bitmap.
     * Returns null when BitmapFactory cannot decode the data. The stream is not closed here.
     */
    public static Bitmap decodeRoundedStream(InputStream in, float cornerRadius) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            Logger.info("bitmap is null, input %s", in);
            return null;
        }
        Bitmap dst = toRoundedCorners(bitmap, cornerRadius);
        bitmap.recycle();
        return dst;
    }

    /**
     * Fits the rotated image within the current screen width and height.
     */
    public static Bitmap decodeScreenSizedFile(String path) {
        return decodeFileWithOrientation(path, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
    }

    /**
     * Each target is the larger of the scaled image dimension and the longer screen side. Example:
     * a 4000x3000 image at scale 0.75 on a 1080x1920 screen gives targets of 3000x2250. At scale
     * 0, both targets equal 1920.
     */
    private static Bitmap decodeFileWithScale(String path, float scale) {
        Options o = new Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int screenMax = Math.max(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        return decodeFileWithOrientation(path, Math.max((int) (scale * o.outWidth), screenMax), Math.max((int) (scale * o.outHeight), screenMax));
    }

    /**
     * A width or height of zero or less falls back to the image's own dimension, capped at the
     * longer screen side.
     */
    public static Bitmap decodeFileScaled(String path, int width, int height) {
        return decodeFileWithOrientation(path, width, height);
    }

    // Identifies the format from the first two bytes of the stream.
    public static ImageFormat detectImageFormat(InputStream is) {
        // Consumes two bytes, so a later decode needs a fresh or reset stream. If the first read
        // throws, both values stay -1 and nothing matches. At end of stream, read() returns -1,
        // which the mask turns into 255.
        int first = -1;
        int second = -1;
        try {
            first = is.read() & 255;
            second = is.read() & 255;
        } catch (IOException e) {
            Logger.error(e);
        }
        if (first == 71 && second == 73) {
            return ImageFormat.GIF;
        }
        if (first == 137 && second == 80) {
            return ImageFormat.PNG;
        }
        if (first == 255 && second == 216) {
            return ImageFormat.JPEG;
        }
        if (first == 82 && second == 73) {
            return ImageFormat.WEBP;
        }
        if (first == 66 && second == 77) {
            return ImageFormat.BMP;
        }
        // Only this check and the one for PNM accept a range of second-byte values rather than one
        // exact pair.
        if (first == 10 && second < 6) {
            return ImageFormat.PCX;
        }
        if (first == 70 && second == 79) {
            return ImageFormat.IFF;
        }
        if (first == 89 && second == 166) {
            return ImageFormat.RAS;
        }
        if (first == 80 && second >= 49 && second <= 54) {
            return ImageFormat.PNM;
        }
        if (first == 56 && second == 66) {
            return ImageFormat.PSD;
        }
        if (first == 70 && second == 87) {
            return ImageFormat.SWF;
        }
        return ImageFormat.UNKNOWN;
    }

    /**
     * First targets 0.75 of the image's own size, never below the longer screen side. If that
     * returns null or runs out of memory, it retries at scale 0, which targets only the longer
     * screen side. An OutOfMemoryError from the retry inside the catch block reaches the caller.
     */
    public static Bitmap decodeFileSafely(String source) {
        Bitmap bitmap;
        try {
            bitmap = decodeFileWithScale(source, 0.75f);
            if (bitmap == null) {
                bitmap = decodeFileWithScale(source, 0.0f);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            Logger.warn(e);
            System.gc();
            return decodeFileWithScale(source, 0.0f);
        }
    }

    /**
     * Returns null for a null path, an undecodable file or an OutOfMemoryError while decoding. An
     * OutOfMemoryError while building the transformed bitmap is rethrown after the decoded bitmap
     * has been recycled.
     */
    public static Bitmap decodeFileWithOrientation(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        int orientation;
        try {
            // A failed orientation read counts as 0, so the image is used without rotation.
            orientation = BaseCompatibility.getInstance().readOrientation(path);
        } catch (Exception e) {
            Logger.error(e);
            orientation = 0;
        }
        Options o = new Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int screenMax = Math.max(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        int targetWidth;
        if (width <= 0) {
            targetWidth = Math.min(o.outWidth, screenMax);
        } else {
            targetWidth = width;
        }
        int targetHeight;
        if (height <= 0) {
            targetHeight = Math.min(o.outHeight, screenMax);
        } else {
            targetHeight = height;
        }
        Options decodeOptions = new Options();
        // Sampling only reduces memory use. The exact size is reached later through the matrix
        // scale.
        decodeOptions.inSampleSize = calculateSampleSize((float) o.outWidth, (float) o.outHeight, targetWidth, targetHeight);
        decodeOptions.inPurgeable = true;
        decodeOptions.inDither = true;
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeFile(path, decodeOptions);
        } catch (OutOfMemoryError e) {
            Logger.warn(e);
            return null;
        }
        if (decoded == null) {
            return null;
        }
        int rotatedWidth = decoded.getWidth();
        int decodedHeight = decoded.getHeight();
        Matrix matrix = new Matrix();
        // Orientation values 3, 6 and 8 mean rotations of 180, 90 and 270 degrees
        int rotatedHeight;
        if (orientation == 3) {
            matrix.postRotate(180.0f);
            rotatedHeight = decodedHeight;
        } else if (orientation == 6) {
            matrix.postRotate(90.0f);
            rotatedHeight = rotatedWidth;
            rotatedWidth = decodedHeight;
        } else if (orientation == 8) {
            matrix.postRotate(270.0f);
            rotatedHeight = rotatedWidth;
            rotatedWidth = decodedHeight;
        } else {
            rotatedHeight = decodedHeight;
        }
        Point size = new Point();
        double widthRatio = (double) targetWidth / rotatedWidth;
        double heightRatio = (double) targetHeight / rotatedHeight;
        int scaledWidth;
        int scaledHeight;
        // Fits inside the target and keeps the aspect ratio. Example: decoded at 2000x1500 with
        // orientation 6, the image becomes 1500x2000. For a 1080x1920 target, widthRatio 0.72 is
        // less than heightRatio 0.96, so the result is 1080x1440.
        if (widthRatio < heightRatio) {
            scaledHeight = (int) (widthRatio * rotatedHeight);
            scaledWidth = targetWidth;
        } else {
            scaledWidth = (int) (heightRatio * rotatedWidth);
            scaledHeight = targetHeight;
        }
        // Never scale up beyond the decoded size
        if (scaledWidth > rotatedWidth || scaledHeight > rotatedHeight) {
            scaledHeight = rotatedHeight;
            scaledWidth = rotatedWidth;
        }
        // Clamping to 1 pixel keeps both scale factors below nonzero for very thin images whose
        // scaled side truncates to 0.
        if (scaledWidth <= 0) {
            scaledWidth = 1;
        }
        size.x = scaledWidth;
        if (scaledHeight > 0) {
            size.y = scaledHeight;
        } else {
            size.y = 1;
        }
        // Rotation comes before scaling in the matrix because the scale factors are measured
        // against the rotated dimensions.
        matrix.postScale((float) size.x / rotatedWidth, (float) size.y / rotatedHeight);
        Bitmap result;
        try {
            result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            decoded.recycle();
            throw e;
        }
        // createBitmap can return the source itself when the transform changes nothing, so decoded
        // is recycled only when a new bitmap was made.
        if (decoded != result) {
            decoded.recycle();
        }
        return result;
    }

    /**
     * Returns null when the file cannot be decoded or its bitmap has no valid nine-patch chunk.
     * Padding comes from NinePatchChunk.decode.
     */
    public static Drawable loadNinePatchDrawable(String path) {
        Bitmap bitmap = decodeFileWithFallback(path);
        if (bitmap == null) {
            return null;
        }
        // The bitmap's density is the source density that BitmapDrawable scales from when mapping
        // to the resources' display density.
        bitmap.setDensity(DisplayUtil.getReferenceDpi());
        byte[] chunk = bitmap.getNinePatchChunk();
        if (!NinePatch.isNinePatchChunk(chunk)) {
            return null;
        }
        return new NinePatchDrawable(GlobalApplication.getInstance2().getResources(), bitmap, chunk, NinePatchChunk.decode(chunk).padding, null);
    }

    /**
     * Uses the same decode and density handling as loadNinePatchDrawable, wrapped as a plain
     * BitmapDrawable.
     */
    public static Drawable loadDrawable(String path) {
        Bitmap bitmap = decodeFileWithFallback(path);
        if (bitmap == null) {
            return null;
        }
        bitmap.setDensity(DisplayUtil.getReferenceDpi());
        return new BitmapDrawable(GlobalApplication.getInstance2().getResources(), bitmap);
    }

    /**
     * Samples toward the screen size without rotation or exact fitting, so the result is only
     * roughly screen-sized. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeFileSampled(String path) {
        Options o = new Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        Options decodeOptions = new Options();
        decodeOptions.inSampleSize = calculateSampleSize((float) o.outWidth, (float) o.outHeight, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        decodeOptions.inPurgeable = true;
        decodeOptions.inDither = true;
        return BitmapFactory.decodeFile(path, decodeOptions);
    }

    /**
     * Falls back from a full-resolution decode to the screen-sampled decode only after an
     * OutOfMemoryError.
     */
    private static Bitmap decodeFileWithFallback(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Logger.warn(e);
            System.gc();
            return decodeFileSampled(path);
        }
    }
}
