/*
 * Notification style that carries a big text and an optional summary. The setters return this, so
 * calls can be chained, and setSummary also raises summaryTextSet.
 */
package com.kakao.skeleton.compatibility;

public final class BigTextStyle extends NotificationStyle {
    CharSequence bigText;

    public BigTextStyle() {

    }

    public BigTextStyle(CompatNotificationBuilder notificationBuilder) {
        setBuilder(notificationBuilder);
    }

    public final BigTextStyle setSummary(CharSequence summary) {
        summaryText = summary;
        summaryTextSet = true;
        return this;
    }

    public final BigTextStyle setBigText(CharSequence bigText) {
        this.bigText = bigText;
        return this;
    }

}
