/*
 * Notice row variant with its own view type; it reuses NoticeChatItem's binding, then hides the
 * count text and drops the container's minimum width.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

public final class CompactItem extends NoticeChatItem {

	public CompactItem(ChatRoom room, ChatLog log) {
		super(room, log);
	}
	
	@Override
	public final int getViewType() {
		return 19;
	}
	
	/* (non-Javadoc)
	 * @see com.kakao.talk.activity.chat.item.NoticeChatItem#getView(android.app.Activity, android.view.View)
	 */
	@Override
	public final View getView(Activity activity, View convertView) {
		convertView = super.getView(activity, convertView);
		// The cast relies on the parent's getView having tagged the view with an ItemViewHolder.
		ItemViewHolder holder = (ItemViewHolder)convertView.getTag();
		holder.countText.setVisibility(View.GONE);
		holder.container.setMinimumWidth(0);
		return convertView;
	}

}
