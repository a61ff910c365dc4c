package com.kakao.talk.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.kakao.talk.R;

/** Job 113: opening a vote for voting, picking choices (single or multiple) and enabling submit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoteChoosingTest {
	private VoteListActivity activity;
	private VoteViewHolder holder;

	private Vote show(int multipleChoice) throws Exception {
		JSONArray choices = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			choices.put(new JSONObject().put("id", 10 + i).put("text", "c" + i).put("voted", 0).put("count", i));
		}
		Vote vote = new Vote(new JSONObject().put("id", 7).put("ownerId", 3).put("title", "t").put("description", "")
				.put("createdAt", 1).put("multipleChoice", multipleChoice).put("addable", 0).put("open", 1).put("voted", 0)
				.put("maxSelect", 3).put("totalCount", 6).put("startDate", 1).put("endDate", 2).put("choices", choices.toString()));
		activity = Robolectric.buildActivity(VoteListActivity.class).get();
		holder = new VoteViewHolder();
		holder.footer = new LinearLayout(activity);
		holder.voteButton = new Button(activity);
		VoteListActivity.bindChoices(activity, holder, vote, LayoutInflater.from(activity));
		VoteListActivity.bindVoteButton(holder, vote);
		return vote;
	}

	private CheckBox box(int row) {
		return (CheckBox) holder.footer.getChildAt(row).findViewById(R.id.vote_choice_check_box);
	}

	@Test
	public void openingAVoteShowsChoicesAndWaitsForOne() throws Exception {
		Vote vote = show(0);
		assertEquals(3, holder.footer.getChildCount());
		assertEquals(View.GONE, box(0).getVisibility());
		assertEquals(12L, box(1).getTag());
		assertTrue(holder.voteButton.isEnabled());

		new VoteSubmitClickListener(activity, vote, holder, holder, holder.footer).onClick(holder.voteButton);
		assertEquals(2, vote.state);
		assertEquals(View.VISIBLE, box(0).getVisibility());
		assertFalse(holder.voteButton.isEnabled());

		box(1).performClick();
		assertTrue(holder.voteButton.isEnabled());
		box(2).performClick();
		assertFalse(vote.choices.get(1).selected);
		assertTrue(vote.choices.get(2).selected);
		assertFalse(box(1).isChecked());
	}

	@Test
	public void multipleChoiceTogglesEachChoice() throws Exception {
		Vote vote = show(1);
		new VoteSubmitClickListener(activity, vote, holder, holder, holder.footer).onClick(holder.voteButton);
		box(0).performClick();
		box(2).performClick();
		assertTrue(vote.choices.get(0).selected);
		assertTrue(vote.choices.get(2).selected);
		box(0).performClick();
		assertFalse(vote.choices.get(0).selected);
		assertTrue(holder.voteButton.isEnabled());
		box(2).performClick();
		assertFalse(holder.voteButton.isEnabled());
	}
}
