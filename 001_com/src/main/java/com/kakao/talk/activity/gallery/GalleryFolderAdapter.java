/*
 * Backs the album list with a list of GalleryFolder objects. Each row shows a folder's name, its
 * image count in parentheses, and a thumbnail that GalleryPickerActivity.loadThumbnail loads from
 * the row's holder. Rows are inflated once and then reused through a FolderViewHolder stored as
 * the view tag. The adapter keeps the caller's list object, so it shows changes to that list on
 * the next redraw.
 */
package com.kakao.talk.activity.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;

import java.util.List;

final class GalleryFolderAdapter extends BaseAdapter {
	final GalleryPickerActivity activity;
	private Context context;
	private LayoutInflater inflater;
	private List<GalleryFolder> folders;

	public GalleryFolderAdapter(GalleryPickerActivity activity, final Context context, final List<GalleryFolder> folders) {
		super();

		this.activity = activity;
		this.context = context;
		this.folders = folders;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return folders.size();
	}

	@Override
	public final Object getItem(final int position) {
		return folders.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The position serves as the id, so an id follows the slot rather than the folder if the
		// list is reordered.
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		// This new holder is kept only when a row is inflated; a recycled row swaps it for the
		// holder in its tag.
		FolderViewHolder viewHolder = new FolderViewHolder();

		if (view != null) {
			viewHolder = (FolderViewHolder)view.getTag();
		}

		else {
			view = inflater.inflate(R.layout.gallery_folder_view, parent, false);

			viewHolder.thumbnail = (ImageView)view.findViewById(R.id.folder_thumbnail);
			viewHolder.nameText = (TextView)view.findViewById(R.id.folder_name);
			viewHolder.countText = (TextView)view.findViewById(R.id.folder_count);

			view.setTag(viewHolder);
		}

		final GalleryFolder folder = folders.get(position);
		// Rows get reused for other folders, so the holder records the current one before
		// loadThumbnail reads it.
		viewHolder.folder = folder;
		viewHolder.nameText.setText(folder.getName());
		// For example, a folder whose count is 12 shows "(12)"; a folder whose count was never set
		// shows "(0)".
		viewHolder.countText.setText("(" + folder.getCount() + ")");

		GalleryPickerActivity.loadThumbnail(viewHolder);
		
		return view;
	}
}
