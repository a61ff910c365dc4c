package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.util.AppQueues;
import com.kakao.talk.util.SentRequests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 35: the Recommend tab asks for its friends, and its buttons add them all or refresh. */
public class RecommendationJobsTest extends AppTestCase {

	@Test
	public void tabLoadsItsFriendsAndItsButtonsSendTheirRequests() throws Exception {
		SignedIn.as(1);
		SentRequests sent = SentRequests.capture();
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), RecommendationFriendsListActivity.class).putExtra("isTab", true);
		RecommendationFriendsListActivity recommend = Robolectric.buildActivity(RecommendationFriendsListActivity.class, tab).setup().get();
		AppQueues.await(() -> sent.size() > 0);
		assertEquals("friends/recommendations/reload", sent.lastPath());
		recommend.findViewById(R.id.recommendation_select_all).performClick();
		AppQueues.await(() -> sent.lastPath().endsWith("select_all"));
		assertEquals("friends/recommendations/select_all", sent.lastPath());
		recommend.findViewById(R.id.recommendation_refresh).performClick();
		AppQueues.await(() -> sent.lastPath().endsWith("refresh"));
		assertEquals("friends/recommendations/refresh", sent.lastPath());
	}
}
