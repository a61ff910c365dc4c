/*
 * Shows the images of one album in a grid where up to 10 can be checked, then hands the checked
 * images on. onCreate reads the bucket id and submits a database task; loadImages fills imageItems
 * from MediaStore and showImages binds them to the grid. Each click flips one item's checked flag
 * and keeps checkedCount and the send button's label in step. Images go either to
 * SelectedImagesListActivity with request 110, or through startCrop to a crop screen with request
 * 111. An OK result from either screen becomes this activity's result.
 */
package com.kakao.talk.activity.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.util.IntentFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.FileUtils;
import android.app.Activity;

public class ImageGalleryForMultiSelectionActivity extends BaseActivity implements OnItemClickListener
{
    long bucketId;
    ImageGridAdapter adapter;
    GridView gridView;
    private View bottomBar;
    List<ImageItem> imageItems;
    /**
     * Number of checked items, kept in step with imageItems by onItemClick and capped at 10.
     */
    private int checkedCount;

    public ImageGalleryForMultiSelectionActivity() {
        this.checkedCount = 0;
    }

    // Copies the image into the temp directory and opens the crop screen on the copy
    static void startCrop(final ImageGalleryForMultiSelectionActivity activity, final ImageItem item) {
        // The copy is named after the image id and placed in the app's temp directory; the crop
        // intent gets the copy's uri, not the original path.
        final File file = new File(ApplicationHelper.getTempDir(), String.valueOf(item.getImageId()));
        try {
            FileUtils.copyFile(new File(item.getPath()), new File(file.getPath()));
            // The item now points at the copy, so the path reported after cropping is the copy's.
            item.setPath(file.getPath());
            try {
                // A failure here is only logged; the crop still starts.
                BaseCompatibility.getInstance().setImageAttribute(item.getPath(), "1");
            }
            catch (Exception e) {
                Logger.d(e);
            }
        }
        catch (IOException e) {
            // If the copy fails, no crop screen opens and the item keeps its original path.
            e.printStackTrace();
            return;
        }
        final String[] paths = new String[1];
        paths[0] = item.getPath();
        final Uri uri = Uri.fromFile(FileUtils.getFile(paths));
        // The copy's uri is passed twice to the crop intent; request code 111 makes
        // onActivityResult return all checked images.
        activity.startActivityForResult(IntentFactory.createCropImageIntent(GlobalApplication.getInstance(), uri, 0, 0, uri), 111);
    }

    static void showSelectedImages(final ImageGalleryForMultiSelectionActivity activity, final List<ImageItem> images) {
        for (final ImageItem item : images) {
            // A cached bitmap of an edited path would be stale on the next screen.
            BitmapCache.getInstance().removeBitmap(item.getPath());
        }
        final Intent intent = new Intent(activity, SelectedImagesListActivity.class);
        // The cast requires images to be an ArrayList, which is what getCheckedImages returns.
        intent.putParcelableArrayListExtra("selectedImageList", (ArrayList)images);
        activity.startActivityForResult(intent, 110);
    }

    static void loadImages(final ImageGalleryForMultiSelectionActivity activity) {
        final String[] projection = {"_data", "_id"};
        // Limits the query to the album chosen in GalleryPickerActivity, with the most recently
        // added images first.
        final String selection = "bucket_id='" + activity.bucketId + "'";
        final Cursor cursor = activity.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, "date_added desc ");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    final int dataIndex = cursor.getColumnIndex("_data");
                    final int idIndex = cursor.getColumnIndex("_id");
                    while (cursor.moveToNext()) {
                        final ImageItem item = new ImageItem(cursor.getString(dataIndex), cursor.getLong(idIndex));
                        // Every image starts unchecked, matching the checkedCount of 0 set in the
                        // constructor.
                        item.setChecked(false);
                        activity.imageItems.add(item);
                    }
                }
            }
            finally {
                cursor.close();
            }
        }
    }

    static void showImages(final ImageGalleryForMultiSelectionActivity activity) {
        // The adapter also serves as the grid's scroll listener.
        activity.adapter = new ImageGridAdapter(activity, activity.imageItems, true, true);
        activity.gridView.setAdapter(activity.adapter);
        activity.gridView.setOnScrollListener(activity.adapter);
    }

    final List<ImageItem> getCheckedImages() {
        final ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        for (final ImageItem imageItem : this.imageItems) {
            if (imageItem.isChecked()) {
                list.add(imageItem);
            }
        }
        return list;
    }

    /**
     * The label is the photo title, a space, then the count formatted into
     * inform_image_selections. For example, with 3 checked the format argument is 3 and the button
     * is enabled, while 0 disables it.
     */
    private void updateSelectionButton() {
        final Button button = (Button)this.bottomBar.findViewById(R.id.send);
        if (this.checkedCount > 0) {
            final StringBuilder title = new StringBuilder().append(this.getString(R.string.title_for_chat_room_type_photo)).append(" ");
            final Object[] formatArgs = new Object[1];
            formatArgs[0] = this.checkedCount;
            button.setText(title.append(this.getString(R.string.inform_image_selections, formatArgs)).toString());
            button.setEnabled(true);
        }
        else {
            final StringBuilder title = new StringBuilder().append(this.getString(R.string.title_for_chat_room_type_photo)).append(" ");
            final Object[] formatArgs = new Object[1];
            formatArgs[0] = 0;
            button.setText(title.append(this.getString(R.string.inform_image_selections, formatArgs)).toString());
            button.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than -1 are ignored and the screen stays open.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            // From SelectedImagesListActivity: its data becomes this activity's result unchanged.
            case 110: {
                this.setResult(Activity.RESULT_OK, data);
                this.finish();
                break;
            }
            // From the crop screen: the result lists the items checked right now, including any
            // path changed by startCrop.
            case 111: {
                final List<ImageItem> checkedImages = this.getCheckedImages();
                final Intent result = new Intent();
                result.putParcelableArrayListExtra("selectedImageList", (ArrayList)checkedImages);
                this.setResult(Activity.RESULT_OK, result);
                this.finish();
                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.image_multi_selection);
        this.gridView = (GridView)this.findViewById(R.id.gridview);
        this.gridView.setSelector(17170445);
        this.bottomBar = this.findViewById(R.id.bottom_bar);
        this.imageItems = new ArrayList<ImageItem>();
        // Without the extra, the bucket id is 0.
        this.bucketId = this.getIntent().getLongExtra("bucketID", 0L);
        this.gridView.setOnItemClickListener(this);
        ((Button)this.bottomBar.findViewById(R.id.send)).setOnClickListener(new SendClickListener(this));
        TaskQueue.submitDbTask(new ImageSaveTask(this), new PostSelectionRunnable(this));
        // Run once up front so the button starts disabled with a count of 0.
        this.updateSelectionButton();
    }

    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final ImageItem imageItem = this.imageItems.get(position);
        // The count is adjusted before the limit check. With 10 checked, tapping an unchecked
        // image makes it 11, which is reset to 10, and the click is dropped without checking the
        // image.
        if (imageItem.isChecked()) {
            --this.checkedCount;
        }
        else {
            ++this.checkedCount;
        }
        if (this.checkedCount > 10) {
            this.checkedCount = 10;
            return;
        }
        imageItem.setChecked(!imageItem.isChecked());
        // The tapped view's holder is updated directly rather than redrawing the grid.
        final ImageViewHolder imageViewHolder = (ImageViewHolder)view.getTag();
        if (this.imageItems.get(position).isChecked()) {
            imageViewHolder.checkBox.setChecked(true);
            imageViewHolder.badge.setVisibility(View.VISIBLE);
        }
        else {
            imageViewHolder.checkBox.setChecked(false);
            imageViewHolder.badge.setVisibility(View.GONE);
        }
        this.updateSelectionButton();
    }
}
