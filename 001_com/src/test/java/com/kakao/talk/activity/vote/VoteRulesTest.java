/*
 * Builds vote JSON by hand and checks how Vote reads it, along with the form rules applied by the
 * register screen and the helper. choice gives each choice an id, the text c plus its id, a voted
 * flag and a count. vote fixes every other field, including a start of 100 and an end of 200. The
 * tests cover top-choice selection, partial parsing when a field is missing, the limit on adding
 * choices, the deadline window, and which status codes count as network errors.
 */
package com.kakao.talk.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.kakao.talk.AppTestCase;

/** The vote model read from the server's list, and the rules of the register form. */
public class VoteRulesTest extends AppTestCase {

	private static JSONObject choice(long id, int count, int voted) throws Exception {
		return new JSONObject().put("id", id).put("text", "c" + id).put("voted", voted).put("count", count);
	}

	private static JSONObject vote(JSONArray choices) throws Exception {
		// The choices array is stored as a string of its JSON, not as a nested array.
		return new JSONObject().put("id", 7).put("ownerId", 3).put("title", "lunch").put("description", "where")
				.put("createdAt", 100).put("multipleChoice", 1).put("addable", 1).put("open", 1).put("voted", 0)
				.put("maxSelect", 2).put("totalCount", 12).put("startDate", 100).put("endDate", 200)
				.put("choices", choices.toString());
	}

	@Test
	public void parsesVoteWithChoicesAndPicksEarliestTopChoice() throws Exception {
		// Counts are 2, 5 and 5: the tie at 5 goes to the earlier choice, id 2, as top choice, and
		// choice 2 is also the one marked voted.
		Vote vote = new Vote(vote(new JSONArray().put(choice(1, 2, 0)).put(choice(2, 5, 1)).put(choice(3, 5, 0))));
		assertEquals(7L, vote.id);
		assertEquals("lunch", vote.title);
		assertTrue(vote.multipleChoice);
		assertFalse(vote.voted);
		// participantCount must stay 0 even though totalCount is 12.
		assertEquals(0, vote.participantCount);
		// An endDate of 200 is read as seconds: 200 × 1000 = 200000 ms.
		assertEquals(200000L, vote.endDate.getTime());
		assertEquals(3, vote.choices.size());
		assertTrue(vote.choices.get(1).voted);
		assertFalse(vote.choices.get(2).voted);
		assertSame(vote.choices.get(1), vote.topChoice);
		assertTrue(vote.canAddChoice());
	}

	@Test
	public void noTopChoiceWithoutVotesAndMissingFieldKeepsEarlierOnes() throws Exception {
		Vote vote = new Vote(vote(new JSONArray().put(choice(1, 0, 0)).put(choice(2, 0, 0))));
		// When every count is 0, no choice is top and topChoice stays null.
		assertNull(vote.topChoice);

		JSONObject broken = vote(new JSONArray().put(choice(1, 4, 0)));
		// Without maxSelect, the title read before it is kept, while totalCount and choices keep
		// their defaults.
		broken.remove("maxSelect");
		Vote partial = new Vote(broken);
		assertEquals("lunch", partial.title);
		assertEquals(0, partial.totalCount);
		assertTrue(partial.choices.isEmpty());
	}

	@Test
	public void choiceCanBeAddedOnlyToOpenAddableVotesBelowFifty() throws Exception {
		JSONArray many = new JSONArray();
		// Fifty choices, with ids 0 to 49, already reach the limit.
		for (int i = 0; i < 50; i++) {
			many.put(choice(i, 0, 0));
		}
		assertFalse(new Vote(vote(many)).canAddChoice());
		// put on the built JSON sets open, or addable below, to 0 before Vote reads it.
		assertFalse(new Vote(vote(new JSONArray()).put("open", 0)).canAddChoice());
		assertFalse(new Vote(vote(new JSONArray()).put("addable", 0)).canAddChoice());
	}

	@Test
	public void deadlineMustLieBetweenThreeHoursAndSevenDays() {
		long now = Calendar.getInstance().getTimeInMillis();
		long hour = 3600000L;
		// With one hour as 3,600,000 ms: 2 hours is too soon, 4 hours fits, and seven days minus
		// or plus one minute falls inside or outside the window.
		assertFalse(VoteRegisterActivity.isValidDeadline(now + 2 * hour));
		assertTrue(VoteRegisterActivity.isValidDeadline(now + 4 * hour));
		assertTrue(VoteRegisterActivity.isValidDeadline(now + 7 * 24 * hour - 60000L));
		assertFalse(VoteRegisterActivity.isValidDeadline(now + 7 * 24 * hour + 60000L));
	}

	@Test
	public void onlyTimeoutAndNetworkStatusesAreNetworkErrors() {
		// -1005 and -1007 count as network errors; -1012 and 0 do not.
		assertTrue(VoteHelper.isNetworkError(-1005));
		assertTrue(VoteHelper.isNetworkError(-1007));
		assertFalse(VoteHelper.isNetworkError(-1012));
		assertFalse(VoteHelper.isNetworkError(0));
	}
}
