package com.kakao.talk.activity.friend;

import android.content.DialogInterface;

/**
 * OK on the "invalid QR code" notice: scanning starts again.
 */
final class InvalidQrClickListener implements DialogInterface.OnClickListener {
	final FindFriendByQRCodeActivity activity;

	InvalidQrClickListener(FindFriendByQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.startScanner();
	}
}
