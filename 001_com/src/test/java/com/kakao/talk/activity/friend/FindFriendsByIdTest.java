package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.kakao.skeleton.json.ReadableFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Job 32: a search by ID that finds a user opens the result screen with that user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FindFriendsByIdTest {

    @Test
    public void foundUserOpensTheResultScreen() throws Exception {
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class).get();
        String user = "{\"userId\":42,\"nickName\":\"Kim\"}";

        boolean handled = new FindFriendsCallback(activity).shouldHandleResult(0,
                ReadableFactory.fromJson("{\"status\":0,\"foundUser\":" + user + "}"));

        assertTrue(handled);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(FindFriendsResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(42, new JSONObject(intent.getStringExtra(FindFriendsResultActivity.EXTRA_FRIEND_INFO)).getLong("userId"));
    }
}
