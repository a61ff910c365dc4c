package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.AppQueues;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 35: the Recommend tab asks for its friends, and its buttons add them all or refresh. */
public class RecommendationJobsTest extends AppTestCase {

	@Test
	public void tabLoadsItsFriendsAndItsButtonsSendTheirRequests() throws Exception {
		SignedIn.as(1);
		HttpSent sent = HttpSent.install();
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), RecommendationFriendsListActivity.class).putExtra("isTab", true);
		RecommendationFriendsListActivity recommend = Robolectric.buildActivity(RecommendationFriendsListActivity.class, tab).setup().get();
		AppQueues.await(() -> sent.size() > 0);
		assertEquals("friends/recommendations/reload", HttpSent.path(sent.last()));
		recommend.findViewById(R.id.recommendation_select_all).performClick();
		AppQueues.await(() -> HttpSent.path(sent.last()).endsWith("select_all"));
		assertEquals("friends/recommendations/select_all", HttpSent.path(sent.last()));
		recommend.findViewById(R.id.recommendation_refresh).performClick();
		AppQueues.await(() -> HttpSent.path(sent.last()).endsWith("refresh"));
		assertEquals("friends/recommendations/refresh", HttpSent.path(sent.last()));
	}
}
