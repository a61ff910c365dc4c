/*
 * Fragment dialog showing one string resource message with an OK button; the user cannot cancel it
 * with back or an outside tap.
 */
package com.kakao.talk.mediaselect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.kakao.talk.R;

/**
 * 메시지와 확인 버튼만 있는 취소 불가능한 다이얼로그
 *
 */
public final class MessageDialogFragment extends DialogFragment {
    public static MessageDialogFragment newInstance(int dlgMsgId) {
        MessageDialogFragment f = new MessageDialogFragment();

        Bundle args = new Bundle();
        // Kept in the arguments Bundle so the message id survives the fragment being recreated.
        args.putInt("dialog_msg_id", dlgMsgId);
        f.setArguments(args);

        return f;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final int messageId = getArguments().getInt("dialog_msg_id");
        return new AlertDialog.Builder(getActivity())
                .setMessage(messageId)
                .setPositiveButton(R.string.OK, null).create();
    }
}
