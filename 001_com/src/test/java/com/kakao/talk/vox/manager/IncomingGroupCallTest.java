package com.kakao.talk.vox.manager;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.LocoSent;
import com.kakao.talk.loco.PacketBuilder;
import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.ResultCode;
import com.kakao.talk.util.AppQueues;
import com.kakao.talk.vox.model.VoxCallInfo;

/**
 * A pushed group call invite is kept for its room, which joins the call from it. Its
 * popup is opened after the launcher's home broadcast, which stops at the hidden integrity value.
 */
public class IncomingGroupCallTest extends AppTestCase {

	@Test
	public void pushedInviteIsKeptForItsRoom() throws Exception {
		SignedIn.as(100L);
		ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(555L, 100L, new long[] { 7L, 8L }), null);
		LocoSent loco = LocoSent.install();
		Map<String, Object> log = new HashMap<>();
		log.put("type", 10); // a voice call message
		log.put("logId", 9001L);
		log.put("userId", 7L);
		log.put("createdAt", (int) (System.currentTimeMillis() / 1000));
		log.put("message", "{\"type\":\"cinvite\",\"callId\":\"c1\",\"senderId\":7,\"serverInfo\":\"127.0.0.1:9000\"}");
		loco.push(new PacketBuilder(30001, ResultCode.SUCCESS, PacketType.MESSAGE).setChatId(555L).put("chatLog", log).build());
		VoxManager vox = VoxManager.getInstance();
		AppQueues.await(() -> vox.getChatCallInfo(555L) != null);
		VoxCallInfo call = vox.getChatCallInfo(555L);
		assertEquals("c1", call.getCallId());
		assertEquals("127.0.0.1", call.getServerIp());
		assertEquals(9000, call.getServerPort());
		assertEquals(555L, call.getChatId());
		assertEquals(7L, call.getActiveUserId());
	}
}
