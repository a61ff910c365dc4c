/*
 * Re-enables the vote form's submit button. submitVote receives it after the submit tap has
 * disabled the button.
 */
package com.kakao.talk.activity.vote;

final class VoteRegisterEnableButtonTask implements Runnable {
    private final VoteRegisterSubmitClickListener submitListener;
    VoteRegisterEnableButtonTask(VoteRegisterSubmitClickListener submitListener) { this.submitListener = submitListener; }
    @Override public void run() { this.submitListener.activity.submitButton.setEnabled(true); }
}
