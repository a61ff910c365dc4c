/*
 * Serves levels 5 to 7 and is the parent of APILevel8Compatibility. Multi-touch pointers are read
 * by index, EXIF orientation is read and written through ExifInterface, images get a
 * PinchImageView, and back presses are tracked from key down to key up. generateThumbnail fetches
 * a kind 1 thumbnail and passes it to createThumbnailBitmap, which scales it and stores a new
 * thumbnail row and JPEG through the ContentResolver. IOExceptions from the EXIF calls leave
 * unchecked through sneakyThrow. getAccountName scans the device accounts against emailPattern.
 */
package com.kakao.skeleton.compatibility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.activity.ActivityHost;
import com.kakao.skeleton.database.CursorWrapper;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.receiver.ScreenReceiver;
import com.kakao.skeleton.widget.PinchImageView;

import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * API 레벨 5
 */
@TargetApi(value = 5)
public class APILevel5Compatibility extends BaseCompatibility {
    /**
     * Matches a whole string made of some text, an at sign and more text, with surrounding
     * whitespace allowed. For example, " user@host " matches and "user" does not. The first group
     * takes as much as it can, so for "a@b@c" it is "a@b" and the second group is "c".
     */
    public static final Pattern emailPattern = Pattern.compile("^\\s*?(.+)@(.+?)\\s*$");


    @Override 
    public final float getPointerX(MotionEvent motionEvent, int index) {
        // Unlike the level 4 version, the index selects which pointer is read; it must be below
        // getPointerCount.
        return motionEvent.getX(index);
    }

    @Override 
    public final int getPointerCount(MotionEvent motionEvent) {
        return motionEvent.getPointerCount();
    }

    @Override
    public final int readOrientation(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Reads the "Orientation" tag with default 0, so an image without the tag reads as 0,
            // the same value the level 4 version returns.
            return exifInterface.getAttributeInt("Orientation", 0);
        } catch (IOException e) {
            // The IOException leaves unchecked, because the overridden method declares no checked
            // exceptions.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Bitmap getThumbnail(ContentResolver resolver, long id) {
        // Asks for a kind 3 thumbnail of the image id, with no BitmapFactory options.
        return android.provider.MediaStore.Images.Thumbnails.getThumbnail(resolver, id, 3, null);
    }

    @Override
    public final ImageView createImageView(Context context) {
        ImageView imageView = new PinchImageView(context, null, 0);
        // MATRIX scale type leaves the drawing transform to the pinch-zoom view.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        return imageView;
    }

    @Override
    public CursorWrapper createCursorBinder(Cursor cursor, String columnName) {
        return new com.kakao.skeleton.database.CursorWrapper(cursor, columnName);
    }

    @Override
    public TimedDatabase createDatabaseHelper(SQLiteDatabase helper) {
        return new com.kakao.skeleton.database.TimedDatabase(helper);
    }

    @Override 
    public final void handleBackPressed(Activity activity) {
        Logger.debug("-- onBackPressed %s %s", new Object[]{activity.getClass().getSimpleName(), activity.hashCode()});
        // Activity.onBackPressed exists on these levels, so any activity is handled, not only a
        // FragmentActivity.
        activity.onBackPressed();
    }

    @Override 
    public final void overridePendingTransition(Activity activity, int exitAnimation) {
        // An enter animation of 0 means no animation; only the exit animation is applied.
        activity.overridePendingTransition(0, exitAnimation);
    }

    @Override 
    public final void postUrl(Activity activity, WebView webView, String url, byte[] postData) {
        webView.postUrl(url, postData);
    }

    /**
     * MINI_KIND 썸네일로 MICRO_KIND 썸네일을 만들어 저장한다.
     */
    @Override 
    public final void generateThumbnail(ContentResolver resolver, Uri uri) {
        // A null resolver, a null uri or a blank uri string makes the call do nothing.
        if (resolver != null) {
            if (uri != null) {
                if (!StringUtils.isBlank(uri.toString())) {
                    Bitmap scaledThumbnail = null;
                    Bitmap thumbnail = null;
                    try {
                        // parseId reads the last path segment as the image id; a uri that does not
                        // end in a number throws, and the catch below handles it.
                        long id = ContentUris.parseId(uri);
                        thumbnail = android.provider.MediaStore.Images.Thumbnails.getThumbnail(resolver, id, 1, null);
                        if (thumbnail != null) {
                            scaledThumbnail = createThumbnailBitmap(resolver, thumbnail, id);
                        }
                        // Both bitmaps are recycled once the new thumbnail is written, since only
                        // the stored JPEG is kept.
                        if (thumbnail != null) {
                            thumbnail.recycle();
                            thumbnail = null;
                        }
                        if (scaledThumbnail != null) {
                            scaledThumbnail.recycle();
                        }
                    } catch (Exception exception) {
                        // Any failure is swallowed, and whichever bitmaps were created so far are
                        // recycled.
                        if (thumbnail != null) {
                            thumbnail.recycle();
                        }
                        if (scaledThumbnail != null) {
                            scaledThumbnail.recycle();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void copyToClipboard(Context context, CharSequence charSequence) {
        // Not final, so APILevel14Compatibility can replace it; a null text is ignored.
        if (charSequence == null) return ;
        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(charSequence);
    }

    @Override
    public void setOnLoadCompleteListener(SoundPool pool, SoundLoadCallback callback) {

    }

    @Override
    public void setLayerType(View view, int layerType) {

    }

    @Override
    public void setBackground(View view, Drawable drawable) {
        if (view != null) view.setBackgroundDrawable(drawable);
    }

    @Override
    public final void disableScrollbarFading(TextView textView) {
        // Scrollbars of the text view stay drawn instead of fading out.
        textView.setScrollbarFadingEnabled(false);
    }

    @Override
    public void limitInstances(Class<?> clazz) {

    }

    @Override
    public final void writeOrientation(String path, String orientation) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // The orientation string is stored as given; nothing reaches the file until
            // saveAttributes runs.
            exifInterface.setAttribute("Orientation", orientation);
            exifInterface.saveAttributes();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final boolean onKeyDown(ActivityHost activityHost, int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4) {
            // Key code 4 starts tracking and is consumed. onKeyUp acts only on a tracked key, so
            // the host is called once, on release.
            keyEvent.startTracking();
            return true;
        }
        return false;
    }

    @Override
    public final float getPointerY(MotionEvent motionEvent, int index) {
        return motionEvent.getY(index);
    }

    @Override
    public int getDisplayOrientation() {
        return DeviceConfig.getInstance().getDefaultDisplay().getOrientation();
    }

    @Override
    public boolean isScreenOn(Context context) {
        return ScreenReceiver.isScreenOn();
    }

    @Override
    public final boolean onKeyUp(ActivityHost activityHost, int keyCode, KeyEvent keyEvent) {
        // The host receives the event only if onKeyDown tracked it and it was not canceled in
        // between.
        if (keyCode == 4 && keyEvent.isTracking() && !keyEvent.isCanceled()) {
            activityHost.handleKeyEvent(keyEvent);
            return true;
        }
        return false;
    }

    @Override
    public final boolean supportsPinchZoom() {
        return true;
    }

    /**
     * 50x50 크기로 줄인 썸네일을 미디어 저장소에 저장한다.
     */
    private static Bitmap createThumbnailBitmap(ContentResolver contentResolver, Bitmap bitmap, long id) {
        Matrix matrix = new Matrix();
        // Width and height are scaled separately to 50 pixels each, so the aspect ratio is not
        // kept. For a 200x100 bitmap the factors are 0.25 and 0.5.
        matrix.setScale(50f / bitmap.getWidth(), 50f / bitmap.getHeight());
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ContentValues thumbValue = new ContentValues(4);
        // The row records kind 3, the source image id cast to int, and the scaled size.
        thumbValue.put("kind", Integer.valueOf(3));
        thumbValue.put("image_id", Integer.valueOf((int)id));
        thumbValue.put("height", Integer.valueOf(scaled.getHeight()));
        thumbValue.put("width", Integer.valueOf(scaled.getWidth()));
        Uri thumbUri = contentResolver.insert(android.provider.MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbValue);
        // No row was inserted, so the scaled bitmap is freed and null is returned.
        if (thumbUri == null) {
            scaled.recycle();
            return null;
        }
        try {
            OutputStream thumbStream = contentResolver.openOutputStream(thumbUri);
            // Writes a JPEG at quality 100 into the row's stream; the returned bitmap belongs to
            // the caller, which recycles it.
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, thumbStream);
            thumbStream.close();
            return scaled;
        } catch (IOException exception) {
            Logger.debug("-- thumbnail not saved %s", new Object[]{exception});
            scaled.recycle();
            // Deletes the inserted row so that no thumbnail entry is left without its image data.
            contentResolver.delete(thumbUri, null, null);
        }
        // Null when the row cannot be inserted or the output stream cannot be opened or written.
        return null;
    }


    @Override
    public final String getAccountName(Context context) {
        // Returns the first account, in AccountManager order, whose name matches emailPattern, or
        // null when none does.
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return null;
    }

    @Override
    public boolean hasAccount() {
        return false;
    }

    /**
     * 검사 예외를 선언 없이 그대로 던진다.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original exception is thrown as is. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)" and still satisfy
        // the compiler.
        throw (T) thrown;
    }

}
