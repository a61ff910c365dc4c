package com.kakao.talk.background;

import android.content.DialogInterface;

/**
 * OK that only closes the dialog.
 */
final class SimpleOkListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
