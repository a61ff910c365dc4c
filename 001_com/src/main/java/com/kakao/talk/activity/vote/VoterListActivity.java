/*
 * Shows who voted for one choice of a vote. onCreate reads the vote, room and choice ids and the
 * choice text from the intent and requests the voter list. addVoterGroups turns the reply into two
 * expandable groups: the choice itself, and its voters, whose names and photos come from the chat
 * room's member list.
 */
package com.kakao.talk.activity.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.model.NamedExpandableItem;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VoterListActivity extends BaseActivity {
	long voteId;
	private long choiceId;
	String choiceTitle;
	private long chatRoomId;
	List<ExpandableItem> groupHeaders = new ArrayList();
	List<List<ExpandableItem>> groupChildren = new ArrayList();
	ExpandableListWidget listWidget;

	/**
	 * Each value goes under the key shown here, e.g. the chat room id under keyChoiceIndex;
	 * onCreate reads the same keys, so both sides must change together.
	 */
	public static Intent createIntent(Context context, long voteId, long chatRoomId, long choiceId, String choiceTitle) {
		Intent intent = new Intent(context, VoterListActivity.class);
		intent.putExtra(VoteHelper.keyVoteTitle, voteId);
		intent.putExtra(VoteHelper.keyChoiceIndex, chatRoomId);
		intent.putExtra(VoteHelper.keyExpireTime, choiceId);
		intent.putExtra(VoteHelper.keyCreatedAt, choiceTitle);
		return intent;
	}

	// Builds the two groups of the list: the chosen item and the members who voted for it.
	static void addVoterGroups(VoterListActivity activity, String json) throws JSONException {
		// Voters keep the order of the JSON array, one item per entry.
		List voters = new ArrayList();
		ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(activity.chatRoomId);
		JSONArray array = new JSONArray(json);
		int length = array.length();
		for (int i = 0; i < length; i++) {
			long userId = array.getJSONObject(i).getLong(Constants.keyUserId);
			ChatMember member = chatRoom.getMemberList().getMember(userId);
			voters.add(new VoterItem(activity, member.getId(), member.getDisplayName(), member.getProfileUrl()));
		}
		List choice = new ArrayList();
		// The choice row has id 0 and an empty image url, since it shows the choice text rather
		// than a member.
		choice.add(new VoterItem(activity, 0L, activity.choiceTitle, ""));
		activity.groupHeaders.add(new NamedExpandableItem(activity.getResources().getString(R.string.voter_list_add_voter_groups)));
		// Indexes 0 and 1 pair each child list with the header appended just before it, which
		// holds only while both lists start empty.
		activity.groupChildren.add(0, choice);
		activity.groupHeaders.add(new NamedExpandableItem(activity.getResources().getString(R.string.voter_list_add_voter_groups_2)));
		activity.groupChildren.add(1, voters);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_voter);
		Intent intent = getIntent();
		// voteId falls back to -1 and the other ids to 0 when an extra is absent.
		this.voteId = intent.getLongExtra(VoteHelper.keyVoteTitle, -1L);
		this.chatRoomId = intent.getLongExtra(VoteHelper.keyChoiceIndex, 0L);
		this.choiceId = intent.getLongExtra(VoteHelper.keyExpireTime, 0L);
		this.choiceTitle = intent.getStringExtra(VoteHelper.keyCreatedAt);
		ApiClient.getVoterList(new VoterListRequestHandler(this), this.voteId, this.chatRoomId, this.choiceId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isReady();
	}
}
