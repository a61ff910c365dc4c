package com.kakao.talk.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.DateTimeUtils;
import com.kakao.talk.util.ProfileImageLoader;

import java.util.List;

/**
 * Single-choice room list; selectedPosition is null when nothing is selected.
 */
final class RoomSelectAdapter extends ArrayAdapter<ChatRoom> {
	private Integer selectedPosition;

	public RoomSelectAdapter(Context context, List<ChatRoom> list) {
		super(context, 2131230744, list);
	}

	public final Integer getSelectedPosition() {
		return this.selectedPosition;
	}

	public final void setSelectedPosition(Integer paramInteger) {
		this.selectedPosition = paramInteger;
	}

	public final View getView(int position, View convertView, ViewGroup paramViewGroup) {
		View localView;
		RoomSelectViewHolder holder;
		// Inflates and caches the child views once; recycled rows reuse the holder stored in the
		// tag.
		if (convertView == null) {
			localView = ((ViewGroup) ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(2130903140, null)).getChildAt(0);
			// The layout is the create account form's too: the row leaves its ScrollView, which would
			// take the row's touch, and its fields and button have no place here.
			((ViewGroup) localView.getParent()).removeView(localView);
			for (int id : new int[] {2131493081, 2131493082, 2131493089, 2131492867}) {
				localView.findViewById(id).setVisibility(View.GONE);
			}
			holder = new RoomSelectViewHolder();
			holder.checkBox = ((CheckBox) localView.findViewById(R.id.check_box_2));
			holder.thumbnail = ((ImageView) localView.findViewById(R.id.icon_view_2));
			holder.titleText = ((TextView) localView.findViewById(R.id.name_view_2));
			holder.dateText = ((TextView) localView.findViewById(R.id.subtitle_text_2));
			holder.ownerText = ((TextView) localView.findViewById(R.id.owner_text));
			holder.timeText = ((TextView) localView.findViewById(R.id.time_text));
			holder.unreadCountText = ((TextView) localView.findViewById(R.id.unread_count_text));
			localView.setTag(holder);
		} else {
			localView = convertView;
			holder = (RoomSelectViewHolder) localView.getTag();
		}
		ChatRoom room = (ChatRoom) getItem(position);
		String str = room.getName();
		CheckBox checkBox = holder.checkBox;
		boolean flag = false;
		// The checkbox is set on every bind so a recycled row never keeps an old checked state.
		if (this.selectedPosition != null) {
			int i = position;
			if (i == selectedPosition) {
				flag = true;
			}
		}
		checkBox.setChecked(flag);
		// Only group chats show member names; other rows hide the field but keep its space
		// (INVISIBLE).
		if (room.isMultiChat()) {
			String formattedMembers = String.format(getContext().getString(R.string.message_for_receivers),
					new Object[]{room.getMemberList().getSummary()});
			holder.ownerText.setText(formattedMembers);
			holder.ownerText.setVisibility(View.VISIBLE);
			BaseCompatibility.getInstance().setBackground(localView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
		} else {
			holder.ownerText.setVisibility(View.INVISIBLE);
			// Deactivated one-to-one rooms get a fixed background instead of the theme one.
			if (room.isDeactivated()) {
				localView.setBackgroundResource(R.drawable.room_select_local_view_img);
			} else {
				BaseCompatibility.getInstance().setBackground(localView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
			}
		}
		// Color 0 is fully transparent.
		localView.findViewById(R.id.room_select_view).setBackgroundColor(0);
		holder.titleText.setText(str);
		holder.titleText.setTextSize(18.0F);
		holder.dateText.setText(EmoticonManager.getInstance().getTextDefault(room.getTitle()));
		ProfileImageLoader.loadChatRoomThumbnail(holder.thumbnail, room);

		holder.timeText.setText(DateTimeUtils.formatRelativeDate(room.getUnreadCount(), DeviceIdentifier.getDeviceIdentifier().isSpecialCountry()));
		int j = room.getMemberCount();
		// The count text is shown only when getMemberCount() is positive; otherwise it is
		// invisible.
		if (j > 0) {
			holder.unreadCountText.setVisibility(View.VISIBLE);
			holder.unreadCountText.setText(String.valueOf(j));
			return localView;
		}
		holder.unreadCountText.setVisibility(View.INVISIBLE);
		return localView;
	}
}
