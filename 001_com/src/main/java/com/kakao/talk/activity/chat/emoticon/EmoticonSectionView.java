/*
 * Hosts the emoticon panel: a horizontally scrolling tab strip above a content area. The layout
 * and its EmoticonTabs are built lazily, either on the first showTab or when toggleVisibility
 * makes the view visible. release drops them, so the next such call builds them again.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.kakao.talk.R;

public class EmoticonSectionView extends LinearLayout {
	/**
	 * 상단 탭바 영역(많으면 스크롤)
	 */
	private ViewGroup tabBar;
	private HorizontalScrollView tabScroll;
	/**
	 * 컨텐츠 영역
	 */
	private ViewGroup contentHost;
	private EmoticonTabs tabs;

	private View rootView;

	public EmoticonSectionView(Context context) {
		super(context);
	}


	public EmoticonSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void inflateViews() {
		LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the layout's children directly to it.
		rootView = inflater.inflate(R.layout.view_emoticon_section, this);

		contentHost = (ViewGroup) findViewById(R.id.contentHost);
		tabBar = (ViewGroup)rootView.findViewById(R.id.tabBar);
		tabScroll = (HorizontalScrollView)rootView.findViewById(R.id.tabScroll);

		tabs = new EmoticonTabs(getContext(), contentHost, tabBar);
		tabs.populate();

		// Index 1 is the first owned pack, or the shop tab when no pack is owned.
		tabs.selectTab(1);
	}

	/**
	 * 이모티콘 영역에서 사용한 리소스를 정리한다.
	 *
	 */
	public final void release() {
		removeAllViewsInLayout();
		rootView = null;

		if (tabs != null) {
			tabs.release();
		}
		tabBar = null;
		contentHost = null;
		tabScroll = null;
	}

	public final void showTab(Integer tabIndex){
		if (rootView == null) {
			inflateViews();
		}
		// reset reloads the tabs and selects tabIndex, or the last owned pack when tabIndex is
		// null. The strip is then scrolled to its right end.
		tabs.reset(tabIndex);
		tabScroll.fullScroll(View.FOCUS_RIGHT);
	}

	/**
	 * 이모티콘 영역 toggle 제어
	 * @return 현재 상태 true:visible, false: gone
	 */
	public final boolean toggleVisibility() {
		if (this.getVisibility() == View.GONE) {
			if (rootView == null) {
				inflateViews();
			}
			this.setVisibility(View.VISIBLE);

			return true;
		} else {
			this.setVisibility(View.GONE);

			return false;
		}
	}
}
