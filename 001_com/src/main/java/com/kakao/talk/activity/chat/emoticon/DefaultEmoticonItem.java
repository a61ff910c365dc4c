/*
 * Represents one owned emoticon pack as a tab. Its lit and dimmed strip icons are fetched from
 * download URLs through the shared image loader. populate fills the shared content area. When the
 * pack is downloaded, the grid shows an EmoticonResourceAdapter over the pack's resources.
 * Otherwise an empty panel shows the pack's title image, title and description, plus a download
 * button wired to DigitalItemClickListener. In the downloaded case the context passed to populate
 * must be a ChatRoomActivity, because it is cast.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.image2.ImageRequest;
import com.kakao.talk.url.UrlFactory;

/**
 * 보유한 이모티콘팩 하나를 나타내는 탭이다.
 */
public final class DefaultEmoticonItem extends EmoticonItem implements EmoticonTab {

	/**
	 * Builds the full URL from a relative path with UrlFactory and queues the request on the
	 * shared loader. The image is cached under the item image directory with resolution handling
	 * turned on.
	 */
	private static void loadIcon(ImageView icon, String urlPath) {
		String url = UrlFactory.buildDownloadUrl(urlPath);
		ImageRequest request = new ImageRequest(icon, url)
		.setDirectory(Constants.ITEM_IMAGE_DIR).enableResolution();
		ImageLoader.getInstance().load(request.build());

	}

	@Override
	public void loadOnIcon(ImageView icon) {
		loadIcon(icon, getIconOnUrl());
	}

	@Override
	public void loadOffIcon(ImageView icon) {
		loadIcon(icon, getIconOffUrl());
	}

	@Override
	public void populate(Context context, ViewGroup parent) {
		// grid view
		GridView gridView = (GridView)parent.findViewById(R.id.itemList);
		View empty = parent.findViewById(R.id.empty);
		View error = parent.findViewById(R.id.error);
		// The error panel is hidden in both branches, and the two branches below switch the empty
		// panel and the grid so that only one of them is visible.
		error.setVisibility(View.GONE);

		if (isDownloadComplete()) {
			empty.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);

			// Spacing and column width are given in base units and converted to pixels by
			// DisplayUtil. A pack grid uses 99-unit columns, against 50 in the placeholder tab's
			// grid.
			gridView.setVerticalSpacing(DisplayUtil.baseToPx(7));
			gridView.setHorizontalSpacing(DisplayUtil.baseToPx(4));

			gridView.setColumnWidth(DisplayUtil.baseToPx(99));
			EmoticonResourceAdapter adapter = new EmoticonResourceAdapter((ChatRoomActivity)context, this);
			gridView.setAdapter(adapter);
        } else {
            empty.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            final ImageView iconBigView = (ImageView) empty.findViewById(R.id.iconBig);
            String urlPath = getTitleImage();
            String url = UrlFactory.buildDownloadUrl(urlPath);
            // Unlike loadIcon, this request passes a null default image for the large title icon.
            ImageRequest request = new ImageRequest(iconBigView, url)
                    .setDirectory(Constants.ITEM_IMAGE_DIR)
                    .setDefaultImage((Drawable) null)
                    .enableResolution();
            ImageLoader.getInstance().load(request.build());
            ((TextView) empty.findViewById(R.id.titleTextView)).setText(getTitle());
            ((TextView) empty.findViewById(R.id.descriptionTextView)).setText(getDescription());
            Button btn = (Button) empty.findViewById(R.id.downloadButton);
            String buttonText = context.getString(R.string.message_for_download_chatroom_item);
            // The pack size is added only in poor-network countries and only when the size is
            // positive. The label then becomes the localized text followed by the formatted size
            // in parentheses.
            if (AppSettings.getInstance().isPoorNetworkCountry() && getPackSize() > 0) {
                String packSizeText = StringUtils.formatFileSize(getPackSize());
                buttonText = String.format(buttonText + " (%s)", packSizeText);
            }
            btn.setText(buttonText);
            btn.setOnClickListener(new DigitalItemClickListener(this, context, this));
        }
	}
}
