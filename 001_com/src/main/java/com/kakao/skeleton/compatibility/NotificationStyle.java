package com.kakao.skeleton.compatibility;

/**
 * Expanded notification layout for CompatNotificationBuilder: BigTextStyle or BigPictureStyle.
 * The summary line is used only when it was set (summaryTextSet), even to null.
 */
public abstract class NotificationStyle {
    CompatNotificationBuilder builder;
    CharSequence summaryText;
    boolean summaryTextSet;

    public final void setBuilder(CompatNotificationBuilder builder) {
        if (this.builder != builder) {
            this.builder = builder;
            if (builder != null) {
                builder.setStyle(this);
            }
        }
    }
}
