/*
 * Declares every platform-dependent operation the app uses and hands out one process-wide
 * implementation. getInstance picks a subclass name from Build.VERSION.SDK_INT, loads that class
 * by reflection and caches it in a volatile field using double-checked locking. The instance is
 * created on the first call and reused afterwards. Only createTlsSocket and setImageAttribute have
 * bodies here; every other method is abstract, and each subclass supplies its own behaviour.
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
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.activity.ActivityHost;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SDK 버전별 구현을 선택해 제공하는 기반 클래스
 */
public abstract class BaseCompatibility {
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully constructed object.
     */
    private static volatile BaseCompatibility instance;

    public abstract void copyToClipboard(Context context, CharSequence charSequence);

    public abstract ImageView createImageView(Context context);

    public abstract com.kakao.skeleton.database.CursorWrapper createCursorBinder(Cursor cursor, String columnName);

    public abstract TimedDatabase createDatabaseHelper(SQLiteDatabase database);

    public SSLSocket createTlsSocket() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // Uses the default key and trust managers with a fresh SecureRandom; the socket returned
        // is not yet connected.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, new SecureRandom());
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        return (SSLSocket)sslSocketFactory.createSocket();
    }

    public abstract void disableScrollbarFading(TextView textView);

    public abstract void generateThumbnail(ContentResolver resolver, Uri uri);

    public abstract int getDisplayOrientation();

    public abstract Bitmap getThumbnail(ContentResolver resolver, long id);

    public abstract float getPointerX(MotionEvent motionEvent, int index);

    public abstract float getPointerY(MotionEvent motionEvent, int index);

    public abstract int getPointerCount(MotionEvent motionEvent);

    public static final BaseCompatibility getInstance() {

        // The first check, made without the lock, keeps later calls cheap; the second check,
        // inside the lock, stops two threads from both creating an instance.
        if (instance == null) {
            synchronized (BaseCompatibility.class) {
                if (instance == null) {
                    String clazzName;
                    int apiLevel = Build.VERSION.SDK_INT;
                    // Example: SDK 10 fails the checks for below 5, 8 and 9 but is below 11, so
                    // APILevel9Compatibility is chosen; every level from 14 up gets
                    // APILevel14Compatibility.
                    if (apiLevel < 5) {
                        clazzName = "APILevel4Compatibility";

                    } else if (apiLevel < 8) {
                        clazzName = "APILevel5Compatibility";

                    } else if (apiLevel < 9) {
                        clazzName = "APILevel8Compatibility";

                    } else if (apiLevel < 11) {
                        clazzName = "APILevel9Compatibility";

                    } else if (apiLevel < 14) {
                        clazzName = "APILevel11Compatibility";

                    } else {
                        clazzName = "APILevel14Compatibility";

                    }
                    // The fully qualified name is built from this class's package, so the chosen
                    // class must live in the same package and have an accessible no-argument
                    // constructor.
                    String name = BaseCompatibility.class.getPackage().getName() + "." + clazzName;

                    try {
                        // asSubclass throws ClassCastException, which is not caught here, if the
                        // loaded class is not a BaseCompatibility.
                        Class<? extends BaseCompatibility> clazz = Class.forName(name).asSubclass(BaseCompatibility.class);
                        instance = clazz.newInstance();
                    } catch (ClassNotFoundException e) {
                        // Each reflective failure is logged and rethrown unchecked; instance stays
                        // null, so the next call tries again.
                        Logger.exception(e);
                        throw new RuntimeException(e);
                    } catch (IllegalAccessException e2) {
                        Logger.exception(e2);
                        throw new RuntimeException(e2);
                    } catch (InstantiationException e3) {
                        Logger.exception(e3);
                        throw new RuntimeException(e3);
                    }
                }
            }
        }
        // Every later call in the process gets this same object.
        return instance;
    }

    public abstract int readOrientation(String path);

    public abstract void setBackground(View view, Drawable drawable);

    public abstract void setLayerType(View view, int layerType);

    public abstract boolean isScreenOn(Context context);

    public abstract boolean supportsPinchZoom();

    public abstract void limitInstances(Class<?> clazz);

    public abstract void handleBackPressed(Activity activity);

    public abstract String getAccountName(Context context);

    public abstract boolean hasAccount();

    public abstract void overridePendingTransition(Activity activity, int exitAnimation);

    public abstract void postUrl(Activity activity, WebView webView, String url, byte[] postData);

    public abstract void setOnLoadCompleteListener(SoundPool soundPool, SoundLoadCallback callback);

    public abstract boolean onKeyDown(ActivityHost activityHost, int keyCode, KeyEvent keyEvent);

    public abstract boolean onKeyUp(ActivityHost activityHost, int keyCode, KeyEvent keyEvent);

    public abstract void writeOrientation(String path, String orientation);

    /** Writes the image's orientation attribute, as writeOrientation. */
    public final void setImageAttribute(String path, String orientation) {
        writeOrientation(path, orientation);
    }
}
