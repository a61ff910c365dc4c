/*
 * Drives a room's vote screens under Robolectric and checks the HTTP requests they send. Setup
 * signs in, registers room 555, installs the HttpSent recorder and opens the vote list, so every
 * test starts after the list's first request. Tests read HttpSent.last() after each action, and
 * HttpSent.reply feeds a server answer back to that request. The choice-adding and voter screens
 * are built from their own createIntent helpers, with the list activity only as context.
 */
package com.kakao.talk.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;
import com.kakao.talk.widget.ExpandableItem;

/** A room's votes are asked for, created from the menu, voted on, added to; voters asked for. */
public class VoteScreensTest extends AppTestCase {
	/**
	 * Recorder installed in setup; each assertion inspects the most recent request it captured, so
	 * checks must follow the action that sent it.
	 */
	private HttpSent requested;
	private VoteListActivity list;

	@Before
	public void openTheRoomsVotes() {
		SignedIn.as(100L);
		// The room must be known to ChatRoomManager before the list opens, with account 100 as
		// owner and member 7.
		ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(555L, 100L, new long[] { 7L }), null);
		requested = HttpSent.install();
		// The extra is keyed by VoteHelper.keyVoteTitle but carries the room id 555, which the
		// list then sends as chatId.
		list = Robolectric.buildActivity(VoteListActivity.class,
				new Intent().putExtra(VoteHelper.keyVoteTitle, 555L)).setup().get();
	}

	@Test
	public void menuCreatesAVoteWithItsChoices() {
		// Opening the list already sent this request, so no click is needed first.
		assertEquals("Get vote/list", HttpSent.methodAndPath(requested.last()));
		assertEquals("555", HttpSent.param(requested.last(), "chatId"));

		// Selecting the create item starts the register form for a result. The request code 101 is
		// asserted next and must match what the list expects back.
		list.onOptionsItemSelected(new RoboMenuItem(R.id.vote_menu_create));
		ShadowActivity.IntentForResult form = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(101, form.requestCode);
		VoteRegisterActivity register = Robolectric.buildActivity(VoteRegisterActivity.class, form.intent).setup().get();
		((EditTextWithClearButtonWidget) register.findViewById(R.id.title_input)).getEditText().setText("lunch");
		LinearLayout choices = (LinearLayout) register.findViewById(R.id.choice_container);
		// Rows 0 and 1 of the choice container exist as soon as the form is set up; choice()
		// reaches the inner EditText of each.
		choice(choices, 0).setText("noodles");
		choice(choices, 1).setText("rice");
		register.findViewById(R.id.button_submit).performClick();
		assertEquals("Post vote/create", HttpSent.methodAndPath(requested.last()));
		assertEquals("lunch", HttpSent.param(requested.last(), "title"));
		// Choices are sent as a repeated parameter, in row order.
		assertEquals(Arrays.asList("noodles", "rice"), HttpSent.values(requested.last(), "choices"));
	}

	/**
	 * Each choice row wraps its input in a CustomEditTextWithClearButtonWidget; the EditText
	 * inside is what takes typed text.
	 */
	private static EditText choice(LinearLayout choices, int row) {
		return ((com.kakao.talk.widget.CustomEditTextWithClearButtonWidget) choices.getChildAt(row)
				.findViewById(R.id.choice_input)).getEditText();
	}

	@Test
	public void tickedChoiceIsSubmitted() throws Exception {
		JSONArray choices = new JSONArray();
		for (int i = 1; i <= 2; i++) {
			// Ids 11 and 12 for "c1" and "c2", so ticking the second choice must send "12".
			choices.put(new JSONObject().put("id", 10 + i).put("text", "c" + i).put("voted", 0).put("count", 0));
		}
		// Vote 7 is single-choice (multipleChoice 0, maxSelect 1), addable, open and not yet
		// voted.
		JSONObject vote = new JSONObject().put("id", 7).put("ownerId", 3).put("title", "t").put("description", "")
				.put("createdAt", 1).put("multipleChoice", 0).put("addable", 1).put("open", 1).put("voted", 0)
				.put("maxSelect", 1).put("totalCount", 0).put("startDate", 1).put("endDate", 4102444800L)
				.put("choices", choices.toString());
		// votes and choices travel as JSON text inside the reply, not as nested arrays, hence the
		// toString calls.
		HttpSent.reply(requested.last(), new JSONObject().put("status", 0).put("votes", new JSONArray().put(vote).toString()));

		ListView rows = (ListView) list.refreshListView.getRefreshableView();
		// Position 1 is both clicked and rendered below, so the row checked is the one the click
		// targeted.
		rows.performItemClick(null, 1, 0);
		View row = rows.getAdapter().getView(1, null, rows);
		row.findViewById(R.id.vote_btn).performClick();
		LinearLayout footer = (LinearLayout) row.findViewById(R.id.vote_view_footer);
		// Footer child 1 holds the second choice (id 12).
		footer.getChildAt(1).findViewById(R.id.vote_choice_check_box).performClick();
		// The vote button is pressed before and after ticking; only the request after this second
		// press is checked.
		row.findViewById(R.id.vote_btn).performClick();
		assertEquals("Post vote/choose", HttpSent.methodAndPath(requested.last()));
		assertEquals("7", HttpSent.param(requested.last(), "voteId"));
		assertEquals("12", HttpSent.param(requested.last(), "choices"));
	}

	@Test
	public void choiceIsAddedAndVotersListed() throws Exception {
		// The existing choices ("c1") are passed in along with room 555 and vote 7.
		VoteChoiceAddActivity add = Robolectric.buildActivity(VoteChoiceAddActivity.class,
				VoteChoiceAddActivity.createIntent(list, 555L, 7L, new String[] { "c1" })).setup().get();
		((EditTextWithClearButtonWidget) add.findViewById(R.id.voting_new_choice_field)).getEditText().setText("curry");
		add.findViewById(R.id.btn_add).performClick();
		assertEquals("Post vote/add_choice", HttpSent.methodAndPath(requested.last()));
		assertEquals("curry", HttpSent.param(requested.last(), "text"));
		assertEquals("7", HttpSent.param(requested.last(), "voteId"));

		// Arguments are vote 7, room 555, choice 12 and its text "c2"; the request asserts that
		// the choice id, not the vote id, is sent as id.
		VoterListActivity voters = Robolectric.buildActivity(VoterListActivity.class,
				VoterListActivity.createIntent(list, 7L, 555L, 12L, "c2")).setup().get();
		assertEquals("Get vote/voters", HttpSent.methodAndPath(requested.last()));
		assertEquals("12", HttpSent.param(requested.last(), "id"));
		HttpSent.reply(requested.last(), new JSONObject().put("status", 0).put("title", "c2")
				.put("members", new JSONArray().put(new JSONObject().put("userId", 7)).toString()));
		// The reply's single member (userId 7) shows up as the only child of group 1.
		assertEquals(1, voters.listWidget.getAdapter().getChildrenCount(1));
		assertEquals(7L, ((ExpandableItem) voters.listWidget.getAdapter().getChild(1, 0)).getId());
	}
}
