/*
 * Shares the displayed QR code image. It writes the view's drawing cache to a PNG named after the
 * user's nickname, then opens a chooser for a send intent carrying a subject, message text and the
 * file URI. The chooser is started for result with request code 99. If no app can handle the
 * intent, only a warning is logged.
 */
package com.kakao.talk.activity.friend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;

final class QRCodeShareClickListener implements View.OnClickListener {
    final MyQRCodeActivity activity;

    QRCodeShareClickListener(MyQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialogHelper.showProgress(R.string.please_wait, true);
        activity.qrImageView.buildDrawingCache();

        final Uri newUri = MyQRCodeActivity.saveBitmap(activity.qrImageView.getDrawingCache(),
                String.format("Messenger_QRcode_%s.png", AppSettings.getInstance().getNickname()));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.subject_for_share_my_qr_code));
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.message_for_share_my_qr_code));
        shareIntent.putExtra(Intent.EXTRA_STREAM, newUri);

        // The drawing cache is destroyed after the bitmap has been saved and before the chooser
        // starts.
        activity.qrImageView.destroyDrawingCache();
        try {
            activity.startActivityForResult(Intent.createChooser(shareIntent,
                    activity.getResources().getString(R.string.title_for_share_dialog)), 99);
        } catch (ActivityNotFoundException e) {
            Logger.warn(e);
        }
        activity.dialogHelper.dismissProgress();
    }
}
