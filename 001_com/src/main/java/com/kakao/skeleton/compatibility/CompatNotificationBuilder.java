/*
 * Wraps a platform Notification.Builder so callers can chain setters and attach a
 * NotificationStyle. Each setter passes its value straight to the wrapped builder and returns
 * this. setStyle and NotificationStyle.setBuilder link the two objects to each other. build then
 * reads the style's text, picture and summary to choose which platform style wraps the builder.
 */
package com.kakao.skeleton.compatibility;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Builds a Notification with the platform Notification.Builder. The expanded styles are applied
 * only on SDK 16 and later, where the platform has them.
 */
public final class CompatNotificationBuilder {
    private final Notification.Builder builder;
    /**
     * Stays null until setStyle is called; while it is null, build gives the plain notification.
     */
    private NotificationStyle style;

    public CompatNotificationBuilder(Context context) {
        builder = new Notification.Builder(context);
    }

    public final CompatNotificationBuilder setSmallIcon(int iconId) {
        builder.setSmallIcon(iconId);
        return this;
    }

    public final CompatNotificationBuilder setTicker(CharSequence tickerText) {
        builder.setTicker(tickerText);
        return this;
    }

    /** The notification closes when tapped. */
    public final CompatNotificationBuilder setAutoCancel() {
        builder.setAutoCancel(true);
        return this;
    }

    public final CompatNotificationBuilder setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public final CompatNotificationBuilder setContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public final CompatNotificationBuilder setWhen(long when) {
        builder.setWhen(when);
        return this;
    }

    public final CompatNotificationBuilder setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public final CompatNotificationBuilder setContent(RemoteViews views) {
        builder.setContent(views);
        return this;
    }

    public final CompatNotificationBuilder setNumber(int number) {
        builder.setNumber(number);
        return this;
    }

    public final CompatNotificationBuilder setLargeIcon(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /**
     * Each side calls the other only when its own link changes, so the mutual setStyle and
     * setBuilder calls stop after one round trip. Passing null clears only this side; the old
     * style still points at this builder.
     */
    public final CompatNotificationBuilder setStyle(NotificationStyle style) {
        if (this.style != style) {
            this.style = style;
            if (style != null) {
                style.setBuilder(this);
            }
        }
        return this;
    }

    public final Notification build() {
        // Below SDK 16, or for a style other than these two, the style is ignored and the plain
        // notification is built.
        if (style != null && Build.VERSION.SDK_INT >= 16) {
            if (style instanceof BigTextStyle) {
                // The platform style wraps the same builder, so every setter called earlier
                // carries over into the expanded notification.
                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(builder).bigText(((BigTextStyle) style).bigText);
                if (style.summaryTextSet) {
                    bigTextStyle.setSummaryText(style.summaryText);
                }
                return bigTextStyle.build();
            } else if (style instanceof BigPictureStyle) {
                Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle(builder).bigPicture(((BigPictureStyle) style).bigPicture);
                if (style.summaryTextSet) {
                    bigPictureStyle.setSummaryText(style.summaryText);
                }
                return bigPictureStyle.build();
            }
        }
        // getNotification is the older platform call that returns the notification built from the
        // builder.
        return builder.getNotification();
    }
}
