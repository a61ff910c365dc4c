/*
 * A dialog button handler whose click does nothing, so pressing the button only triggers the
 * dialog's own handling.
 */
package com.kakao.talk.activity.setting;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	final AboutLongClickListener parent;

	DialogDismissListener(AboutLongClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
