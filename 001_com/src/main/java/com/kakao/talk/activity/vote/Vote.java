/*
 * Model of one vote parsed from a server JSON object, with its choices as VoteChoice objects and
 * the leading choice picked while parsing; fields are public and changed directly by listeners.
 */
package com.kakao.talk.activity.vote;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;

final class Vote {
	public long id;
	public long ownerId;
	public String title;
	public String description;
	public Date createdAt;
	public boolean multipleChoice;
	public boolean addable;
	public boolean open;
	public boolean voted;
	public int participantCount;
	public int maxSelect;
	public int totalCount;
	public Date startDate;
	public Date endDate;
	public List<VoteChoice> choices;
	public int state;

	public VoteChoice topChoice;

	/**
	 * Parsing stops at the first missing or mistyped key and the exception is only logged, so
	 * later fields keep their defaults (0, null, false) and the vote may be half filled.
	 */
	public Vote(JSONObject voteObject) {
		choices = new ArrayList();
		state = 1;
		topChoice = null;
		try {
			id = voteObject.getLong(Constants.keyId);
			ownerId = voteObject.getLong(Constants.keyOwnerId);
			title = voteObject.getString(Constants.keyTitle);
			description = voteObject.getString(Constants.keyDescription);
			// Timestamps arrive in seconds and are multiplied by 1000 for Date, e.g. 1500 becomes
			// 1500000 ms.
			createdAt = new Date(voteObject.getLong(Constants.keyCreatedAt) * 1000L);
			multipleChoice = voteObject.getInt(Constants.keyMultipleChoice) == 1;
			addable = voteObject.getInt(Constants.keyAddable) == 1;
			open = voteObject.getInt(Constants.keyOpen) == 1;
			voted = voteObject.getInt(Constants.keyVoted) == 1;
			participantCount = (voteObject.has(Constants.keyParticipantCount) ? voteObject.getInt(Constants.keyParticipantCount) : 0);
			maxSelect = voteObject.getInt(Constants.keyMaxSelect);
			totalCount = voteObject.getInt(Constants.keyTotalCount);
			startDate = new Date(voteObject.getLong(Constants.keyStartDate) * 1000L);
			endDate = new Date(voteObject.getLong(Constants.keyEndDate) * 1000L);
			// The choices arrive as a string holding a JSON array, so they are read with getString
			// and parsed again.
			JSONArray array = new JSONArray(voteObject.getString(Constants.keyChoices));

			int found = -1;
			int votes = 0;
			for (int i = 0; i < array.length(); i++) {
				VoteChoice choice = new VoteChoice(array.getJSONObject(i));
				choices.add(choice);
				// The comparison is strict, so the first highest count wins ties and a choice
				// needs at least one vote: [0,4,4] picks index 1, and [0,0] leaves topChoice null.
				if (votes < choice.count) {
					votes = choice.count;
					found = i;
				}
			}

			if (found >= 0) {
				topChoice = choices.get(found);
			}

		}
		catch (JSONException exception) {
			Logger.d(exception);
		}
	}

	/**
	 * True for addable, open votes that hold at most 49 choices so far.
	 */
	public final boolean canAddChoice() {
		return (this.addable) && (this.open) && (this.choices.size() < 50);
	}
}
