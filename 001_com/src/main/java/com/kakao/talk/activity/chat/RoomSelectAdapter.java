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

	public final void setSelectedPosition(Integer selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		RoomSelectViewHolder holder;
		// Inflates and caches the child views once; recycled rows reuse the holder stored in the
		// tag.
		if (convertView == null) {
			view = ((ViewGroup) ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(2130903140, null)).getChildAt(0);
			// The layout is the create account form's too: the row leaves its ScrollView, which would
			// take the row's touch, and its fields and button have no place here.
			((ViewGroup) view.getParent()).removeView(view);
			for (int id : new int[] {2131493081, 2131493082, 2131493089, 2131492867}) {
				view.findViewById(id).setVisibility(View.GONE);
			}
			holder = new RoomSelectViewHolder();
			holder.checkBox = ((CheckBox) view.findViewById(R.id.check_box_2));
			holder.thumbnail = ((ImageView) view.findViewById(R.id.icon_view_2));
			holder.titleText = ((TextView) view.findViewById(R.id.name_view_2));
			holder.dateText = ((TextView) view.findViewById(R.id.subtitle_text_2));
			holder.ownerText = ((TextView) view.findViewById(R.id.owner_text));
			holder.timeText = ((TextView) view.findViewById(R.id.time_text));
			holder.unreadCountText = ((TextView) view.findViewById(R.id.unread_count_text));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (RoomSelectViewHolder) view.getTag();
		}
		ChatRoom room = (ChatRoom) getItem(position);
		String name = room.getName();
		CheckBox checkBox = holder.checkBox;
		boolean checked = false;
		// The checkbox is set on every bind so a recycled row never keeps an old checked state.
		if (this.selectedPosition != null) {
			if (position == selectedPosition) {
				checked = true;
			}
		}
		checkBox.setChecked(checked);
		// Only group chats show member names; other rows hide the field but keep its space
		// (INVISIBLE).
		if (room.isMultiChat()) {
			String formattedMembers = String.format(getContext().getString(R.string.message_for_receivers),
					new Object[]{room.getMemberList().getSummary()});
			holder.ownerText.setText(formattedMembers);
			holder.ownerText.setVisibility(View.VISIBLE);
			BaseCompatibility.getInstance().setBackground(view, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
		} else {
			holder.ownerText.setVisibility(View.INVISIBLE);
			// Deactivated one-to-one rooms get a fixed background instead of the theme one.
			if (room.isDeactivated()) {
				view.setBackgroundResource(R.drawable.room_select_local_view_img);
			} else {
				BaseCompatibility.getInstance().setBackground(view, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
			}
		}
		// Color 0 is fully transparent.
		view.findViewById(R.id.room_select_view).setBackgroundColor(0);
		holder.titleText.setText(name);
		holder.titleText.setTextSize(18.0F);
		holder.dateText.setText(EmoticonManager.getInstance().getTextDefault(room.getLastMessage()));
		ProfileImageLoader.loadChatRoomThumbnail(holder.thumbnail, room);

		holder.timeText.setText(DateTimeUtils.formatRelativeDate(room.getLastUpdatedAt(), DeviceIdentifier.getDeviceIdentifier().isSpecialCountry()));
		int unreadCount = room.getUnreadCount();
		// The count text is shown only when getUnreadCount() is positive; otherwise it is
		// invisible.
		if (unreadCount > 0) {
			holder.unreadCountText.setVisibility(View.VISIBLE);
			holder.unreadCountText.setText(String.valueOf(unreadCount));
			return view;
		}
		holder.unreadCountText.setVisibility(View.INVISIBLE);
		return view;
	}
}
