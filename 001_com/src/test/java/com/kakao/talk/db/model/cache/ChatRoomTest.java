package com.kakao.talk.db.model.cache;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.ChatRoomListActivity;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.AttachmentFactory;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendList;
import com.kakao.talk.plusfriend.ChatReplyParser;
import com.kakao.talk.util.AppQueues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The chat room list order. Unread counts: a message's unread count is the number of members whose read watermark
 * is below its log id (ChatRoom.getUnreadCountFor -> ChatMembers.countOf -> WatermarkTracker).
 * A long text message carries its full text as a file (attachment key path) and
 * shows a cut preview. A one-to-one room that the app loads from its store, as after a restart,
 * has the other member of its stored member list as its direct member: the chat list shows that
 * member's picture and deactivated account, and the room opens.
 */
public class ChatRoomTest extends AppTestCase {

    private static ChatRoom room(long chatId, int lastUpdatedAt) {
        ChatRoom r = new ChatRoom();
        r.setChatId(chatId);
        r.setLastUpdatedAt(lastUpdatedAt);
        return r;
    }

    @Test
    public void storedDirectRoomHasItsMemberInTheListAndOpens() throws Exception {
        SignedIn.as(100L);
        Friend ann = new Friend(); // the other member, who has deactivated her account
        ann.updateFromCommon(ReadableFactory.fromJson("{\"id\":200,\"type\":9,\"profileImageUrl\":\"http://localhost/p/200.jpg\"}"));
        ann.setMemberType(FriendStatus.FRIEND);
        FriendList friends = ReflectionHelpers.getField(FriendManager.getInstance(), "friendStore");
        friends.clear();
        friends.putFriends(Arrays.asList(ann));
        ChatReplyParser open = new ChatReplyParser(ReadableFactory.fromJson("{\"status\":0,\"lastUpdatedAt\":0,"
                + "\"chatRoom\":{\"chatId\":777,\"chatType\":\"DirectChat\",\"lastLogId\":1,\"members\":[200]}}"), (byte) 0);
        open.loadChatRoomV2();
        open.execute(null);
        AppQueues.await(() -> ChatRoomRepository.findById(777L) != null);
        ChatRoomManager.getInstance().loadChatRooms(null).get(); // the rooms as the store holds them
        assertSame(ann, ChatRoomManager.getInstance().getChatRoom(777L).getDirectMember());

        // the chat list's row shows her picture on the deactivated background
        ChatRoomListActivity list = Robolectric.buildActivity(ChatRoomListActivity.class).setup().get();
        shadowOf(list.getListView()).populateItems();
        View row = list.getListView().getChildAt(0);
        assertEquals("http://localhost/p/200.jpg", row.findViewById(R.id.icon).getTag());
        assertEquals(R.drawable.bg_item_common_deactivated, shadowOf(row.getBackground()).getCreatedFromResId());

        ChatRoomActivity screen = open(ChatRoomActivity.class, ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 777L));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void listShowsLatestActivityFirstThenTheNewerRoom() {
        ChatRoom old = room(9, 100), recent = room(1, 300), tieLow = room(2, 200), tieHigh = room(3, 200);
        List<ChatRoom> rooms = new ArrayList<>(Arrays.asList(old, tieLow, recent, tieHigh));
        Collections.sort(rooms);
        assertEquals(Arrays.asList(recent, tieHigh, tieLow, old), rooms);
    }

    @Test
    public void clearedRoomsLeaveTheList() {
        ChatRoomManager.getInstance().updateChatRoom(room(5, 100), null);
        assertEquals(1, ChatRoomManager.getInstance().getChatRooms().size());
        ChatRoomManager.getInstance().clearAll(); // as a new registration releases everything
        assertEquals(0, ChatRoomManager.getInstance().getChatRooms().size());
    }

    @Test
    public void countsMembersThatHaveNotReadUpToTheLog() throws Exception {
        ChatRoom room = new ChatRoom();
        room.setType(ChatType.MultiChat);
        WatermarkTracker t = new WatermarkTracker(new JSONArray("[1,2,3,4]"), new JSONArray("[5,7,7,9]"));
        assertEquals(0, t.findPosition(room, 5));
        assertEquals(1, t.findPosition(room, 6));
        assertEquals(1, t.findPosition(room, 7));
        assertEquals(3, t.findPosition(room, 8));
        assertEquals(4, t.findPosition(room, 10));

        // A read receipt moves a member forward only, and the counts follow it.
        assertTrue(t.updateWatermark(1, 8));
        assertFalse(t.updateWatermark(1, 6));
        assertFalse("unknown member", t.updateWatermark(99, 20));
        assertEquals(0, t.findPosition(room, 7));
        assertEquals(3, t.findPosition(room, 9));
        assertEquals("[8,7,7,9]", t.getWatermarks().toString());
    }

    @Test
    public void newMembersStartUnread() throws Exception {
        assertEquals(2, new WatermarkTracker(new JSONArray("[1,2]")).findPosition(new ChatRoom(), 1));
    }

    @Test
    public void countIsCappedAt99() {
        JSONArray ids = new JSONArray();
        JSONArray marks = new JSONArray();
        for (int i = 0; i < 120; i++) {
            ids.put(i + 1);
            marks.put(i);
        }
        assertEquals(99, new WatermarkTracker(ids, marks).findPosition(new ChatRoom(), 1000));
    }

    private static ChatLog log(MessageType type, String attachment, String message) {
        ChatLog log = AttachmentFactory.createByType(type);
        log.setType(type.getValue());
        log.setAttachment(attachment);
        log.setMessage(message);
        return log;
    }

    @Test
    public void longTextShowsThePartBeforeTheLastBlankLine() {
        ChatLog longText = log(MessageType.Text, "{\"path\":\"abc.txt\"}", "a\n\nb\n\nc");
        assertTrue(longText.hasText());
        assertEquals("a\n\nb", longText.getMessage());
        assertEquals("a\n\nb\n\nc", longText.getRawMessage());

        ChatLog plain = log(MessageType.Text, null, "a\n\nb");
        assertFalse(plain.hasText());
        assertEquals("a\n\nb", plain.getMessage());

        assertFalse("only text and link logs", log(MessageType.Photo, "{\"path\":\"abc.txt\"}", "x").hasText());
        assertFalse(log(MessageType.Text, "{\"path\":\"\"}", "x").hasText());
    }
}
