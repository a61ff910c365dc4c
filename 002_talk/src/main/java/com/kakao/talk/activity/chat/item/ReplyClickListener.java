/*
 * Forwards a tap to the item's reply target, passing the item's imageUrl to onTextSelected;
 * without a target the tap does nothing.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;

/**
 * 클릭 핸들러
 */
final class ReplyClickListener implements View.OnClickListener {
    private ReplyItem owner;

    ReplyClickListener(ReplyItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.replyTarget != null) {
            owner.replyTarget.onTextSelected(owner.imageUrl);
        }
    }
}
