/*
 * Holder for date rows; it adds nothing to ChatViewHolderBase.
 */
package com.kakao.talk.activity.chat.ui;

final class DateChatItemViewHolder extends ChatViewHolderBase {
    DateChatItemViewHolder() {
        super();
    }
}
