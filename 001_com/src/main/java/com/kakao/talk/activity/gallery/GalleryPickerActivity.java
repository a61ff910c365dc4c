/*
 * Lists the device's image albums and opens the multi-selection grid for the album the user taps.
 * loadAlbums fills albums from MediaStore, and showAlbums binds them to the list through
 * GalleryFolderAdapter; onCreate creates albums before it submits the database task. The chosen
 * bucket id goes to ImageGalleryForMultiSelectionActivity, and a result code of -1 from that
 * screen is passed back to this activity's caller before finishing.
 */
package com.kakao.talk.activity.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseListActivity;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.util.ProfileImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryPickerActivity extends BaseListActivity implements OnItemClickListener
{
    List<GalleryFolder> albums;
    GalleryFolderAdapter adapter;

    // One folder per image bucket, with its image count and newest image as cover
    static void loadAlbums(final GalleryPickerActivity activity) {
        // DISTINCT in the first projection column makes the query return one row per album-name
        // and bucket-id pair, sorted by name.
        final String[] projection = {"DISTINCT bucket_display_name", "bucket_id"};
        final Cursor cursor = activity.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "bucket_display_name ASC");
        if (cursor == null) {
            return;
        }
        try {
            // With no images, no albums are added and albums stays empty.
            if (cursor.getCount() <= 0) {
                return;
            }
            final int nameIndex = cursor.getColumnIndex("bucket_display_name");
            final int idIndex = cursor.getColumnIndex("bucket_id");
            final String[] imageProjection = new String[]{"bucket_id", "_data", "_id"};
            while (cursor.moveToNext()) {
                final GalleryFolder folder = new GalleryFolder(activity, cursor.getString(nameIndex), cursor.getLong(idIndex));
                // Sorted by date_modified descending, so moveToFirst below lands on the most
                // recently modified image.
                final String[] selectionArgs = new String[]{String.valueOf(cursor.getString(idIndex))};
                final Cursor imageCursor = activity.getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, "bucket_id=?", selectionArgs,
                        "date_modified DESC");
                try {
                    // A null image cursor counts as zero images and leaves the path and date
                    // unset.
                    folder.setCount(imageCursor == null ? 0 : imageCursor.getCount());
                    if (imageCursor != null && imageCursor.getCount() > 0) {
                        final int dataIndex = imageCursor.getColumnIndex("_data");
                        final int imageIdIndex = imageCursor.getColumnIndex("_id");
                        imageCursor.moveToFirst();
                        folder.setPath(imageCursor.getString(dataIndex));
                        // setDate receives the image's _id, which loadThumbnail later passes to
                        // ProfileImageLoader along with the path.
                        folder.setDate(imageCursor.getLong(imageIdIndex));
                    }
                }
                finally {
                    // Each image cursor is closed before the next album is read, even when reading
                    // it throws.
                    if (imageCursor != null) {
                        imageCursor.close();
                    }
                }
                activity.albums.add(folder);
            }
        }
        finally {
            cursor.close();
        }
    }

    static void loadThumbnail(final FolderViewHolder holder) {
        ProfileImageLoader.loadThumbnail(holder.thumbnail, holder.folder.path, holder.folder.date, true);
    }

    static void showAlbums(final GalleryPickerActivity activity) {
        // A new adapter is built on each call from the current albums list.
        activity.adapter = new GalleryFolderAdapter(activity, activity, activity.albums);
        activity.getListView().setAdapter(activity.adapter);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.gallery_picker);
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.useWhiteBackground()) {
            this.findViewById(R.id.root_layout).setBackgroundColor(this.getResources().getColor(R.color.white));
        }
        this.albums = new ArrayList<GalleryFolder>();
        this.getListView().setOnItemClickListener(this);
        TaskQueue.submitDbTask(new ImageCopyTask(this), new GalleryReloadRunnable(this));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than -1 leaves this screen open; otherwise the child's data is
        // handed to this activity's caller unchanged, whatever the request code.
        if (resultCode != -1) {
            return;
        }
        this.setResult(resultCode, data);
        this.finish();
    }

    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final Intent intent = new Intent(this, ImageGalleryForMultiSelectionActivity.class);
        // The bucket id travels under the key bucketID, which the grid screen reads with a default
        // of 0.
        intent.putExtra("bucketID", ((GalleryFolder)((GalleryFolderAdapter)adapterView.getAdapter()).getItem(position)).getId());
        // Request code 110; onActivityResult here looks only at the result code.
        this.startActivityForResult(intent, 110);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
