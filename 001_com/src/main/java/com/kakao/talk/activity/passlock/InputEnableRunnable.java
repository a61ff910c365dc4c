/*
 * Re-enables passcode key input and redraws the dots; clearPassCode schedules it to run 500 ms
 * after it empties the code.
 */
package com.kakao.talk.activity.passlock;

/**
 * 비밀번호 입력이 초기화 되었을 때즈음 화면을 변경
 */
final class InputEnableRunnable implements Runnable {
   final PassLockBaseActivity activity;

   InputEnableRunnable(PassLockBaseActivity activity) {
       this.activity = activity;
   }

   @Override
   public final void run() {
       this.activity.inputEnabled = true;
       this.activity.updateCodeDots();
   }
}
