/*
 * Grid of image thumbnails for a JSONArray that TempObjectStore holds under the
 * ImageGalleryFragmentActivity key, with 4 or 6 base columns depending on the screen size class
 * and two more when getOrientation returns 2. onCreate reads the array, category, caption and
 * referer from the intent, sizes the grid, and picks the item-click listener from the referer. The
 * static loadThumbnail fills one grid cell, showing a progress animation while an image that is
 * not yet cached loads. Both onCreate and configuration changes recompute the column count.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.plusfriend.TempObjectStore;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.ProfileImageLoader;

import org.json.JSONArray;
import org.apache.commons.lang3.StringUtils;
import android.view.View;

public class ImageGridViewActivity extends BaseActivity {
    long categoryId;
    private String caption;
    private int baseColumns;
    int numColumns;
    JSONArray items;
    LayoutInflater inflater;
    private GridView gridView;
    private String referer;

    /**
     * The image is cleared first so a bitmap from earlier does not show during loading. The
     * progress view is shown only when FileCache has no copy of url, and a failed load falls back
     * to image_noimage_thumb.
     */
    public static void loadThumbnail(ViewGroup viewGroup, ImageView imageView, ImageView progressView, String url, String category) {
        imageView.setImageBitmap(null);
        AnimationDrawable animationDrawable = (AnimationDrawable) progressView.getDrawable();
        if (!FileCache.exists(url, category)) {
            progressView.setVisibility(View.VISIBLE);
            // The animation start is posted to the application handler rather than called
            // directly.
            GlobalApplication.getInstance2().getHandler().post(new AnimationStartRunnable(animationDrawable));
        }
        ProfileImageLoader.loadImageWithErrorResource(imageView, false, url, category, new ImageLoadHandler(viewGroup, progressView, animationDrawable), R.drawable.image_noimage_thumb);
    }

    public ImageGridViewActivity() {
        this.baseColumns = 4;
    }

    private void updateColumns() {
        // When getOrientation returns 2, two columns are added: 4 becomes 6, or 6 becomes 8.
        if (DisplayUtil.getOrientation() == 2) {
            this.numColumns = this.baseColumns + 2;
        } else {
            this.numColumns = this.baseColumns;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateColumns();
        // The columns are recomputed here, so the grid follows rotation without being rebuilt.
        this.gridView.setNumColumns(this.numColumns);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_grid);
        getWindow().getDecorView().setBackgroundResource(17170444);
        Intent intent = getIntent();
        this.items = (JSONArray) TempObjectStore.getInstance().takeObject(ImageGalleryFragmentActivity.class, intent.getStringExtra("globalKeyPhotoJsonArray"));
        String stringExtra = intent.getStringExtra("category");
        // With nothing stored under the key, there is nothing to show and the activity finishes.
        if (this.items == null) {
            finish();
            return;
        }
        this.categoryId = 0;
        if (stringExtra != null) {
            // The category extra must be a decimal number; any other text throws
            // NumberFormatException from Long.valueOf.
            this.categoryId = Long.valueOf(stringExtra).longValue();
        }
        this.caption = intent.getStringExtra("caption");
        this.referer = intent.getStringExtra("referer");
        this.inflater = (LayoutInflater) getSystemService("layout_inflater");
        this.gridView = (GridView) findViewById(R.id.grid_view);
        DeviceIdentifier.getInstance();
        // Screen size classes above 2 start from 6 columns, all others from 4; updateColumns then
        // adds the landscape columns.
        if (DeviceIdentifier.getScreenSizeClass() > 2) {
            this.baseColumns = 6;
        } else {
            this.baseColumns = 4;
        }
        this.numColumns = this.baseColumns;
        updateColumns();
        this.gridView.setNumColumns(this.numColumns);
        this.gridView.setAdapter(new ImageGridAdapter(this));
        Logger.info("title:" + this.caption);
        if (this.caption != null) {
            setTitleText(this.caption);
        }
        // Only a referer equal to ChatRoomMediaGalleryActivity's simple name gets
        // GridItemOpenListener; blank or other referers get the category listener.
        if (StringUtils.isBlank(this.referer) || !this.referer.contentEquals(ChatRoomMediaGalleryActivity.class.getSimpleName())) {
            this.gridView.setOnItemClickListener(new GridItemCategoryListener(this));
        } else {
            this.gridView.setOnItemClickListener(new GridItemOpenListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the store for the shared ImageGalleryFragmentActivity key, not one of its own.
        TempObjectStore.getInstance().clearClass(ImageGalleryFragmentActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady();
    }
}
