/*
 * Checks Friend.updateFromCommon on server friend records: a full record, a later partial record
 * merged over an earlier one, a record without an id, and the search key. Records are parsed
 * through ReadableFactory, and parse() reuses the Friend it is given so merges can be checked.
 */
package com.kakao.talk.db.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.config.FriendRelation;

import org.junit.Test;

/** Friend.updateFromCommon: the friend record as the server sends it (friend list, find by ID). */
public class FriendParsingTest extends AppTestCase {

    /**
     * Returns the same instance it updated, so a second call merges into it.
     */
    private static Friend parse(Friend friend, String json) {
        friend.updateFromCommon(ReadableFactory.fromJson(json));
        return friend;
    }

    @Test
    public void serverRecordFillsTheFriend() {
        // linkedServices arrives as a JSON string inside the record, holding the service list and
        // its expiry.
        Friend friend = parse(new Friend(), "{\"id\":42,\"type\":3,\"name\":\"  Kim Minsu \",\"nickname\":\"Minnie\","
                + "\"uuid\":\"minsu\",\"phoneNumber\":\"01055501234\",\"statusMessage\":\"hi\",\"chatId\":77,"
                + "\"favorite\":true,\"hidden\":false,\"userType\":1,\"profileImageUrl\":\"\",\"accountId\":5,"
                + "\"linkedServices\":\"{\\\"linkedServices\\\":\\\"story,theme\\\",\\\"linkedServicesExpiry\\\":3600}\"}");

        assertEquals(42, friend.getId());
        // type 3 maps to FriendMutual, and type 2 below to FriendInContact.
        assertEquals(FriendRelation.FriendMutual, friend.getStatus());
        // The name "  Kim Minsu " comes back from getProfileUrl with its surrounding blanks
        // trimmed.
        assertEquals("Kim Minsu", friend.getProfileUrl());
        assertEquals("Minnie", friend.getDisplayName());
        assertEquals("minsu", friend.getUuid());
        assertEquals("01055501234", friend.getPhoneNumberOrRaw());
        assertEquals("hi", friend.getStatusMessage());
        assertEquals(77, friend.getChatRoomId());
        assertTrue(friend.isFavorite());
        assertFalse(friend.isHidden());
        // userType 1 makes a plus friend; the later record below has no userType and is not one.
        assertTrue(friend.isPlusFriend());
        assertTrue(friend.getLinkedServiceKeys().contains("theme"));
        // An expiry of 3600 is stored as 3600000, a factor of 1000.
        assertEquals(3600000L, friend.getLinkedServicesExpiry());
    }

    @Test
    public void laterRecordMergesAndKeepsWhatItLacks() {
        Friend friend = parse(new Friend(), "{\"id\":42,\"type\":2,\"name\":\"Kim\",\"chatId\":77,\"nickname\":\"Min\"}");
        parse(friend, "{\"id\":42,\"chatId\":0,\"nickname\":null,\"statusMessage\":\"new\",\"hidden\":true}");

        // A chatId of 0 and a null nickname keep the earlier 77 and "Min". Fields present in the
        // later record, such as statusMessage and hidden, replace the old values.
        assertEquals(77, friend.getChatRoomId());
        assertEquals("Min", friend.getDisplayName());
        assertEquals(FriendRelation.FriendInContact, friend.getStatus());
        assertEquals("new", friend.getStatusMessage());
        assertTrue(friend.isHidden());
        assertFalse(friend.isPlusFriend());
    }

    @Test
    public void recordWithoutIdIsRejected() {
        Friend friend = new Friend();
        // The type is set first so the failure can only come from the missing id.
        friend.setType(FriendRelation.FriendMutual);
        try {
            parse(friend, "{\"type\":3,\"name\":\"x\"}");
            fail("a friend record needs an id");
        } catch (ReadableException expected) {
        }
    }

    @Test
    public void searchKeyFollowsNicknameThenNameAsJamoOrLowerCase() {
        Friend hangul = parse(new Friend(), "{\"id\":1,\"type\":3,\"name\":\"김철수\"}");
        // Hangul is split into compatibility jamo: 김철수 becomes ㄱㅣㅁ ㅊㅓㄹ ㅅㅜ, run together.
        assertEquals("ㄱㅣㅁㅊㅓㄹㅅㅜ", hangul.getSearchKey());

        Friend latin = parse(new Friend(), "{\"id\":2,\"type\":3,\"name\":\"Zed\"}");
        assertEquals("zed", latin.getSearchKey());
        latin.setNickname("ㅂㅂ");
        // Once a nickname is set it drives the key instead of the lower-cased name "zed".
        assertEquals("ㅂㅂ", latin.getSearchKey());
    }
}
