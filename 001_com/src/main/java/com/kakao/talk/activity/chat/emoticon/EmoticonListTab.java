/*
 * Keyboard tab for recent emoticons, identified by a fixed name, an empty id and a set order of
 * -1. populate draws it into the given container. populate also stores the context, the inflater
 * and at most 20 cached resources in package fields, and EmoticonPagerAdapter reads those fields
 * when it builds pages. So populate must run before that adapter draws anything.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.EmoticonResourceCache;
import com.kakao.talk.appmanager.RecentEmoticons;

import java.util.List;

public final class EmoticonListTab extends EmoticonItem implements EmoticonTab {
	private ListView listView;
	private BaseAdapter adapter;
	Context context;
	LayoutInflater inflater;
	List<EmoticonItemResource> items;

	/**
	 * A set order of -1, against the shop tab's 999.
	 */
	public EmoticonListTab() {
		setName(Constants.TAB_RECENT_NAME);
		setId("");
		setSetOrder(-1);
	}

	@Override
	public final void loadOffIcon(ImageView imageView) {
		imageView.setImageResource(R.drawable.emoticon_list_tab_image_view_img);
	}

	@Override
	public final void loadOnIcon(ImageView imageView) {
		imageView.setImageResource(R.drawable.emoticon_list_tab_image_view_img_2);
	}

	@Override
	public final void populate(Context context, ViewGroup container) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final GridView gridView = (GridView)container.findViewById(R.id.keyboard_grid_emoticon);
		final View emptyResult = container.findViewById(R.id.keyboard_search_empty_result);
		final View loading = container.findViewById(R.id.keyboard_loading_progress);
		// Start from a loading state: the grid and the empty-result view are hidden, and the
		// progress indicator is shown.
		gridView.setVisibility(View.GONE);
		emptyResult.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);

		final List recentList = RecentEmoticons.getInstance().getRecentList();
		final EmoticonResourceCache resourceCache = EmoticonResourceCache.getInstance();
		// The recent list is resolved to cached resources. The size check below dereferences the
		// result, so getResourcesFor must return a list.
		items = resourceCache.getResourcesFor(recentList);

		// Keep at most 20 entries; for example, 35 resources become the first 20. subList returns
		// a view over the cache's list, not a separate copy.
		if (items.size() > 20) {
			items = (List<EmoticonItemResource>)items.subList(0, 20);
		}

		// The list from RecentEmoticons is emptied only after getResourcesFor has already used it.
		if (recentList != null) {
			recentList.clear();
		}

		// The recent list view is shown if EmoticonManager has any recent emoticons or the cache
		// gave back any resources. Otherwise only the description view is made visible.
		if (EmoticonManager.getInstance().getRecentEmoticons().size() > 0 || items.size() > 0) {
			container.findViewById(R.id.keyboard_description).setVisibility(View.GONE);
			listView = (ListView)container.findViewById(R.id.keyboard_list_recently);
			// The adapter reads this tab's inflater, context and items, so all three are set above
			// before it is created.
			adapter = new EmoticonPagerAdapter(this);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		} else {
			container.findViewById(R.id.keyboard_description).setVisibility(View.VISIBLE);

		}
	}
}
