/*
 * Checks how call info parses its server string and maps a room action to a call type.
 */
package com.kakao.talk.vox.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.kakao.talk.AppTestCase;

/** The call info of a voice-call message: its call server and what the room does with it. */
public class VoxCallInfoTest extends AppTestCase {

	@Test
	public void callServerIsSplitAtTheLastColon() {
		// The server string is trimmed, then split at its last colon into host and port.
		VoxCallInfo info = new VoxCallInfo("call-1", 5, " voice.example:9000 ", 77L, 1000L, 5L);
		assertEquals("voice.example", info.getServerIp());
		assertEquals(9000, info.getServerPort());

		// A port that is not a number, or no colon at all, leaves the port at 0 while the host is
		// still kept.
		VoxCallInfo bad = new VoxCallInfo("call-2", 5, "voice.example:x", 77L, 1000L, 5L);
		assertEquals("voice.example", bad.getServerIp());
		assertEquals(0, bad.getServerPort());

		VoxCallInfo bare = new VoxCallInfo("call-3", 5, "voice.example", 77L, 1000L, 5L);
		assertEquals("voice.example", bare.getServerIp());
		assertEquals(0, bare.getServerPort());
	}

	@Test
	public void actionDecidesInviteJoinCancelOrNone() {
		VoxCallInfo info = new VoxCallInfo("call-1", 5, "h:1", 77L, 1000L, 5L);
		// With no action set the type is none, and any action other than the three join or cancel
		// ones also gives none.
		assertEquals("none", info.getType());
		info.setAction("normalJoin");
		assertEquals("invite", info.getType());
		info.setAction("concurrenceJoin");
		assertEquals("join", info.getType());
		info.setAction("canceled");
		assertEquals("cancel", info.getType());
		info.setAction("drop");
		assertEquals("none", info.getType());
	}
}
