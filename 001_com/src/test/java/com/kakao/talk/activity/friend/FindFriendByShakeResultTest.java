package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 34: the users matched by a shake, each marked new or already a friend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FindFriendByShakeResultTest {

    @Test
    public void matchesAreParsedAndKnownFriendsKeepTheirRecord() {
        TestPrefs.install();
        Friend known = new Friend();
        known.updateFromCommon(ReadableFactory.fromJson("{\"id\":8,\"type\":3,\"name\":\"Ben\"}"));
        FriendManager manager = FriendManager.getInstance();
        manager.awaitInit();
        FriendList store = ReflectionHelpers.getField(manager, "friendStore");
        store.addFriend(known);

        List<FriendSearchResult> results = ReflectionHelpers.callStaticMethod(FindFriendByShakeResultActivity.class, "parseFriends",
                ClassParameter.from(String.class, "{\"friends\":["
                        + "{\"userId\":7,\"id\":7,\"type\":-4,\"name\":\"Ann\",\"profileUrl\":\"u7\"},"
                        + "{\"userId\":8,\"id\":8,\"type\":-4,\"name\":\"Benjamin\",\"profileUrl\":\"u8\"}]}"));

        assertEquals(2, results.size());
        assertEquals(-1, results.get(0).state);
        assertEquals("Ann", results.get(0).friend.getDisplayName());
        assertEquals("u7", results.get(0).shakeId);
        assertEquals(2, results.get(1).state);
        assertSame(known, results.get(1).friend);
    }
}
