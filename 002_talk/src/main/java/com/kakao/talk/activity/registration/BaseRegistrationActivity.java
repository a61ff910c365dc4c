package com.kakao.talk.activity.registration;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.skeleton.log.Logger;

public abstract class BaseRegistrationActivity extends BaseActivity {

    private boolean submitLocked;

    /**
     * Only the first caller gets true; later calls return false until releaseSubmitLock clears the
     * flag.
     */
    public final boolean acquireSubmitLock() {
        synchronized (this) {
            if (this.submitLocked) {
                Logger.infoMessage("already locked sumbit");
                return false;
            }
            this.submitLocked = true;
            return true;
        }
    }

    public final void releaseSubmitLock() {
        this.submitLocked = false;
    }
}
