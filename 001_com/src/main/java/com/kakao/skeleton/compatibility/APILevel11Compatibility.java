/*
 * Adds the behaviour for API level 11 and up on top of APILevel9Compatibility: cursor binders
 * become HoneycombCursorWrapper objects, setLayerType goes straight to the view, and
 * limitInstances installs StrictMode policies. Every override here is final, so the level 13, 14
 * and 16 subclasses inherit these versions unchanged.
 */
package com.kakao.skeleton.compatibility;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.os.StrictMode;
import android.view.View;

import com.kakao.skeleton.database.CursorWrapper;
import com.kakao.skeleton.database.HoneycombCursorWrapper;

/**
 * API 레벨 11
 */
@TargetApi(value = 11)
public class APILevel11Compatibility
        extends APILevel9Compatibility {

    @Override
    public final CursorWrapper createCursorBinder(Cursor cursor, String columnName) {
        return new HoneycombCursorWrapper(cursor, columnName);
    }

    @Override
    public final void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }

    @Override
    public final void limitInstances(Class<?> theClass) {
        // Passed to setClassInstanceLimit, so a second live instance of theClass counts as a
        // violation; with penaltyLog, violations from both policies are only logged and do not
        // stop the app.
        final int maxInstances = 1;
        final StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(tp);
        final StrictMode.VmPolicy vp = new StrictMode.VmPolicy.Builder()
                .detectAll()
                .setClassInstanceLimit(theClass, maxInstances)
                .penaltyLog()
                .build();
        StrictMode.setVmPolicy(vp);
    }
}
