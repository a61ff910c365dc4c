/*
 * Activity that finds a friend from a QR code read live by the camera, from an album image, or
 * from the data Uri of a SEND or VIEW intent. Each decoded text goes to handleDecodedUrl, which
 * stops the scanner and sends either a QR code lookup or a friend-by-URL lookup through ApiClient.
 * Scanning starts in onResume and stops in onPause, and the camera opens only once the preview
 * surface exists, as tracked by surfaceReady. statusText is set only on the camera-screen path, so
 * a null statusText marks the intent path, which never scans.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.qrcode.BitmapLuminanceSource;
import com.kakao.talk.qrcode.CameraManager;
import com.kakao.talk.qrcode.QrScannerHandler;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 카메라 또는 앨범 이미지에서 QR 코드를 읽어 친구를 찾는다.
 */

public class FindFriendByQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Created by startCamera and cleared by stopScanner; getHandler exposes it, so it returns null
     * while the scanner is stopped.
     */
    private QrScannerHandler captureHandler;
    private ImageView qrImageView;
    TextView statusText;
    private Button optionButton;
    private Button albumButton;

    /**
     * True between surfaceCreated and surfaceDestroyed. startScanner opens the camera at once only
     * when it is set; otherwise it waits for surfaceCreated.
     */
    private boolean surfaceReady;

    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    private Result decodeImageUri(Uri uri) {
        Result result = null;
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            // Scales the picked image to 300 by 300 pixels, without filtering, before its
            // luminance goes to the zxing reader.
            bitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, false);
            BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
            BinaryBitmap bBitmap = new BinaryBitmap(new HybridBinarizer(source));

            Hashtable<DecodeHintType, Object> decodeHints = new Hashtable<DecodeHintType, Object>();
            decodeHints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
            MultiFormatReader reader = new MultiFormatReader();

            // On a decode or read failure the invalid-code dialog is shown and null is returned,
            // so the caller does not call handleDecodedUrl.
            result = reader.decode(bBitmap, decodeHints);
        } catch (NotFoundException e) {
            showInvalidQrDialog();

        } catch (IOException e) {
            Logger.error(e);
            showInvalidQrDialog();
        }

        return result;
    }

    private void startCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().open(surfaceHolder);
            DisplayMetrics metrics = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            CameraManager.getInstance().setScreenResolution(metrics.widthPixels, metrics.heightPixels);

            // The handler is made once per scanner run; stopScanner sets it back to null.
            if (captureHandler == null) {
                captureHandler = new QrScannerHandler(this, decodeFormats, characterSet);
            }

        } catch (IOException e) {
            // An IOException and a RuntimeException from opening the camera each post a different
            // status text on the UI thread.
            runOnUiThread(new SetNotFoundTextRunnable(this));
        } catch (RuntimeException e) {
            runOnUiThread(new SetRuntimeErrorTextRunnable(this));
        }
    }

    static void showFindResult(FindFriendByQRCodeActivity activity, JSONObject object) {
        Intent intent = new Intent(activity, FindFriendsResultActivity.class);
        intent.putExtra(FindFriendsResultActivity.EXTRA_FRIEND_INFO, object.toString());
        // Request code 105 is matched in onActivityResult, where an OK result redirects to the
        // main screen and finishes this activity.
        activity.startActivityForResult(intent, 105);
    }

    private void handleDecodedUrl(final String url) {
        Logger.info("++ decoded url: " + url);

        // type stays -1 for blank or unrecognised text; it becomes 1 when the text contains the
        // base host prefix and 2 when it contains the mobile host. The prefix is tested first.
        int type = -1;
        if (!StringUtils.isBlank(url)) {
            if (url.contains(UrlFactory.getBaseHostPrefix())) {
                type = 1;
            } else if (url.contains(ServerHosts.MOBILE_HOST)) {
                type = 2;
            }
        }

        stopScanner();

        if (type < 0) {
            showInvalidQrDialog();
        } else if (type == 1) {
            // Removes every occurrence of the prefix, leaving the code id; for example, the prefix
            // followed by abc12 gives abc12.
            String qrCode = url.replace(UrlFactory.getBaseHostPrefix(), "");
            Logger.info("++ qrcode id: " + qrCode);
            requestQrInfo(qrCode);

            stopScanner();
        } else {
            // Type 2 sends the full decoded text, not a stripped id.
            ApiClient.requestFriendByUrl(new FindFriendResultCallback(this), url);
        }
    }

    private void requestQrInfo(String qrCode) {
        ApiClient.requestQrCodeInfo(new FindFriendRequestCallback(this), qrCode);
    }

    /**
     * 스캐너 핸들러를 정리하고 카메라를 닫는다.
     */
    final void stopScanner() {
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }

        // A code handed in by intent never opened the camera.
        if (Build.VERSION.SDK_INT < 7 || CameraManager.getInstance() == null) {
            return;
        }

        CameraManager.getInstance().close();
    }

    final void startScanner() {
        // Below SDK level 7 scanning never starts; onResume shows a not-supported dialog instead.
        if (Build.VERSION.SDK_INT < 7) {
            return;
        }

        // CameraManager is initialised on every start, before the camera is opened.
        CameraManager.init(this);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceReady) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // The push-buffer surface type is what camera previews need on older Android versions.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void showInvalidQrDialog() {
        stopScanner();
        // The dialog cannot be cancelled, so the user must press OK, and InvalidQrClickListener
        // decides what follows.
        new AlertDialog.Builder(this).setMessage(R.string.desc_for_invalid_qrcode).setPositiveButton(
                R.string.OK, new InvalidQrClickListener(this)).setCancelable(false).show();
    }

    /**
     * A lookup ended (found, not found, or failed): scanning goes on when the camera screen is
     * shown; a code handed in by intent has no scanner.
     */
    final void onRequestFinished() {
        if (statusText != null && !isFinishing()) {
            startScanner();
        }
    }

    public final void onQrDecoded(Result result) {
        handleDecodedUrl(result.getText());
        Logger.info("qrcode decoded message: " + result.getText());
    }

    public final ImageView getQrImageView() {
        return qrImageView;
    }

    public final Handler getHandler() {
        return captureHandler;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // prepare runs for every result, before the result code is checked.
        prepare();
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Request 100 returns a picked image Uri in data; a failed decode has already
                // shown the invalid-code dialog.
                if (requestCode == 100) {
                    Uri selectedImageUri = data.getData();
                    Result decodedResult = decodeImageUri(selectedImageUri);

                    if (decodedResult != null) {
                        handleDecodedUrl(decodedResult.getText());
                    }
                } else if (requestCode == 105) {
                    ActivityNavigator.getInstance().redirectToMain((Context) activity);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code);

        // SEND and VIEW intents skip the camera screen: statusText stays null, so onResume and
        // onRequestFinished never start the scanner.
        if (Intent.ACTION_SEND.equals(getIntent().getAction()) || Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // 인텐트로 전달된 QR 코드 값으로 바로 친구 정보를 조회한다.

            Uri uri = getIntent().getData();
            if (uri == null) {
                finish();
                return;
            }

            String friendCode = uri.toString();
            if (StringUtils.isBlank(friendCode)) {
                finish();
                return;
            }

            friendCode = friendCode.replace(Constants.QRCODE_SCHEME + "://", "");
            if (StringUtils.isBlank(friendCode)) {
                finish();
                return;
            }

            if (friendCode.contains("://viewer")) {
                friendCode = friendCode.substring(0, friendCode.indexOf("://viewer"));
            }

            Logger.info("-- qrcode -- " + friendCode);
            requestQrInfo(friendCode);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            statusText = (TextView) findViewById(R.id.status_view);
            qrImageView = (ImageView) findViewById(R.id.qrcode_bitmap);

            // The button wired to PickImageClickListener is shown only for non-Japanese accounts.
            if (!AppSettings.getInstance().isJapaneseAccount()) {
                optionButton = (Button) findViewById(R.id.more_request_button);
                optionButton.setVisibility(View.VISIBLE);
                optionButton.setOnClickListener(new PickImageClickListener(this));
            }

            albumButton = (Button) findViewById(R.id.my_qrcode_button);
            albumButton.setOnClickListener(new MyQRCodeClickListener(this));
            // No handler yet; startCamera creates one when the camera opens.
            captureHandler = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady();

        if (Build.VERSION.SDK_INT < 7) {
            new AlertDialog.Builder(this).setMessage(R.string.desc_for_not_supporting_qr).setCancelable(false)
                    .setPositiveButton(R.string.OK, new FinishDialogClickListener(this)).show();
        } else if (statusText != null) {
            startScanner();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The guard opens the camera only once per surface, until surfaceDestroyed clears the
        // flag.
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
