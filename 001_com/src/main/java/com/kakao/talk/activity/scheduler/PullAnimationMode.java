/*
 * Selects between two pull animation styles and builds the matching PullLayout from the same
 * context, mode, attributes and flag.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Context;
import android.content.res.TypedArray;
import com.kakao.talk.activity.scheduler.internal.FlipLayout;
import com.kakao.talk.activity.scheduler.internal.PullLayout;
import com.kakao.talk.activity.scheduler.internal.RotateLayout;

public enum PullAnimationMode {
    ROTATE,
    FLIP;
    

    public static PullAnimationMode fromIntValue(int value) {
        // Only 1 gives FLIP, and any other value, including negatives, gives ROTATE.
        switch (value) {
            default: {
                return ROTATE;
            }
            case 1: 
        }
        return FLIP;
    }

    public final PullLayout createLayout(Context context, PullMode pullMode, TypedArray typedArray, boolean flag) {
        // ROTATE falls to the default and builds a RotateLayout, and FLIP builds a FlipLayout.
        switch (this) {
            default: {
                return new RotateLayout(context, pullMode, typedArray, flag);
            }
            case FLIP: 
        }
        return new FlipLayout(context, pullMode, typedArray, flag);
    }
}
