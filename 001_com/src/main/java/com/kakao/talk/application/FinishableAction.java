package com.kakao.talk.application;

import com.kakao.skeleton.Action;
import com.kakao.talk.background.Finishable;

/**
 * Lets a part-two Finishable be disposed with the application, like any Action.
 */
final class FinishableAction implements Action {
    private final Finishable finishable;

    FinishableAction(Finishable finishable) {
        this.finishable = finishable;
    }

    @Override
    public final void run() {
        finishable.onFinished();
    }
}
