/*
 * Static bitmap helpers for decoding, thumbnailing and masking images. loadBitmap reads a file
 * twice, first for its bounds only and then subsampled by a factor from calculateInSampleSize,
 * then rotates it by its EXIF orientation and shrinks it to fit a target box without enlarging.
 * captureWithBadge turns an ImageView's drawable plus a corner badge into a square thumbnail, and
 * toRoundedCorners masks a bitmap to rounded corners. Intermediate bitmaps are recycled once a
 * derived copy exists.
 */
package com.kakao.talk.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.compatibility.ApiCompatibility;
import com.kakao.skeleton.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
    /**
     * Side of the square thumbnail in pixels, computed once at class load from 43.333332 dp at the
     * density DeviceInfo reports then.
     */
    private static int thumbnailSize;

    static {
        thumbnailSize = ScreenUtils.dpToPx(43.333332f);
    }

    private BitmapUtils() {
    }

    /**
     * Pairs the source's longer side with the target's longer side and takes the smaller of the
     * two side ratios, so the subsampled image still covers the target; width and height below
     * just hold the paired target sides. Example: a 3000x2000 source and an 800x480 target give
     * min(3.75, 4.17), truncated to 3, made even to 2. The result is always 1 or an even number.
     */
    public static int calculateInSampleSize(float oW, float oH, int _w, int _h) {
        int height;
        int width;
        if (oW > oH) {
            if (_w < _h) {
                width = _w;
                height = _h;
            } else {
                width = _h;
                height = _w;
            }
        } else if (_w > _h) {
            width = _w;
            height = _h;
        } else {
            width = _h;
            height = _w;
        }
        int inSampleSize = (int) Math.min(oW / ((float) height), oH / ((float) width));
        if (inSampleSize % 2 == 1) {
            inSampleSize--;
        }
        // Covers a ratio below 1, which truncates to 0, and the value 1 that the odd step turned
        // into 0.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        Logger.debug(String.format("inSampleSize o_w %s, o_h %s, w %s, h %s, sample %s", new Object[]{Float.valueOf(oW), Float.valueOf(oH), Integer.valueOf(height), Integer.valueOf(width), Integer.valueOf(inSampleSize)}));
        return inSampleSize;
    }

    /**
     * Draws the drawable at its current bounds into a bitmap of that size, puts the
     * badge_background resource in the bottom-right corner, then scales to thumbnailSize on both
     * sides, so a non-square drawable is stretched. Zero-width or zero-height bounds make
     * createBitmap throw.
     */
    public static Bitmap captureWithBadge(Context context, ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        Rect rect = drawable.getBounds();
        Bitmap outputBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        drawable.setBounds(rect);
        drawable.draw(canvas);
        Bitmap badge = BitmapFactory.decodeResource(context.getResources(), R.drawable.badge_background);
        canvas.drawBitmap(badge, (float) (rect.width() - badge.getWidth()), (float) (rect.height() - badge.getHeight()), paint);
        return Bitmap.createScaledBitmap(outputBitmap, thumbnailSize, thumbnailSize, true);
    }

    /**
     * Clears a same-size canvas to transparent, fills a rounded rectangle with a 7-pixel corner
     * radius, then draws the source with SRC_IN so only pixels inside that shape survive; the fill
     * colour is just the mask. Null input gives null.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, 7.0f, 7.0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Returns null after logging when the stream does not decode; otherwise the plain decode is
     * recycled and only the rounded copy is returned.
     */
    public static Bitmap decodeRoundedStream(InputStream ins) {
        Bitmap bitmap = BitmapFactory.decodeStream(ins);
        if (bitmap == null) {
            Logger.warnArgsDefault("bitmap is null, input %s", new Object[]{ins});
            return null;
        }
        Bitmap output = toRoundedCorners(bitmap);
        bitmap.recycle();
        return output;
    }

    /**
     * Uses the current display size from ScreenUtils; a size still 0 falls back to 800 in
     * decodeWithRotation.
     */
    public static Bitmap loadBitmap(String path) {
        return decodeWithRotation(path, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    public static Bitmap loadBitmap(String path, int width, int height) {
        return decodeWithRotation(path, width, height);
    }

    /**
     * Non-positive target sides become 800, a null path gives null, and an unreadable EXIF
     * orientation counts as 0, meaning no rotation.
     */
    private static Bitmap decodeWithRotation(String path, int screenWidth, int screenHeight) {
        int orientation;
        Logger.debugArgs("input %s, %s", new Object[]{Integer.valueOf(screenWidth), Integer.valueOf(screenHeight)});
        if (screenWidth <= 0) {
            screenWidth = 800;
        }
        if (screenHeight <= 0) {
            screenHeight = 800;
        }
        if (path == null) {
            return null;
        }
        try {
            orientation = ApiCompatibility.getInstance().getExifOrientation(path);
        } catch (IOException e) {
            Logger.errorStack(e);
            orientation = 0;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight without allocating pixels, so the sample
        // factor is known before the real decode.
        opt.inJustDecodeBounds = true;
        opt.inPurgeable = true;
        opt.inDither = true;
        BitmapFactory.decodeFile(path, opt);
        BitmapFactory.Options scaleOption = new BitmapFactory.Options();
        scaleOption.inSampleSize = calculateInSampleSize((float) opt.outWidth, (float) opt.outHeight, screenWidth, screenHeight);
        Bitmap decodedBitmap = BitmapFactory.decodeFile(path, scaleOption);
        if (decodedBitmap == null) {
            return null;
        }
        int width = decodedBitmap.getWidth();
        int height = decodedBitmap.getHeight();
        Matrix matrix = new Matrix();
        // Quarter turns swap the target width and height
        if (orientation == 3) {
            matrix.postRotate(180.0f);
        } else if (orientation == 6) {
            matrix.postRotate(90.0f);
            width = decodedBitmap.getHeight();
            height = decodedBitmap.getWidth();
        } else if (orientation == 8) {
            matrix.postRotate(270.0f);
            width = decodedBitmap.getHeight();
            height = decodedBitmap.getWidth();
        }
        Point resultSize = new Point();
        // The smaller ratio wins so both sides fit. Example: a 1600x1200 decode with orientation 6
        // becomes 1200 wide and 1600 high; a 720x1280 target gives rw 0.6 and rh 0.8, so the
        // result is 720x960.
        double rw = ((double) screenWidth) / ((double) width);
        double rh = ((double) screenHeight) / ((double) height);
        if (rw < rh) {
            resultSize.y = (int) (((double) height) * rw);
            resultSize.x = screenWidth;
        } else {
            resultSize.x = (int) (((double) width) * rh);
            resultSize.y = screenHeight;
        }
        // Never enlarges: if fitting would exceed the rotated size, the scale stays 1.
        if (resultSize.x > width || resultSize.y > height) {
            resultSize.x = width;
            resultSize.y = height;
        }
        // postScale applies after the rotation, so its factors act on the rotated width and
        // height.
        matrix.postScale(((float) resultSize.x) / ((float) width), ((float) resultSize.y) / ((float) height));
        Logger.debugArgs(">> %s, %s, %s, %s, %s, %s, %s", new Object[]{matrix, Integer.valueOf(screenWidth), Integer.valueOf(screenHeight), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(orientation), resultSize});
        Bitmap newBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself when no transform is needed; recycling it then
        // would break the returned bitmap.
        if (decodedBitmap != newBitmap) {
            decodedBitmap.recycle();
        }
        Logger.debugArgs(">> %s, %s", new Object[]{Integer.valueOf(newBitmap.getWidth()), Integer.valueOf(newBitmap.getHeight())});
        return newBitmap;
    }
}
