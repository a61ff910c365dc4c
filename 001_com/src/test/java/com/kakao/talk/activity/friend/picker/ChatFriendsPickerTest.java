/*
 * Drives the friend picker that adds members to an existing group room, and checks the packet it
 * sends. The test first puts the signed-in user, the friend list and room 555 into the shared
 * singletons. It also installs the packet recorder before the activity is built. That way the
 * state exists when the activity is set up, and the later send is recorded. The checked friend's
 * id then has to appear in the ADD_MEMBER body for room 555.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.LocoSent;
import com.kakao.talk.loco.Packet;
import com.kakao.talk.loco.PacketType;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A friend checked in the picker that a group room's menu opens is added to the room. */
public class ChatFriendsPickerTest extends AppTestCase {
	@Test
	public void checkedFriendIsAddedToTheRoom() throws Exception {
		SignedIn.as(100L);
		ArrayList<ReadableObject> friends = new ArrayList<>();
		friends.add(ReadableFactory.fromJson("{\"userId\":9,\"id\":9,\"contact\":\"k9\",\"type\":2,\"name\":\"Cid\",\"nickname\":\"Cid\"}"));
		FriendManager.getInstance().updateFriends(friends); // as the friend list sync stores them
		// Room 555 belongs to user 100 and already holds 7 and 8, so the only stored friend, 9, is
		// not yet a member.
		ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(555L, 100L, new long[] { 7L, 8L }), null);
		LocoSent loco = LocoSent.install();

		// The chatId extra must name the seeded room, since the sent packet is checked for 555.
		Intent invite = new Intent(RuntimeEnvironment.getApplication(), ChatFriendsPickerFragmentActivity.class)
				.setType("ADD_FRIENDS").putExtra("chatId", 555L);
		ChatFriendsPickerFragmentActivity picker = Robolectric.buildActivity(ChatFriendsPickerFragmentActivity.class, invite).setup().get();
		ExpandableListView list = (ExpandableListView) ((ExpandableListWidget) picker.findViewById(R.id.expandablelist_widget)).getListView();
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// Which group is last depends on how many groups the adapter builds. Calling the
		// fragment's onChildClick directly checks the child without a touch event.
		picker.pickerFragment.onChildClick(list, null, groups.getGroupCount() - 1, 0, 0); // Cid, in the friends group
		picker.findViewById(R.id.button2_2).performClick();

		// next takes the first recorded packet of that type. Its body must name room 555 and hold
		// friend id 9.
		Packet add = loco.next(PacketType.ADD_MEMBER);
		assertEquals(555L, add.getBodyObject().getLong("chatId"));
		assertTrue(add.getBodyObject().toString().contains("9"));
	}
}
