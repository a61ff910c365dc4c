/*
 * Lets EmoticonTabs handle every tab the same way: fill the content area, and draw the tab icon
 * either lit or dimmed.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public interface EmoticonTab {
	void populate(Context context, ViewGroup parent);
	void loadOnIcon(ImageView icon);
	void loadOffIcon(ImageView icon);
}
