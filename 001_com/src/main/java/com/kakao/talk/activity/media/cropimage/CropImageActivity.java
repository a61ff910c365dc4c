/*
 * Crops a picture in a view built in code. onCreate reads the extras, decodes a reduced bitmap,
 * takes its EXIF rotation, and after layout fits the image and starts face detection on a new
 * thread. The bitmap stays unrotated; rotation is applied at display in fitImage and again at save
 * in saveCrop. CropImageView sets selectedHighlight when a box is tapped, and saveCrop uses it, or
 * the first box, clamped to the bitmap. It cuts and rotates that part, scales it if asked, writes
 * a JPEG and finishes with RESULT_OK.
 */
package com.kakao.talk.activity.media.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.droid4you.util.cropimage.h;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.util.NotificationHelper;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picture (IntentFactory.createCropImageIntent): the data URI is the picture, the
 * EXTRA_OUTPUT URI receives the JPEG of the chosen part, scaled to outputX x outputY when given.
 * Faces found in the picture get their own crop boxes, else one box covers the picture.
 */
public class CropImageActivity extends BaseActivity {
    CropImageView cropView;
    /** The picture to crop, unrotated. */
    Bitmap imageView;
    /** Clockwise rotation of the picture from its EXIF data: 0, 90, 180 or 270. */
    int rotation;
    /**
     * Each int extra reads 0 when absent. For outputX and outputY, 0 means no scaling in saveCrop.
     */
    int aspectX;
    int aspectY;
    int outputX;
    int outputY;
    boolean scale;
    boolean circleCrop;
    boolean noFaceDetection;
    boolean multiFace;
    /**
     * Set by CropImageView on a tap; null until then, and saveCrop falls back to the first
     * highlight.
     */
    h selectedHighlight;
    private Uri outputUri;
    private boolean returnData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras every option keeps its field default: scale is then false, and there is
        // no output URI.
        if (extras != null) {
            this.aspectX = extras.getInt("aspectX");
            this.aspectY = extras.getInt("aspectY");
            this.outputX = extras.getInt("outputX");
            this.outputY = extras.getInt("outputY");
            this.scale = extras.getBoolean("scale", true);
            this.circleCrop = extras.getBoolean("circleCrop");
            this.noFaceDetection = extras.getBoolean("noFaceDetection");
            this.returnData = extras.getBoolean("return-data");
            this.outputUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
        }
        // A null URI, an unreadable stream or a failed decode all end here with an alert and no
        // result.
        this.imageView = loadBitmap(intent.getData());
        if (this.imageView == null) {
            NotificationHelper.showAlert(R.string.error_message_for_not_exist_image);
            finish();
            return;
        }
        this.rotation = readRotation(intent.getData());

        FrameLayout root = new FrameLayout(this);
        this.cropView = new CropImageView(this);
        this.cropView.setImageBitmap(this.imageView);
        root.addView(this.cropView, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(this);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button save = new Button(this);
        save.setText(R.string.label_for_save);
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveCrop();
            }
        });
        buttons.addView(cancel);
        buttons.addView(save);
        root.addView(buttons, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);
        // The view has its size only after the layout pass.
        this.cropView.post(new Runnable() {
            public void run() {
                fitImage();
                new Thread(new FaceDetectionState(CropImageActivity.this)).start();
            }
        });
    }

    /** Decodes the picture at most about 1024 px on its long side. */
    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass reads only the picture's size and decodes no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles until the long side fits: for 4000×3000, 4000 → 2000 → 1000, so sample 4
            // gives 1000×750.
            while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is false again for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Logger.warn(e);
            return null;
        }
    }

    private static int readRotation(Uri uri) {
        // EXIF is read only from file paths; content URIs and other schemes get 0.
        if (uri == null || !"file".equals(uri.getScheme())) {
            return 0;
        }
        try {
            switch (new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, flipped and transposed orientations all give 0.
                default:
                    return 0;
            }
        } catch (Exception e) {
            Logger.warn(e);
            return 0;
        }
    }

    /** Rotates the picture and fits it into the view, centered. */
    private void fitImage() {
        // The floor of 1 keeps the scale math off a zero size if layout has not sized the view.
        int viewWidth = Math.max(this.cropView.getWidth(), 1);
        int viewHeight = Math.max(this.cropView.getHeight(), 1);
        Matrix matrix = new Matrix();
        matrix.postRotate(this.rotation);
        RectF bounds = new RectF(0, 0, this.imageView.getWidth(), this.imageView.getHeight());
        // Rotating about the origin moves the box: 800×600 at 90° maps to left -600, top 0, right
        // 0, bottom 800. The translate moves it back to 0,0.
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        // Keeps the aspect ratio: a 1080×1600 view and 600×800 bounds give min(1.8, 2.0) = 1.8.
        // The image is then 1080×1440, centered with a 0, 80 offset.
        float fit = Math.min(viewWidth / bounds.width(), viewHeight / bounds.height());
        matrix.postScale(fit, fit);
        matrix.postTranslate((viewWidth - bounds.width() * fit) / 2, (viewHeight - bounds.height() * fit) / 2);
        this.cropView.setImageMatrix(matrix);
    }

    /** Writes the selected part, rotated and scaled, to the output URI. */
    final void saveCrop() {
        if (this.selectedHighlight == null && !this.cropView.highlights.isEmpty()) {
            this.selectedHighlight = this.cropView.highlights.get(0);
        }
        if (this.selectedHighlight == null) {
            return;
        }
        RectF crop = this.selectedHighlight.g;
        // Clamped to the bitmap: a box from -5 to 1200 on a 1000-px-wide bitmap becomes 0 to 1000.
        Rect r = new Rect(Math.max(0, (int) crop.left), Math.max(0, (int) crop.top),
                Math.min(this.imageView.getWidth(), (int) crop.right), Math.min(this.imageView.getHeight(), (int) crop.bottom));
        // An empty box after clamping saves nothing, and the activity stays open.
        if (r.width() <= 0 || r.height() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(this.rotation);
        // The matrix turns the cut part upright, so the output follows the EXIF rotation even
        // though the bitmap does not.
        Bitmap cropped = Bitmap.createBitmap(this.imageView, r.left, r.top, r.width(), r.height(), matrix, true);
        // Scales to exactly outputX × outputY, so the output ratio follows those extras and not
        // the box.
        if (this.scale && this.outputX > 0 && this.outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, this.outputX, this.outputY, true);
        }
        Intent result = new Intent();
        // Without an output URI nothing is written, and the result is still RESULT_OK.
        if (this.outputUri != null) {
            try {
                OutputStream out = getContentResolver().openOutputStream(this.outputUri);
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (Exception e) {
                Logger.warn(e);
                NotificationHelper.showAlert(R.string.error_message_for_image_save);
                // After a failed write the activity stays open and sets no result.
                return;
            }
        }
        // The result names no picture (the crop is at the output URI): PickMediaActivity deletes the
        // file a result names, and the picture cropped may be the user's own from the album.
        if (this.returnData) {
            // The whole cropped bitmap travels in the intent.
            result.putExtra("data", cropped);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
