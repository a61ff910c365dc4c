/*
 * Click handler that dials the plus friend's phone number. With no profile loaded it does nothing.
 * Otherwise it calls showMessageWithType with code 9, opens a VIEW intent on a tel: URI and
 * finishes the host activity with RESULT_CANCELED.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.plusfriend.PlusFriendProfile;
import android.app.Activity;

final class PlusFriendCallClickListener implements android.view.View.OnClickListener {
    final MiniProfileFragment owner;

    PlusFriendCallClickListener(MiniProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PlusFriendProfile profile = owner.getPlusFriendProfile();
        // A null profile returns before any message call or closing of the dialog.
        if (profile == null)
            return;
        owner.showMessageWithType(9, LogFilterMode.INCLUSION);
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            Object formatArgs[] = new Object[1];
            formatArgs[0] = profile.getPhoneNumber();
            // Example: the number 1234 becomes tel:1234, because String.format inserts the number
            // without encoding.
            owner.startActivity(intent.setData(Uri.parse(String.format("tel:%s", formatArgs))));
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
        owner.getActivity().setResult(Activity.RESULT_CANCELED);
        owner.getActivity().finish();
    }
}
