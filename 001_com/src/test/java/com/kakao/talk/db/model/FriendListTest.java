/*
 * Checks FriendList's ordering and its handling of removed friends. Friends are built from the
 * same JSON record the server sends, so names go through Friend.updateFromCommon. Tests add
 * friends to a fresh list and read them back through getAllFriends, getFriend, getNotFriend and
 * findFriend.
 */
package com.kakao.talk.db.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.cache.FriendStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The in-memory friend list: Hangul-aware name order and deleting friends. */
public class FriendListTest extends AppTestCase {
    private final FriendList list = new FriendList();

    /**
     * Type 3 with only an id and a name is enough for a listed friend.
     */
    private static Friend friend(long id, String name) {
        Friend friend = new Friend();
        friend.updateFromCommon(ReadableFactory.fromJson("{\"id\":" + id + ",\"type\":3,\"name\":\"" + name + "\"}"));
        return friend;
    }

    private static List<String> names(List<Friend> friends) {
        List<String> names = new ArrayList<>();
        for (Friend friend : friends) {
            // Uses the display name, so a nickname replaces the name here.
            names.add(friend.getDisplayName());
        }
        return names;
    }

    @Test
    public void friendsAreOrderedByJamoThenLowerCaseName() {
        list.addFriend(friend(1, "하늘"));
        list.addFriend(friend(2, "bob"));
        list.addFriend(friend(3, "나래"));
        list.addFriend(friend(4, "가람"));
        list.addFriend(friend(5, "Alice"));
        Friend nicknamed = friend(7, "Zoe");
        nicknamed.setNickname("나비");
        list.addFriend(nicknamed);

        // Latin names come first, compared without case (Alice before bob), then Hangul. The
        // nickname 나비 sorts in place of Zoe, after 나래 because ㄹ comes before ㅂ.
        assertEquals(Arrays.asList("Alice", "bob", "가람", "나래", "나비", "하늘"), names(list.getAllFriends()));
    }

    @Test
    public void deletedFriendStaysKnownOnlyWhileInAChat() {
        Friend chatting = friend(1, "Ann");
        chatting.addInvolvedChatId(500L);
        list.addFriend(chatting);
        list.addFriend(friend(2, "Ben"));

        // Id 3 was never added; removing it causes no error.
        list.removeFriends(Arrays.asList(1L, 2L, 3L));

        assertNull(list.getFriend(1));
        // Ann is in chat 500, so she stays findable through findFriend, marked not a friend with
        // an unknown relation. Ben is in no chat and is gone entirely.
        assertSame(chatting, list.findFriend(1));
        assertEquals(FriendStatus.NOT_FRIEND, chatting.getMemberType());
        assertEquals(FriendRelation.Unknown, chatting.getStatus());
        assertNull(list.findFriend(2));
        assertEquals(0, list.getAllFriends().size());
    }

    @Test
    public void updatesFileEachFriendByMembership() {
        Friend friend = friend(1, "Ann");
        list.addFriend(friend);
        friend.setMemberType(FriendStatus.NOT_FRIEND);
        // updateFriends files a friend by its member type: NOT_FRIEND moves it to the not-friend
        // set, and FRIEND moves it back.
        list.updateFriends(Arrays.asList(friend));
        assertNull(list.getFriend(1));
        assertSame(friend, list.getNotFriend(1));

        friend.setMemberType(FriendStatus.FRIEND);
        list.updateFriends(Arrays.asList(friend));
        assertSame(friend, list.getFriend(1));
        assertNull(list.getNotFriend(1));
    }
}
