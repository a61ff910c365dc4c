/*
 * Dialog button listener that only cancels the dialog, whichever button was clicked.
 */
package com.kakao.skeleton.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
