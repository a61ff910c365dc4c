package com.kakao.talk.activity.friend;

final class ToastScriptRunnable implements Runnable {
    final String text;
    final PlusFriendsScriptInterface owner;

    ToastScriptRunnable(PlusFriendsScriptInterface owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        // The text is set as the screen title through setTitleText, not shown as a toast.
        owner.owner.setTitleText(text);
    }
}
