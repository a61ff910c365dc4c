/*
 * Backs the more-function menu list with MoreFunctionItem rows. getView inflates the row layout
 * once per recycled view, applies the theme background and title colour, and caches the three
 * child views in a MoreFunctionViewHolder stored as the view's tag. Each bind then sets
 * visibility, icon, title and badge from the item at that position.
 */
package com.kakao.talk.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.DefaultImageOptions;

import java.util.List;

public final class MoreFunctionAdapter extends BaseAdapter {
	List<MoreFunctionItem> items;
	private Context context;

	public MoreFunctionAdapter(Context context, List<MoreFunctionItem> items) {
		this.context = context;
		this.items = items;
	}

	private MoreFunctionItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MoreFunctionViewHolder holder;
		if (convertView == null) {
			// Theme drawable and colours are applied only when a view is inflated, so a recycled
			// view keeps the theme it was created with.
			convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.more_function_item, null);
			BaseCompatibility.getInstance().setBackground(convertView.findViewById(R.id.more_function_item_wrapper), ThemeManager.getInstance().getDrawable2(ThemeResource.MORE_FUNCTION_ITEM_BG));
			holder = new MoreFunctionViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.more_function_item_title);
			holder.titleView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.MORE_FUNCTION_ITEM_FONT_COLOR));
			holder.iconView = (ImageView) convertView.findViewById(R.id.btn_more_function_item_icon);
			holder.badgeView = (TextView) convertView.findViewById(R.id.more_function_item_badge);
			convertView.setTag(holder);
		} else {
			holder = (MoreFunctionViewHolder) convertView.getTag();
		}

		MoreFunctionItem item = getItemAt(position);
		// Blank-type items hide title, icon and badge so the cell keeps its space but shows
		// nothing.
		if (item.type.compareTo(Constants.TYPE_BLANK) == 0) {
			holder.titleView.setVisibility(View.INVISIBLE);
			holder.iconView.setVisibility(View.INVISIBLE);
			holder.badgeView.setVisibility(View.INVISIBLE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.badgeView.setVisibility(View.VISIBLE);
		}

		// The first row shows the user's own profile image
		if (position == 0) {
			holder.iconView.setBackgroundResource(R.drawable.setting_profile_default);
			DefaultImageOptions.profileImageOptions().loadProfileImage(holder.iconView, AppSettings.getInstance().getLoginId());
		} else {
			// Other rows clear the background to transparent, because a recycled view may still
			// carry the profile placeholder from row 0.
			holder.iconView.setBackgroundResource(android.R.color.transparent);
			holder.iconView.setImageDrawable(item.icon);
		}
		holder.titleView.setText(item.title);

		// This runs after the blank check, so the badge's final visibility depends on showBadge
		// alone, and GONE also frees its space.
		if (items.get(position).showBadge) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}

		return convertView;
	}
}
