/*
 * Shows the user's QR code and, except on Japanese accounts, save and share buttons. onCreate
 * draws the cached url at once from AppSettings.getNotificationTone, then asks the server for a
 * new one; updateQrCode stores a new non-blank url through setNotificationTone and redraws.
 * Drawing turns the url into a CDN path, encodes it with ZXing, and paints the matrix into a
 * bitmap kept in qrBitmap for saving. saveBitmap writes a PNG to external storage, and
 * onActivityResult deletes the nickname-named file after an OK result for request 99.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;

import java.io.File;
import java.io.FileOutputStream;
import org.apache.commons.lang3.StringUtils;

/**
 * 내 QR 코드를 보여주고 저장 및 공유 버튼을 제공한다.
 * QR 코드 생성에는 ZXing 을 사용한다.
 */
public class MyQRCodeActivity extends BaseActivity {

    ImageView qrImageView;
    String qrUrl;
    private Button saveButton;
    private Button shareButton;
    private Button closeButton;
    /**
     * Last drawn code; stays null until a code has been encoded.
     */
    private Bitmap qrBitmap;

    /**
     * The only request code onActivityResult acts on.
     */
    private final int requestCode = 99;

    /**
     * Builds a bitmap the same size as the matrix: set modules are opaque rgb(91, 63, 68) and all
     * others fully transparent (0x00), so the qr_bg background shows through.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.rgb(91, 63, 68) : 0x00);
            }
        }

        return bitmap;
    }

    // Stores and shows the QR code url from the server response when it changed.
    static void updateQrCode(MyQRCodeActivity activity, ReadableObject response) {
        String url = response.getString(Constants.QRCODE_URL);
        // Blank urls are ignored, and an unchanged url is not stored or redrawn again.
        if (!StringUtils.isBlank(url) && !url.equals(activity.qrUrl)) {
            activity.qrUrl = url;
            AppSettings.getInstance().setNotificationTone(activity.qrUrl);
            activity.showQrCode(activity.qrUrl);
        }
    }

    private void showQrCode(String url) {
        // The background is set before encoding, so it is applied even when encoding fails.
        qrImageView.setBackgroundResource(R.drawable.qr_bg);

        // The CDN path, not the raw url, is what gets encoded.
        String cdnPath = UrlFactory.getCdnPathUrl(url);
        Logger.debug("qrcode url: " + cdnPath);

        QRCodeWriter writer = new QRCodeWriter();
        try {
            // Size 0 gives the smallest matrix, one pixel per module; the image view scales it.
            BitMatrix matrix = writer.encode(cdnPath, BarcodeFormat.QR_CODE, 0, 0);
            qrBitmap = toBitmap(matrix);
            qrImageView.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    static Uri saveBitmap(Bitmap bitmap, String filename) {
        // Returns null for a null bitmap or a blank name, and also for any write error.
        if (bitmap == null || StringUtils.isBlank(filename)) {
            return null;
        }
        File out = new File(Environment.getExternalStorageDirectory(), filename);
        try {
            FileOutputStream fos = new FileOutputStream(out);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            return Uri.fromFile(out);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The lock is cleared for every result, before the request code and result are checked.
        prepare();
        if (resultCode != RESULT_OK || requestCode != MyQRCodeActivity.this.requestCode) {
            return;
        }
        // The file the share saved, named with the user's name. It is deleted only after an OK
        // result for request 99.
        String filename = String.format("Messenger_QRcode_%s.png", AppSettings.getInstance().getNickname());
        if (!StringUtils.isBlank(filename)) {
            new File(Environment.getExternalStorageDirectory(), filename).delete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_qr_code);

        qrImageView = (ImageView) findViewById(R.id.qrcode_view);
        // Save and share are wired only for non-Japanese accounts; close is always wired.
        if (!AppSettings.getInstance().isJapaneseAccount()) {
            saveButton = (Button) findViewById(R.id.save_btn);
            saveButton.setOnClickListener(new QRCodeSaveClickListener(this));
            saveButton.setVisibility(View.VISIBLE);
            shareButton = (Button) findViewById(R.id.share_btn);
            shareButton.setOnClickListener(new QRCodeShareClickListener(this));
            shareButton.setVisibility(View.VISIBLE);
        }
        closeButton = (Button) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new ResetQRCodeClickListener(this));

        // Shows the cached url at once, then requests a fresh one whose callback may replace it.
        qrUrl = AppSettings.getInstance().getNotificationTone();
        if (!StringUtils.isBlank(qrUrl)) {
            showQrCode(qrUrl);
        }
        ApiClient.requestQrCode(new QRCodeRequestCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady();
    }
}
