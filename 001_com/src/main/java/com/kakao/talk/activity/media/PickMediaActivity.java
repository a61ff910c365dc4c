/*
 * Runs as an invisible activity that picks, captures, crops or previews media for a caller. The
 * launching intent's type holds a numeric pick mode. onCreate parses that mode, exits if external
 * storage is not mounted, frees cached emoticon and bitmap memory, then dispatchPickMode posts the
 * matching launcher 500 ms later. onActivityResult routes each returned request code. A picked or
 * captured image goes to the crop intent through help as request 0, and a scaled image opens a
 * preview as request 3. A contact opens a contact preview as request 8. The final result is passed
 * back through setResult and finish, and any exception on the way ends in an error alert.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.RecentEmoticons;
import com.kakao.talk.appmanager.SingletonManager;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.MediaPathResolver;
import com.kakao.talk.util.NotificationHelper;

import org.apache.commons.io.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 전화번호 선택, 단일 이미지 선택 및 확인, 이미지 촬영, 이미지 크롭 등의 PickMode 를 동적으로 정하는 보이지 않는 액티비티.
 */
public class PickMediaActivity extends BaseActivity {
    /**
     * Destination URI read in dispatchPickMode; the scaled, cropped or copied image is written to
     * its path.
     */
    Uri outputUri;
    File outputFile;
    private Intent cropIntent;
    private int pickMode;

    /**
     * If outputFile is missing or empty, the bitmap in the "data" extra is written into it in the
     * default format at quality 90. The file URI is returned only when the file then has content,
     * otherwise an exception is thrown. outputX and outputY are only logged.
     */
    private static Uri extractCropResult(Intent data, int outputX, int outputY, File outputFile) throws Exception {
        Logger.debug("outputX %s, outputY %s", outputX, outputY);
        if (!outputFile.exists() || outputFile.length() == 0) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap bitmap = bundle.getParcelable("data");
                if (bitmap == null) {
                    // Second lookup of the same "data" extra through the untyped getter when the
                    // parcelable read gives null.
                    bitmap = (Bitmap)data.getExtras().get("data");
                }

                if (bitmap != null) {
                    BufferedOutputStream os = null;
                    try {
                        os = new BufferedOutputStream(new FileOutputStream(outputFile));
                        bitmap.compress(BitmapUtils.defaultFormat, 90, os);
                        Logger.debug("bitmap w %s, bitmap h %s", bitmap.getWidth(), bitmap.getHeight());
                        // The bitmap is recycled right after compression, so it cannot be used
                        // after this point.
                        bitmap.recycle();
                    } catch (Exception e) {
                        Logger.error(e);
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }

        if (outputFile.exists() && outputFile.length() != 0) {
            return Uri.fromFile(outputFile);
        } else {
            throw new Exception("capture and crop failure, outputFile does not exist");
        }
    }

    /**
     * When postWhenReady returns true, nothing more is done here. Modes 1 and 2 require a
     * "cropIntent" extra that itself carries an "output" extra. Modes 3 and 4 take "output" from
     * the launching intent. Mode 7 reads neither, and any other mode only shows the progress. A
     * cancelled crop calls this again.
     */
    private void dispatchPickMode() {
        if (AppManager.getInstance().postWhenReady(activity, new FinishPickMediaRunnable(this))) {
            return;
        }

        dialogHelper.showProgress(R.string.text_for_loading, false);
        switch (pickMode) {
            case 1:
                cropIntent = (Intent) getIntent().getExtras().get("cropIntent");
                outputUri = (Uri) cropIntent.getExtras().get("output");
                new Handler().postDelayed(new LaunchPickerRunnable(this), 500);
                break;
            case 2:
                cropIntent = (Intent) getIntent().getExtras().get("cropIntent");
                outputUri = (Uri) cropIntent.getExtras().get("output");
                new Handler().postDelayed(new LaunchCameraOutputRunnable(this), 500);
                break;
            case 3:
                outputUri = (Uri) getIntent().getExtras().get("output");
                new Handler().postDelayed(new LaunchGalleryRunnable(this), 500);
                break;
            case 4:
                outputUri = (Uri) getIntent().getExtras().get("output");
                new Handler().postDelayed(new LaunchCaptureRunnable(this), 500);
                break;
            case 7:
                new Handler().postDelayed(new LaunchVideoRunnable(this), 500);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        dialogHelper.dismissProgress();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The application lock is released on every result, cancelled or not.
        BaseGlobalApplication.getInstance().setLocked(false);

        try {
            Logger.debug(">> onActivityResult, requestCode %s, resultCode %s, data %s", requestCode, resultCode, data);
            // A cancelled crop (request 0) restarts the same pick mode; any other cancellation
            // passes its result code straight to the caller.
            if (resultCode != RESULT_OK && requestCode == 0) {
                // 크롭이 취소되면 처음부터 다시 고른다.
                dispatchPickMode();
                return;
            }

            if (resultCode != RESULT_OK) {
                setResult(resultCode);
                finish();
                return;
            }

            Uri uriCapturedImage = null;
            if (data != null) {
                uriCapturedImage = data.getData();
            }

            File outputFile = this.outputFile;

            switch (requestCode) {
                case 0:
                    // 크롭 결과
                    dialogHelper.dismissProgress();
                    try {
                        // Deletes the source file of the crop result. Any failure, including null
                        // data, is ignored, and the result is returned anyway.
                        FileUtils.deleteQuietly(new File(data.getData().getPath()));
                    } catch (Exception e) {
                    }
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                case 1:
                    // The URI may be null when data is null; help then sets null data on the crop
                    // intent.
                    help(uriCapturedImage);
                    return;
                case 2:
                    // Crop size comes from the crop intent, and the fallback file is the
                    // outputFile field.
                    Uri uriCroppedImage = extractCropResult(data, cropIntent.getIntExtra("outputX", 0), cropIntent.getIntExtra("outputY", 0), outputFile);
                    help(uriCroppedImage);
                    return;
                case 3:
                    // image preview 결과
                    dialogHelper.dismissProgress();
                    setResult(RESULT_OK, data);
                    finish();
                    return;

                case 5:
                    if (data.getData() == null) {
                        throw new Exception("uriData is null");
                    }

                    // The scale target comes from the launching intent; zero is used when the
                    // extra is absent.
                    int w1 = getIntent().getIntExtra("outputX", 0);
                    int h1 = getIntent().getIntExtra("outputY", 0);

                    Bitmap bitmap;
                    Uri dataUri = data.getData();
                    if (dataUri == null) {
                        new Exception("dataUri is null");
                        return;
                    }

                    File scaledFile = new File(outputUri.getPath());
                    bitmap = BitmapUtils.decodeFileScaled(MediaPathResolver.getImageFilePath(dataUri), w1, h1);
                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(scaledFile));
                    try {
                        // A null decode still leaves scaledFile created but empty, and the preview is
                        // opened anyway. Its result arrives as request 3.
                        if (bitmap != null) {
                            bitmap.compress(BitmapUtils.defaultFormat, 90, out);
                        }
                    } finally {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }

                    // The scaled file is wrapped in an inner intent under "preview_image"; the
                    // preview's answer returns as request 3.
                    Intent intent = new Intent(this, ImagePreviewActivity.class);
                    Intent image = new Intent();
                    image.setData(Uri.fromFile(scaledFile));
                    intent.putExtra("preview_image", image);
                    startActivityForResult(intent, 3);

                    break;

                case 6:
                    int w2 = getIntent().getIntExtra("outputX", 0);
                    int h2 = getIntent().getIntExtra("outputY", 0);

                    File cropFile = new File(outputUri.getPath());

                    dialogHelper.dismissProgress();
                    // Only confirms the crop file has content, throwing otherwise; the caller gets
                    // the unchanged data intent.
                    extractCropResult(data, w2, h2, cropFile);

                    setResult(RESULT_OK, data);
                    finish();

                    break;
                case 7:
                    if (data.getData() == null) {
                        throw new Exception("uriData is null");
                    }
                    // go to contact preview
                    Intent contactIntent = new Intent(this, ContactPreviewActivity.class);
                    contactIntent.setData(data.getData());
                    startActivityForResult(contactIntent, 8);
                    return;
                case 8:
                    // contact preview 결과
                    dialogHelper.dismissProgress();
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                // Unknown request codes finish without setting any result.
                default:
                    finish();
                    return;
            }
        } catch (Exception e) {
            Logger.error(e);
            dialogHelper.dismissProgress();
            NotificationHelper.showConfirmAlertWithCallback(R.string.error_message_for_pick_media, new CancelPickRunnable(this));
        }
    }

    /**
     * Starts the crop with the chosen image as request 0. When no activity handles the crop
     * intent, the image is copied unchanged to the output path and RESULT_OK is set without data.
     * A copy failure propagates to onActivityResult's alert.
     */
    private void help(Uri uri) throws Exception {
        cropIntent.setData(uri);
        try {
            startActivityForResult(cropIntent, 0);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
            dialogHelper.dismissProgress();

            // 크롭 액티비티가 없으면 고른 이미지를 그대로 결과 파일로 복사한다.
            FileUtils.copyFile(new File(uri.getPath()), new File(outputUri.getPath()));

            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window animations are turned off so that the invisible activity does not animate in.
        getWindow().setWindowAnimations(0);
        showTabContent(R.layout.after_processing);

        // The type must be a decimal integer; a null or non-numeric type throws
        // NumberFormatException.
        pickMode = Integer.parseInt(getIntent().getType());

        // Check if external storage is mounted.
        if (!ApplicationHelper.getInstance().isExternalStorageMounted()) {
            finish();
            return;
        }

        // 캐쉬된 객체 정리
        EmoticonManager.getInstance().saveRecent();
        RecentEmoticons.getInstance().saveRecent();
        
        SingletonManager.destroy(EmoticonManager.class);
        BitmapCache.getInstance().evictAll();
        System.gc();

        dispatchPickMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        prepare();
    }
}
