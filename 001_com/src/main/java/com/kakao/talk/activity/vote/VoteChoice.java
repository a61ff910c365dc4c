/*
 * One option of a vote parsed from JSON; selected is local UI state, never filled from the server
 * and only changed by ChoiceSelectClickListener.
 */
package com.kakao.talk.activity.vote;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;

final class VoteChoice {
	public long id;
	public String text;
	public boolean voted;
	public int count;
	public boolean selected = false;

	public VoteChoice(JSONObject choiceObject) {
		// A parse error is only logged, leaving the remaining fields at their defaults.
		try {
			id = choiceObject.getLong(Constants.keyId);
			text = choiceObject.getString(Constants.keyText);
			voted = choiceObject.getInt(Constants.keyVoted) == 1;
			count = choiceObject.getInt(Constants.keyCount);
		} catch (JSONException exception) {
			Logger.d(exception);
		}
	}
}
