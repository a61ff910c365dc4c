/*
 * Fallback for the oldest platforms, which BaseCompatibility.getInstance picks below level 5: it
 * fills every abstract operation of BaseCompatibility with the simplest behaviour available, often
 * a constant or an empty body. Touch input is treated as a single pointer. Pinch zoom, accounts,
 * thumbnails and EXIF orientation are reported as absent. A WebView POST is replaced by a dialog
 * that closes the activity. Every method is final, so no subclass can change these answers.
 */
package com.kakao.skeleton.compatibility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.activity.ActivityHost;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.receiver.ScreenReceiver;

/**
 * API 레벨 4
 */
public class APILevel4Compatibility extends BaseCompatibility {

    @Override
    public final float getPointerX(MotionEvent motionEvent, int index) {
        // The index is ignored: with getPointerCount fixed at 1, only the first pointer exists, so
        // index 0 and any other index give the same coordinate.
        return motionEvent.getX();
    }

    @Override
    public final int getPointerCount(MotionEvent motionEvent) {
        return 1;
    }

    @Override
    public final int readOrientation(String path) {
        // Zero stands for "no orientation known", because no EXIF data is read here.
        return 0;
    }

    @Override 
    public final Bitmap getThumbnail(ContentResolver resolver, long id) {
        // No thumbnail lookup happens, so callers must handle a null bitmap.
        return null;
    }

    @Override 
    public final ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context, null, 0);
        // CENTER_INSIDE keeps the whole image visible without any matrix transform, unlike the
        // level 5 variant, which uses a PinchImageView with MATRIX scaling.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    @Override 
    public final com.kakao.skeleton.database.CursorWrapper createCursorBinder(Cursor cursor, String columnName) {
        return new com.kakao.skeleton.database.CursorWrapper(cursor, columnName);
    }

    @Override 
    public final TimedDatabase createDatabaseHelper(SQLiteDatabase database) {
        return new com.kakao.skeleton.database.TimedDatabase(database);
    }

    @Override 
    public final void handleBackPressed(Activity activity) {
        Logger.debug("-- onBackPressed %s %s", new Object[]{activity.getClass().getSimpleName(), activity.hashCode()});
        // Only a FragmentActivity is asked to handle back; any other activity gets just the log
        // line.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity)activity;
            fragmentActivity.onBackPressed();
        }
    }

    @Override
    public final void overridePendingTransition(Activity activity, int exitAnimation) {

    }

    /**
     * WebView 의 POST 를 지원하지 않으므로 안내 후 액티비티를 종료한다.
     */
    @Override 
    public final void postUrl(Activity activity, android.webkit.WebView webView, String url, byte[] postData) {
        // The positive button finishes the activity through FinishOnClickListener; url and
        // postData go unused.
        new android.app.AlertDialog.Builder(activity).setMessage(2131558494)
                .setPositiveButton(2131558453, new FinishOnClickListener(this, activity)).show();
    }

    @Override 
    public final void generateThumbnail(ContentResolver resolver, Uri uri) {

    }

    @Override 
    public final void copyToClipboard(Context context, CharSequence charSequence) {
        // Uses the older android.text.ClipboardManager, and a null text is passed on to setText as
        // is.
        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(charSequence);
    }

    @Override 
    public final void setOnLoadCompleteListener(SoundPool soundPool, SoundLoadCallback callback) {

    }

    @Override 
    public final void setLayerType(View view, int layerType) {

    }

    @Override 
    public final void setBackground(View view, Drawable drawable) {
        // setBackgroundDrawable serves the older platforms; a null view is skipped.
        if (view != null) view.setBackgroundDrawable(drawable);
    }

    @Override 
    public final void disableScrollbarFading(TextView textView) {

    }

    @Override 
    public final void limitInstances(Class<?> clazz) {

    }

    @Override 
    public final void writeOrientation(String path, String orientation) {

    }

    @Override 
    public final boolean onKeyDown(ActivityHost activityHost, int keyCode, KeyEvent keyEvent) {
        // Key code 4 is handed to the host as soon as the key goes down, and false is returned for
        // every key, so the event is reported as not consumed.
        if (keyCode == 4) {
            activityHost.handleKeyEvent(keyEvent);
        }
        return false;
    }

    @Override 
    public final float getPointerY(MotionEvent motionEvent, int index) {
        return motionEvent.getY();
    }

    @Override 
    public final int getDisplayOrientation() {
        // Display.getOrientation is the older call; the level 8 variant uses getRotation instead.
        return DeviceConfig.getInstance().getDefaultDisplay().getOrientation();
    }

    @Override
    public final boolean isScreenOn(Context context) {
        // Relies on the state kept by ScreenReceiver; the context argument is unused.
        return ScreenReceiver.isScreenOn();
    }

    @Override
    public final boolean onKeyUp(ActivityHost activityHost, int keyCode, KeyEvent keyEvent) {
        // Key up never acts here, because onKeyDown has already forwarded key code 4.
        return false;
    }

    @Override
    public final boolean supportsPinchZoom() {
        return false;
    }

    @Override
    public final String getAccountName(Context context) {
        return null;
    }

    @Override
    public final boolean hasAccount()  {
        return false;
    }

}
