package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job 33: the user found by a QR code reaches the result screen under the key it reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FindByQRCodeResultTest {

    @Test
    public void foundUserIsHandedToTheResultScreen() throws Exception {
        FindFriendByQRCodeActivity activity = Robolectric.buildActivity(FindFriendByQRCodeActivity.class).get();
        JSONObject user = new JSONObject("{\"userId\":42,\"nickName\":\"Kim\"}");

        FindFriendByQRCodeActivity.showFindResult(activity, user);

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FindFriendsResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(user.toString(), started.getStringExtra(FindFriendsResultActivity.EXTRA_FRIEND_INFO));
    }
}
