/*
 * One click handler serves all ten digit keys and the backspace key of the passcode screen. It
 * appends the pressed digit to the activity's passCode, or removes the last digit on backspace. It
 * then calls updateCodeDots, which redraws the dots and, once four digits are in, hands the code
 * to the subclass.
 */
package com.kakao.talk.activity.passlock;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 비밀번호 4자리 입력시 각 키패드의 클릭 리스너를 담당
 */
final class PassKeyClickListener implements OnClickListener {
    final PassLockBaseActivity activity;

    PassKeyClickListener(PassLockBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // inputEnabled is false after four digits have been entered and during the pause before
        // InputEnableRunnable runs; any tap in that time is ignored completely.
        if (!this.activity.inputEnabled) {
            return;
        }
        // Keys are identified by comparing the clicked view with each stored button reference.
        if (view == this.activity.keypad1Button) {
            this.activity.passCode.append("1");
        } else if (view == this.activity.keypad2Button) {
            this.activity.passCode.append("2");
        } else if (view == this.activity.keypad3Button) {
            this.activity.passCode.append("3");
        } else if (view == this.activity.keypad4Button) {
            this.activity.passCode.append("4");
        } else if (view == this.activity.keypad5Button) {
            this.activity.passCode.append("5");
        } else if (view == this.activity.keypad6Button) {
            this.activity.passCode.append("6");
        } else if (view == this.activity.keypad7Button) {
            this.activity.passCode.append("7");
        } else if (view == this.activity.keypad8Button) {
            this.activity.passCode.append("8");
        } else if (view == this.activity.keypad9Button) {
            this.activity.passCode.append("9");
        } else if (view == this.activity.keypad0Button) {
            this.activity.passCode.append("0");
        } else if ((view == this.activity.backspaceButton) && (this.activity.passCode.length() > 0)) {
            this.activity.passCode = this.activity.passCode.deleteCharAt(-1 + this.activity.passCode.length());
        }
        this.activity.updateCodeDots();
    }
}
