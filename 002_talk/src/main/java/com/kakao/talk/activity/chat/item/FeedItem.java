/*
 * Renders a chat feed event, either an invitation or a member leaving, as one line of notice text.
 * getView inflates item_feed or reuses the tagged holder, then sets the text from buildFeedText.
 * buildFeedText parses the log message as JSON, branches on feedType, and prefers room member
 * nicknames over the ones carried in the JSON.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.ListTextFormatter;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.chatlog.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ContactStore;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.view.ChatItemView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedItem extends ChatItemView {
	public FeedItem(ChatRoom room, ChatLog log) {
		super(room, log);
	}
	
	@Override
	public final int getViewType() {
		// A recycled view whose tag is not a FeedItemViewHolder throws ClassCastException here.
		return 1;
	}

	@Override
	public final View getView(Activity activity, View convertView) {
		FeedItemViewHolder holder;
		// A null view, or one with no tag, gets a fresh layout and holder; any other view is
		// reused as is.
		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_feed, null);
			holder = new FeedItemViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.notice);
			convertView.setTag(holder);
		} else {
			holder = (FeedItemViewHolder)convertView.getTag();
		}
		holder.textView.setText(buildFeedText());
		return convertView;
	}

	public final String buildFeedText() {
		// Without both a room and a log there are no names to resolve, so the result is null.
		if (chatRoom == null || chatLog == null) {
			return null;
		}

		String noticeString = null;

		try {
			String message = chatLog.getMessage();
			JSONObject json = new JSONObject(message);
			int feedType = json.getInt("feedType");
			switch (feedType) {
			case 1:
				JSONObject inviterJson = json.getJSONObject("inviter");
				JSONArray membersJson = json.getJSONArray("members");

				// Only JSONException is caught below, so a non-numeric stored user id escapes as
				// NumberFormatException.
				Long selfId = Long.parseLong(AppPreferences.getInstance().getUserId());

				ChatMember chatMember = chatRoom.getMember(inviterJson.getLong("userId"));
				String inviterName = chatMember == null ? inviterJson.getString("nickName") : chatMember.getNickname();
				boolean wasMyIdIncluded = false;

				ArrayList<String> members = new ArrayList<String>(membersJson.length());
				// Self is dropped from the list and only noted in wasMyIdIncluded: members 7 (room
				// nickname Ann), self and 9 (absent from the room, JSON nickName Bo) give [Ann,
				// Bo] with the flag true.
				for (int i = 0; i < membersJson.length(); i++) {
					JSONObject memberJson = membersJson.getJSONObject(i);
					long userId = memberJson.getLong("userId");
					if (userId == selfId) {
						wasMyIdIncluded = true;
						continue;
					}
					ChatMember tempChatMember = chatRoom.getMember(userId);
					members.add(tempChatMember == null ? memberJson.getString("nickName") : tempChatMember.getNickname());
				}

				// When self is the inviter, only the invitee list is formatted; otherwise the
				// inviter's name and the flag go with it.
				if (inviterJson.getLong("userId") == selfId) {
					noticeString = ListTextFormatter.formatCapitalizedList(members.toArray(new String[0]));
				} else {
					noticeString = ListTextFormatter.formatList(inviterName, members.toArray(new String[0]), wasMyIdIncluded);
				}

				break;
			case 2:
				JSONObject userJson = json.getJSONObject("member");
				long userId = userJson.getLong("userId");

				ChatMember leavingMember = chatRoom.getMember(userId);
				String name;
				// The JSON nickName is used unless the user is still in the room and is a known,
				// unblocked friend.
				if (leavingMember == null) {
					name = userJson.getString("nickName");
				} else {
					Friend friend = ContactStore.getInstance().getFriend(userId);
					name = friend == null || friend.isBlocked() ? userJson.getString("nickName") : leavingMember.getNickname();
				}
				noticeString = String.format(GlobalApplication.getInstance().getResources().getString(R.string.feed_leave_chat), name);

				break;
			}
		} catch (JSONException e) {
			Logger.errorStack(e);
		}
		return noticeString;
	}
}
