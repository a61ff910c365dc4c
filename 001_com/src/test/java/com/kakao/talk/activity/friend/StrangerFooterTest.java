/*
 * Sets up a one-to-one room, 777, for signed-in user 100 and stranger 9. The stranger is stored as
 * a non-friend member and is also the only recommended friend. A MESSAGE packet pushed through the
 * LOCO recorder brings his message into the room. The screen is then closed and reopened with the
 * HTTP sync answered empty, so the message and the footer come from local state. The first footer
 * button must send a BLOCK packet for user 9 and no HTTP request. The third button opens a dialog;
 * once its box is checked and confirmed, it sends friends/add_from_chat with the log id, and the
 * success reply empties the recommendations.
 */
package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.FriendRecommendManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendList;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.loco.LocoSent;
import com.kakao.talk.loco.Packet;
import com.kakao.talk.loco.PacketBuilder;
import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.ResultCode;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.AppQueues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A stranger (user 9, no friend) writes in a one-to-one room (777); the room's footer
 * blocks him, or reports his message and blocks him. Blocks go over LOCO, whose session here
 * answers nothing, so the block is followed to the packet it sends; the report's answer drops him
 * from the Recommend tab.
 */
public class StrangerFooterTest extends AppTestCase {

	@Test
	public void footerBlocksTheStrangerAndReportingHisMessageDropsHimFromTheRecommendations() throws Exception {
		SignedIn.as(100L);
		Friend stranger = new Friend();
		stranger.updateFromCommon(ReadableFactory.fromJson("{\"id\":9,\"userId\":9,\"type\":0,\"name\":\"Seller\"}"));
		stranger.setMemberType(FriendStatus.NOT_FRIEND); // a member the store knows, not a friend
		// The friend store and the recommend list are replaced through reflection, so the stranger
		// is the only one known to either.
		FriendList store = ReflectionHelpers.getField(FriendManager.getInstance(), "friendStore");
		store.clear();
		store.addNotFriend(stranger);
		// The recommend list starts with just the stranger, so a size of zero at the end shows he
		// was removed.
		ReflectionHelpers.setField(FriendRecommendManager.getInstance(), "friends", new ArrayList<>(Arrays.asList(stranger)));
		ChatRoom room = new ChatRoom(777L, 100L, new long[] { 9L });
		// Chat 777, with member 9, is registered with the room manager before any screen opens it.
		ChatRoomManager.getInstance().updateChatRoom(room, null);
		HttpSent http = HttpSent.install();
		// LocoSent records outgoing packets and lets the test push incoming ones.
		LocoSent loco = LocoSent.install();
		ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class,
				ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 777L)).setup().get();
		Map<String, Object> log = new HashMap<>();
		log.put("type", 1);
		log.put("logId", 7001L);
		log.put("userId", 9L);
		// createdAt is the current time in whole seconds, cast to int.
		log.put("createdAt", (int) (System.currentTimeMillis() / 1000));
		log.put("message", "buy now");
		// The pushed packet carries log 7001 from user 9 into chat 777.
		loco.push(new PacketBuilder(30001, ResultCode.SUCCESS, PacketType.MESSAGE).setChatId(777L).put("chatLog", log).build());
		Object fragment = ReflectionHelpers.getField(screen, "chatRoomFragment");
		// Polls until the fragment's footerView exists and is visible.
		AppQueues.await(() -> ReflectionHelpers.getField(fragment, "footerView") != null
				&& ((View) ReflectionHelpers.getField(fragment, "footerView")).getVisibility() == View.VISIBLE);

		// the room opened again: the server has nothing new, and it shows the stored message and the footer
		screen.finish();
		// A fresh recorder, so the reopened screen's sync requests are read from the start.
		http = HttpSent.install();
		screen = Robolectric.buildActivity(ChatRoomActivity.class,
				ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 777L)).setup().get();
		// lastLogId 7001 is the message already stored, and the range sync returns no logs, so the
		// "buy now" row can only come from local storage.
		HttpSent.reply(http.next("chat/sync/from"), ReadableFactory.fromJson("{\"status\":0,\"chatRoom\":{\"chatId\":777,\"chatType\":\"DirectChat\",\"lastLogId\":7001}}"));
		HttpSent.reply(http.next("chat/sync/range"), ReadableFactory.fromJson("{\"status\":0,\"chatLogs\":[]}"));
		ListView list = (ListView) screen.findViewById(R.id.chat_list);
		View footer = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "chatRoomFragment"), "footerView");
		// Reads the last item only once the list has a row beyond its headers and the footer is
		// visible.
		AppQueues.await(() -> footer.getVisibility() == View.VISIBLE && list.getCount() > list.getHeaderViewsCount());
		assertEquals("buy now", ((ChatLog) list.getItemAtPosition(list.getCount() - 1)).getMessage());
		assertEquals(View.VISIBLE, footer.getVisibility());

		// Request count before blocking; it shows the block adds no HTTP request.
		int before = http.size();
		footer.findViewById(R.id.first_button).performClick();
		// The block goes out as a LOCO BLOCK packet that names user 9.
		Packet block = loco.next(PacketType.BLOCK);
		assertEquals(9L, block.getBodyObject().getLong("userId"));
		assertEquals(before, http.size()); // no friends/add

		// The third button opens a dialog. Its checkbox is ticked before the positive button is
		// pressed, and the report then carries logId 7001.
		footer.findViewById(R.id.third_button).performClick();
		((CheckBox) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.check_checkbox)).setChecked(true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work queued by the dialog before the report request is looked up.
		ShadowLooper.idleMainLooper();
		HttpTask report = http.next("friends/add_from_chat");
		assertEquals("7001", HttpSent.param(report, "logId"));
		HttpSent.reply(report, ReadableFactory.fromJson("{\"status\":0}"));
		// Runs the reply's handling, after which the recommend list must be empty.
		ShadowLooper.idleMainLooper();
		assertEquals(0, FriendRecommendManager.getInstance().getFriends().size());
	}
}
