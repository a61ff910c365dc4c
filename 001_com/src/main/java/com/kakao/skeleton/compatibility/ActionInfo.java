/*
 * Public holder of an action's icon, title and PendingIntent, with no logic.
 */
package com.kakao.skeleton.compatibility;

import android.app.PendingIntent;

/**
 * Action INFO
 */
public final class ActionInfo {

    public int icon;
    public CharSequence title;
    public PendingIntent actionIntent;
}
