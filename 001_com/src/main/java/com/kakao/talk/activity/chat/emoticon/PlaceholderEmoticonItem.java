/*
 * A built-in tab marked as embedded, with the fixed id "0". It draws its strip icons from drawable
 * resources and fills the content area with an EmoticonAdapter in Default mode.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.ItemCategory;

public final class PlaceholderEmoticonItem extends EmoticonItem implements EmoticonTab {
	public PlaceholderEmoticonItem(){

		setId("0");
		setCategory(ItemCategory.EMOTICON.getCode());
		// This name equals EmoticonTabs.DEFAULT_TAB_NAME, since both come from
		// Constants.DEFAULT_EMOTICON_NAME.
		setName(Constants.DEFAULT_EMOTICON_NAME);
		setTitle(Constants.DEFAULT_EMOTICON);
		setTitleImage("");
		setKind(0);
		setVersion("1");
		setEmbedded(true);
		setDescription("");
	}

	@Override
	public void populate(Context context, ViewGroup parent) {
		// grid view
		GridView gridView = (GridView)parent.findViewById(R.id.itemList);
		View empty = parent.findViewById(R.id.empty);
		View error = parent.findViewById(R.id.error);

		// The columns are narrower than in a pack grid (50 base units against 99), and the spacing
		// is wider.
		gridView.setVerticalSpacing(DisplayUtil.baseToPx(23));
		gridView.setHorizontalSpacing(DisplayUtil.baseToPx(17));
		gridView.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
		// Unlike a pack tab, this tab never shows the empty panel, so the download screen does not
		// appear here.
		error.setVisibility(View.GONE);

		gridView.setColumnWidth(DisplayUtil.baseToPx(50));
		// The context must be a ChatRoomActivity, because it is cast here.
		EmoticonAdapter adapter = new EmoticonAdapter((ChatRoomActivity)context,EmoticonMode.Default);
		gridView.setAdapter(adapter);

	}

	@Override
	public void loadOnIcon(ImageView icon) {

		icon.setImageResource(R.drawable.ico_chat_emoticon7);
	}

	@Override
	public void loadOffIcon(ImageView icon) {
		icon.setImageResource(R.drawable.ico_chat_emoticon7_off);
	}
}
