/*
 * Handles the call action for one friend. If VoxPreferences reports default sound off and its Vox
 * preference on, a confirm dialog comes first and both of its actions lead to startCall; otherwise
 * startCall runs at once, dials the friend and closes the host activity.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.talk.db.model.Friend;
import android.app.Activity;

final class CallClickListener implements OnClickListener {
    final Friend friend;
    final FriendMiniProfileFragment fragment;

    CallClickListener(FriendMiniProfileFragment fragment, Friend friend) {
        this.fragment = fragment;
        this.friend = friend;
    }

    final void startCall() {
        this.fragment.showMessageWithType(9, LogFilterMode.INCLUSION);
        try {
            // Formats the raw number into a tel: URI, so 0101234 becomes tel:0101234, and starts
            // ACTION_CALL with it.
            this.fragment.startActivity(new Intent("android.intent.action.CALL", Uri.parse(String.format("tel:%s", new Object[]{this.friend.getRawPhoneNumber()}))));
        } catch (ActivityNotFoundException e) {
            // A missing handler for ACTION_CALL is only logged, and the activity still closes
            // below.
            Logger.warn(e);
        }
        this.fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        this.fragment.getActivity().finish();
    }

    @Override
    public final void onClick(View view) {
        if (!VoxPreferences.getInstance().isDefaultSoundEnabled() && VoxPreferences.getInstance().isVoxPreferenceEnabled()) {
            this.fragment.dialogHelper.showConfirmWithLabels(R.string.alert_for_call_promotion, new CallConfirmRunnable(this), new CallPermissionRunnable(this), R.string.OK, R.string.Cancel).setOnCancelListener(new CallCancelListener(this));
        } else {
            startCall();
        }
    }
}
