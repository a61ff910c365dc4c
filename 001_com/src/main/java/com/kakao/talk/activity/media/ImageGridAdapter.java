/*
 * Builds the square cells of the image grid from the activity's JSON items. Each cell is sized
 * from the screen width and column count. Video items get a fixed placeholder image, while other
 * items load a thumbnail through the activity together with the cell's progress view.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageGridAdapter extends BaseAdapter {
	final ImageGridViewActivity activity;

	public ImageGridAdapter(ImageGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null item array is shown as an empty grid.
		return this.activity.items == null ? 0 : this.activity.items.length();
	}

	@Override
	public final Object getItem(int position) {
		try {
			return this.activity.items.getJSONObject(position);
		} catch (JSONException e) {
			Logger.error(e);
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JSONObject object = (JSONObject) getItem(position);
		ViewGroup container = null;
		try {
			// With integer division, a 1080-pixel screen and 3 columns give 1080 / 3 - 8 = 352
			// pixels for each side of the cell.
			final int desiredWidth = DisplayUtil.getScreenWidth() / this.activity.numColumns - 8;
			// A new cell is inflated on every call, and convertView is not used.
			container = (ViewGroup) this.activity.inflater.inflate(R.layout.imagegridview_item, parent, false);
			ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
			layoutParams.width = desiredWidth;
			layoutParams.height = desiredWidth;
			container.setBackgroundResource(android.R.color.white);
			ImageView imageView = (ImageView) container.findViewById(R.id.imageView);
			ImageView progressView = (ImageView) container.findViewById(R.id.pbBusy);
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			imageView.setAdjustViewBounds(true);
			// An item with no message type is treated like a photo and gets a thumbnail.
			if (object.has(Constants.MESSAGE_TYPE) && object.getInt(Constants.MESSAGE_TYPE) == MessageType.Video.getValue()) {
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setImageResource(R.drawable.bubble_video_thumb_l_unload);
			} else {
				imageView.setScaleType(ScaleType.FIT_XY);
				// An item without a thumbnail URL throws here, leaving the cell white and empty.
				String thumbnailUrl = object.getString(Constants.THUMBNAIL_URL);
				String categoryId = String.valueOf(this.activity.categoryId);
				// Items without width or height fail here and are logged below.
				object.getInt(Constants.WIDTH);
				object.getInt(Constants.HEIGHT);
				ImageGridViewActivity.loadThumbnail(container, imageView, progressView, thumbnailUrl, categoryId);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		// If anything fails, the partly built cell is returned, or null when the failure came
		// before inflation finished.
		return container;
	}

}
