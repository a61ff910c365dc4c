/*
 * Grid adapter over a list of ImageItem. Each cell shows the image, a checkbox that can be hidden,
 * and a badge that is visible only when the item is checked. The adapter also tracks scroll state.
 * While the grid is flung or dragged, cells load through ProfileImageLoader's default-resource
 * path. When scrolling stops, the grid is redrawn so that visible cells load thumbnails. This
 * switch happens only if the adapter is also set as the grid's scroll listener.
 */
package com.kakao.talk.activity.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.util.ProfileImageLoader;

import java.util.List;

final class ImageGridAdapter extends BaseAdapter implements OnScrollListener {
	private Context context;
	private LayoutInflater inflater;
	private List<ImageItem> images;

	/**
	 * Whether cells show their checkbox; hideCheckBoxes can turn this off after construction.
	 */
	private boolean showCheckBoxes = true;
	/**
	 * Passed unchanged as the last argument of ProfileImageLoader.loadThumbnail.
	 */
	private boolean showThumbnail = true;

	/**
	 * True while the grid is dragged or flung; only onScrollStateChanged changes it.
	 */
	private boolean scrolling = false;

	public ImageGridAdapter(final Context context, final List<ImageItem> images,
		                    final boolean showCheckBoxes, final boolean showThumbnail) {
		this.context = context;
		this.images = images;
		this.showCheckBoxes = showCheckBoxes;
		this.showThumbnail = showThumbnail;

		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Affects only cells drawn after the call; cells already on screen keep their checkbox until
	 * they are redrawn.
	 */
	public final void hideCheckBoxes() {
		showCheckBoxes = false;
	}

	@Override
	public final int getCount() {
		return images.size();
	}

	@Override
	public final Object getItem(final int position) {
		return images.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The position serves as the id, so an id follows the slot rather than the image.
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		final ImageItem item = images.get(position);
		ImageViewHolder viewHolder = new ImageViewHolder();

		// A recycled cell reuses the holder stored in its tag instead of the new one built above.
		if (view != null) {
			viewHolder = (ImageViewHolder)view.getTag();

			// Reset the recycled view's image.
			viewHolder.image.setImageResource(R.drawable.gallery_thumbnail_default);
		} else {
			view = inflater.inflate(R.layout.gallery_image, parent, false);

			viewHolder.image = (ImageView)view.findViewById(R.id.gImage);
			viewHolder.checkBox = (CheckBox)view.findViewById(R.id.gCheckBox);
			viewHolder.badge = (ImageView)view.findViewById(R.id.badge);

			view.setTag(viewHolder);
		}

		// Change the display of this row based on whether to show checkBoxes.
		if (showCheckBoxes) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}

		// The holder records the item it now shows, because a recycled cell may last have shown a
		// different image.
		viewHolder.item = item;

		// Set chksBoxes to the correct state.
		if (images.get(position).isChecked()) {
			viewHolder.checkBox.setChecked(true);
			viewHolder.badge.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setChecked(false);
			viewHolder.badge.setVisibility(View.GONE);
		}

		// Defer thumbnail loading while the grid is scrolling.
		if (scrolling) {
			ProfileImageLoader.loadImageWithDefaultResource(viewHolder.image, viewHolder.item.getPath());
		} else {
			ProfileImageLoader.loadThumbnail(viewHolder.image, viewHolder.item.getPath(),
				                             viewHolder.item.getImageId(), showThumbnail);
		}

		return view;
	}

	@Override
	public final void onScroll(final AbsListView parent, final int firstVisibleItem, final int visibleItemCount, 
		                       final int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// Redraw with thumbnails once scrolling stops.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			// Redrawing makes getView run again for the visible cells with scrolling false, so
			// they take the thumbnail branch.
			notifyDataSetChanged();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		// Any other scroll state leaves the flag unchanged.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
		}
	}
}
