/*
 * Saves the displayed QR code image to external storage as a PNG when the save button is tapped.
 * It captures the image view's drawing cache and writes it under a name built from the device
 * label and a timestamp. It then reports the result with a toast or an alert, and a saved file is
 * handed to the media scanner.
 */
package com.kakao.talk.activity.friend;

import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.MediaPathResolver;
import com.kakao.talk.util.NotificationHelper;
import org.apache.commons.lang3.StringUtils;

final class QRCodeSaveClickListener implements View.OnClickListener {
    final MyQRCodeActivity activity;

    QRCodeSaveClickListener(MyQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens, not even the progress dialog, when storage is not ready or the activity
        // holds no QR URL.
        if (!AppManager.getInstance().isExternalStorageReady() || StringUtils.isBlank(activity.qrUrl))
            return;

        activity.dialogHelper.showProgress(R.string.please_wait, true);
        activity.qrImageView.buildDrawingCache();

        // In this pattern kk gives hours 1 to 24, so a save at 3:05:09 pm yields a 14-digit stamp
        // ending in 150509.
        CharSequence date = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis());
        // Spaces are stripped from the device label so the file name contains none.
        String deviceName = GlobalApplication.getInstance().getString(R.string.this_device).replaceAll(" ", "");
        String fileName = String.format("%s_%s.png", deviceName, date.toString());

        activity.dialogHelper.showProgress(R.string.please_wait, true);
        // Caching is enabled only around the capture and turned off right after it.
        activity.qrImageView.setDrawingCacheEnabled(true);
        final Uri newUri = MyQRCodeActivity.saveBitmap(activity.qrImageView.getDrawingCache(), fileName);
        activity.qrImageView.setDrawingCacheEnabled(false);

        if (newUri != null) {
            NotificationHelper.makeToastFromResource(R.string.toast_save_qr_code_to_external_storage_succeeded, Toast.LENGTH_SHORT);
            MediaPathResolver.scanMediaFile(activity.activity, newUri);
        } else {
            NotificationHelper.showConfirmAlert(R.string.toast_save_qr_code_to_external_storage_failed);
        }
        activity.dialogHelper.dismissProgress();
    }
}
