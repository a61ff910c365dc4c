/*
 * Keeps the ordered tab list in step with the views of the tab strip: a list tab, then the owned
 * packs from ItemManager, then a shop tab. populate creates or reuses one strip icon per tab, dims
 * it and wires a TabClickListener. activateTab records the selection, redraws the strip, lights
 * the chosen icon and fills the content area from that tab. reset rebuilds everything from
 * ItemManager and selects a tab again. Tabs are cast to EmoticonTab, so each list entry must
 * implement it.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.model.EmoticonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 설치된 보유 이모티콘 탭을 관리한다.
 *
 */
public final class EmoticonTabs {
	public static final String DEFAULT_TAB_NAME = Constants.DEFAULT_EMOTICON_NAME;
	public static final String ALT_TAB_NAME = Constants.ALT_EMOTICON_NAME;

	private Context context;
	/**
	 * 각 탭 선택시 리스트가 표시되는 영역
	 */
	private ViewGroup contentHost;
	/**
	 * idx(0) 첫번째 탭
	 * idx(1~N-2) 개별 이모티콘팩들
	 * idx(N-1) 마지막은 항상 이모티콘상점
	 *
	 */
	private List<EmoticonItem> tabs;
	/**
	 * 상단 탭바 영역(많으면 스크롤)
	 */
	private ViewGroup tabBar;

	private LayoutInflater inflater;

	/**
	 * 마지막으로 탭 뷰를 만든 아이템
	 */
	private EmoticonItem selectedItem;

	/**
	 * 현재 선택된 탭 위치
	 */
	int selectedIndex = -1;

	public EmoticonTabs(Context context, ViewGroup contentHost, ViewGroup tabBar) {
		this.context = context;
		this.contentHost = contentHost;
		this.tabBar = tabBar;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		loadTabs();
	}

	private void loadTabs() {
		List<EmoticonItem> items = new ArrayList<EmoticonItem>();
		items.add(new EmoticonListTab());	// 0
		items.addAll(ItemManager.getInstance().getEmoticonItems()); //1~N-2
		// Taken before the shop tab is appended, so it points at the last owned pack. With no
		// owned packs it is 0, the list tab.
		lastEmoticonIndex = items.size() - 1;
		items.add(new EmoticonShopTab());
		tabs = items;

	}

	/**
	 * 탭 아이콘 뷰를 만들거나 재사용하고, 꺼진 아이콘과 클릭 리스너를 설정한다.
	 */
	private View createTabView(final int idx, View child) {
		View inflated = null;
		TabViewHolder holder = null;

		try {
			if (child == null) {
				inflated =  inflater.inflate(
						R.layout.chat_emoticon_strip_icon, null);

				holder = new TabViewHolder();
				holder.icon = (ImageView) inflated
						.findViewById(R.id.icon);
				holder.label = inflated.findViewById(R.id.label);
				inflated.setTag(holder);
			} else {
				inflated = child;
				holder = (TabViewHolder) child.getTag();
			}
			selectedItem = getItem(idx);
			holder.label.setSelected(false);

			((EmoticonTab) selectedItem).loadOffIcon(holder.icon);
			// Each call replaces the label's listener with one bound to this index and holder.
			holder.label.setOnClickListener(new TabClickListener(this, idx, holder));

		} catch (Exception e) {
			// Failures are rethrown in non-release builds and only logged in release builds.
			if (ServerHosts.nonReleaseBuild) {
				throw new RuntimeException(e);
			} else {
				Logger.error(e);
			}
		}

		return inflated;
	}

	public final void populate() {
		// Tab views are matched to strip children by position. Missing views are inserted at their
		// index, and existing ones are refreshed in place.
		for (int idx = 0; idx < tabs.size(); idx++) {
			View child = tabBar.getChildAt(idx);
			if (child == null) {
				tabBar.addView(createTabView(idx, child), idx);
			} else {
				createTabView(idx, child);
			}
		}
	}

	private int lastEmoticonIndex;

	/**
	 * 지정한 위치의 탭을 선택한다. 탭 뷰가 없으면 새로 만들어 추가한다.
	 *
	 */
	public final void selectTab(int idx) {
		View child = tabBar.getChildAt(idx);
		TabViewHolder fistHolder = null;
		if (child != null) {
			fistHolder = (TabViewHolder) child.getTag();
		}
		Logger.debug("fistHolder:%s", new Object[]{fistHolder});
		// When there is no view at idx yet, one is created and inserted there before activation.
		if (fistHolder == null) {

			tabBar.addView(createTabView(idx, null), idx);
			fistHolder = (TabViewHolder) tabBar.getChildAt(idx).getTag();
		}

		activateTab(idx, fistHolder);
	}

	public final void activateTab(int tabIndex, TabViewHolder holder) {
		EmoticonItem item = getItem(tabIndex);
		if (item == null)
			return;
		selectedIndex = tabIndex;
		// The tab named ALT_TAB_NAME skips redrawing the strip and lighting its icon, but its
		// content is still filled.
		if (!ALT_TAB_NAME.equals(item.getName())) {
			// populate dims every icon first, so afterwards only the chosen tab's icon is lit.
			populate();
			holder.label.setSelected(true);
			((EmoticonTab) item).loadOnIcon(holder.icon);
		}
		((EmoticonTab) item).populate(context, contentHost);
	}

	public final void reset(Integer tabIndex) {
		// release empties the list and sets it to null, so loadTabs must run before populate or
		// selectTab.
		release();
		tabBar.removeAllViews();
		loadTabs();
		populate();
		if (tabIndex != null) {
			selectTab(tabIndex);
		} else {
			selectTab(lastEmoticonIndex);
		}
	}

	/**
	 * An index outside the list returns null instead of throwing. The same holds after release,
	 * while the list is null.
	 */
	public final EmoticonItem getItem(int idx) {
		EmoticonItem item = null;
		try {
			item = tabs.get(idx);
		} catch (Exception e) {
			item = null;
		}
		return item;
	}


	/**
	 * 이모티콘 영역에서 사용한 리소스를 정리한다.
	 *
	 */
	public final void release() {
		for (int idx = 0; idx < tabs.size(); idx++) {
			EmoticonItem item = tabs.get(idx);
		}
		tabs.clear();
		tabs = null;

	}
}
