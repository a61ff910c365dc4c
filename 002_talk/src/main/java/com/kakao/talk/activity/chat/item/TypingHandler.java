/*
 * Reacts to one request's lifecycle on behalf of the typing banner. While progress is shown it
 * sets the typing drawable on the icon and posts a start of its animation. When progress is hidden
 * it posts a stop. On a successful response it syncs the current chat room's members JSON into the
 * contact store, and it ignores failures.
 */
package com.kakao.talk.activity.chat.item;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.image.ResponseCallback;
import com.kakao.talk.messenger.ContactStore;
import com.kakao.talk.net.ApiResponse;

final class TypingHandler extends ResponseCallback {
    private TypingBanner banner;

    TypingHandler(TypingBanner banner) {
        this.banner = banner;
    }

    @Override
    public final boolean onResponse(ApiResponse apiResponse) {
        ContactStore.getInstance().syncMembers(this.banner.activity.getChatRoomManager().getChatRoom().getMembersJson());
		// Returns true after the member sync.
		return true;
    }

    @Override
    protected final void showProgressDialog(Message msg) {
        super.showProgressDialog(msg);
        // Sets the typing drawable before the drawable is read back, so the cast below works on
        // the icon's new drawable.
        banner.typingIcon.setImageResource(R.drawable.chat_room_typing_icon);
        if (!(banner.typingIcon.getDrawable() instanceof AnimationDrawable)) {
        	banner.typingIcon.setOnClickListener(null);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) banner.typingIcon.getDrawable();
	    // Posts the start to the banner's handler instead of starting the animation directly; the
	    // start runnable also makes the icon visible.
	    banner.handler.post(new StartAnimationRunnable(banner, animationDrawable));
    }

    @Override
    protected final void hideProgress(Message msg) {
        super.hideProgress(msg);
        // Posts the stop to the same handler, so it runs after any start that is still queued.
        banner.handler.post(new StopAnimationRunnable(banner));
    }

    @Override
    public final void onFailure(ApiResponse apiResponse) {
    }
}
