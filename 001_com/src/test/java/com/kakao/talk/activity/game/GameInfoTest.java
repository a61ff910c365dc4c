/*
 * Builds the JSON of one game entry and checks what GameInfo reads from it through
 * ReadableFactory: the plain fields, the screenshot list in order, and the badge. For the badge, a
 * known BadgeType name maps to its constant, while an unknown name and a missing key both give
 * null.
 */
package com.kakao.talk.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.kakao.talk.AppTestCase;

import com.kakao.skeleton.json.ReadableFactory;

/** A game of the game list as the server sends it. */
public class GameInfoTest extends AppTestCase {

	/**
	 * Every other field is fixed, so the two tests differ only in the badge. A null badge leaves
	 * the key out entirely rather than storing a JSON null.
	 */
	private static JSONObject game(String badge) throws Exception {
		JSONObject json = new JSONObject().put("id", "g1").put("title", "Puzzle").put("subTitle", "match three")
				.put("iconUrl", "http://localhost/i.png").put("marketUrl", "market://details?id=p").put("scheme", "puzzle")
				.put("screenshots", new JSONArray().put("s1.png").put("s2.png"));
		return badge == null ? json : json.put("badge", badge);
	}

	@Test
	public void readsGameWithBadgeAndScreenshots() throws Exception {
		GameInfo info = new GameInfo(ReadableFactory.fromObject(game("EVENT")));
		assertEquals("g1", info.getId());
		assertEquals("match three", info.getSubtitle());
		assertEquals("puzzle", info.getScheme());
		assertEquals(BadgeType.EVENT, info.getBadge());
		assertEquals(Arrays.asList("s1.png", "s2.png"), info.getScreenshots());
	}

	@Test
	public void unknownOrMissingBadgeShowsNone() throws Exception {
		// SHINY is a name with no BadgeType constant, so it reads as no badge, just as the absent
		// key does.
		assertNull(new GameInfo(ReadableFactory.fromObject(game("SHINY"))).getBadge());
		assertNull(new GameInfo(ReadableFactory.fromObject(game(null))).getBadge());
	}
}
