/*
 * Re-enables the add-choice button of the listener's activity. It is handed to submitChoice after
 * a tap has disabled that button.
 */
package com.kakao.talk.activity.vote;

final class VoteChoiceAddEnableTask implements Runnable {
    private final VoteChoiceAddSubmitListener listener;
    VoteChoiceAddEnableTask(VoteChoiceAddSubmitListener listener) { this.listener = listener; }
    @Override public void run() { this.listener.activity.addButton.setEnabled(true); }
}
