/*
 * Contact button of the daily-limit dialog, which VoiceCallResultHandler adds only when the
 * account is not Korean. It opens the customer service screen with the HELP action code.
 */
package com.kakao.talk.activity.authenticator;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Parcelable;

import com.kakao.talk.activity.cscenter.CsCenterActivity;
import com.kakao.talk.activity.cscenter.CsCenterActivity.ActionCode;
import com.kakao.talk.config.Constants;

final class HelpDialogListener implements OnClickListener {

    HelpDialogListener(VoiceCallResultHandler owner) {
        this.owner = owner;
    }

    final VoiceCallResultHandler owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.owner.activity.activity, CsCenterActivity.class);
        // The cast selects the Parcelable overload of putExtra, so the receiving screen must read
        // the action code back as a Parcelable.
        intent.putExtra(Constants.EXTRA_ACTION_CODE, (Parcelable) ActionCode.HELP);
        this.owner.activity.startActivity(intent);
    }
}
