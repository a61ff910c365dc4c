/*
 * No-op button handler; the AlertDialog still dismisses itself after the click.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
    }
}
