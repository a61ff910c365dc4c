/*
 * Binds GameInfo entries to game center rows. New rows are inflated by ArrayAdapter, their child
 * views are cached in a ViewHolder kept as the row's tag, and recycled rows reuse that holder.
 * Each bind sets the icon through the game icon loader, a 1-based rank, the title, an optional
 * badge, the subtitle and an installed mark.
 */
package com.kakao.talk.activity.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.imageloader.ImageLoader;
import com.kakao.talk.util.DefaultImageOptions;

/**
 * 게임 센터 목록 어댑터
 */
final class GameListAdapter extends ArrayAdapter<GameInfo> {

	final ImageLoader imageLoader;

	public GameListAdapter(final Context context) {
		// Passing R.id.title lets ArrayAdapter inflate the row and fill that TextView with the
		// item's toString; getView then overwrites it with the real title.
		super(context, R.layout.game_list_item, R.id.title);
		imageLoader = DefaultImageOptions.gameIconOptions();
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// The theme text colour and row background are applied only when a row is first inflated;
		// recycled rows keep them.
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
			holder = new ViewHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.game_icon);
			holder.index = (TextView)convertView.findViewById(R.id.index);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.title.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
			holder.badge = (ImageView)convertView.findViewById(R.id.badge);
			holder.subtitle = (TextView)convertView.findViewById(R.id.subtitle);
			holder.installedMark = (TextView)convertView.findViewById(R.id.installed_mark);
			convertView.setTag(holder);

			BaseCompatibility.getInstance().setBackground(convertView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		final GameInfo item = getItem(position);
		imageLoader.load(holder.icon, item.getIconUrl());
		// Positions are 0-based, so the first row shows "1".
		holder.index.setText(String.valueOf(position + 1));
		holder.title.setText(item.getTitle());
		if (item.getBadge() != null) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setImageResource(item.getBadge().iconRes);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		holder.subtitle.setText(item.getSubtitle());
		// The check builds a scheme + "://" view intent and asks whether any app resolves it; it
		// runs on every bind, so the mark follows installs without a reload.
		holder.installedMark.setVisibility(GameAppUtils.isSchemeInstalled(item.getScheme()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
