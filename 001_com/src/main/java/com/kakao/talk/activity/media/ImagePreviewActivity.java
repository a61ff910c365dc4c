/*
 * Shows the image from the Intent stored in the "preview_image" extra, with confirm and cancel
 * buttons handled by separate listeners.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;

public class ImagePreviewActivity extends BaseActivity {
    Intent previewIntent;
    private ImageView previewView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_media_preview);
        this.previewView = (ImageView) findViewById(R.id.preview_img);
        Button button = (Button) findViewById(R.id.preview_confirm);
        ((Button) findViewById(R.id.preview_cancel)).setOnClickListener(new ImagePreviewCancelListener(this));
        button.setOnClickListener(new ImagePreviewOkListener(this));
        // The launch intent goes through onNewIntent, so first launch and reuse share the same
        // loading path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.previewIntent = (Intent) intent.getParcelableExtra("preview_image");
        // The extra must be an Intent whose data URI has a file path; BitmapFactory decodes that
        // path straight into the view.
        this.previewView.setImageBitmap(BitmapFactory.decodeFile(this.previewIntent.getData().getPath()));
    }
}
