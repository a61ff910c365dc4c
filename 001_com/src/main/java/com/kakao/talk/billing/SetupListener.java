/*
 * Receives IabHelper's setup result for IabV3Controller and records it in setupState, so
 * queryInventory can proceed or refuse. It also reports success or failure to
 * IabLogic.onSetupResult.
 */
package com.kakao.talk.billing;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.billing.iabv3.IabResult;
import com.kakao.talk.billing.iabv3.OnSetupFinishedListener;
import com.kakao.talk.util.NotificationHelper;

final class SetupListener implements OnSetupFinishedListener {
    final boolean showErrors;
    final IabLogic iabLogic;
    final IabV3Controller owner;

    SetupListener(IabV3Controller parent, boolean showErrors, IabLogic iabLogic) {
        this.owner = parent;
        this.showErrors = showErrors;
        this.iabLogic = iabLogic;
    }

    @Override
    public final void onSetupFinished(IabResult paramResult) {
        Logger.debug("Setup finished");
        if (!paramResult.isSuccess()) {
            this.owner.setupState = SetupState.SETUP_FAIL;
            // The alert appears only when the flag given to create is false, which is the default
            // of the two-argument create.
            if (!this.showErrors) {
                NotificationHelper.showAlert(2131558494);
            }
            this.iabLogic.onSetupResult(false);
            return;
        }
        this.owner.setupState = SetupState.SETUP_OK;
        this.iabLogic.onSetupResult(true);
    }
}
