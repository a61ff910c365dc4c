/*
 * Opens MiniProfileActivity from the intents that friend rows and chat members use. The friend is
 * seeded through FriendsListTest's helpers, and the user is signed in as 1. The first test checks
 * the card's text fields, the favourite request and the rename screen it starts. The second test
 * enables the story feature bit, follows a plus friend's picture tap into
 * ProfileImageGalleryActivity, and reads the first page's image URL by reflection. The third
 * checks that a chat-member intent for a friend without linked services still shows the card.
 * Feature bits are set through AppSettings before each card is built.
 */
package com.kakao.talk.activity.friend.miniprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.kakao.talk.activity.friend.FriendsListTest.friend;
import static com.kakao.talk.activity.friend.FriendsListTest.loaded;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.friend.FriendEditNameActivity;
import com.kakao.talk.activity.media.ProfileImageGalleryActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FeatureFlag;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.widget.ExtendedViewPager;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A friend's mini profile card, opened as a friend row opens it. */
public class MiniProfileTest extends AppTestCase {

	@Test
	public void cardShowsTheFriendAndFavouritesOrRenamesIt() {
		SignedIn.as(1);
		HttpSent sent = HttpSent.install();
		// Sets the favourite-friends feature bit before the card is built.
		AppSettings.getInstance().setFeatureParam(FeatureFlag.FAVORITE_FRIENDS_AVAILABLE_MASK.mask);
		Friend ann = friend("{\"id\":8,\"type\":3,\"name\":\"Ann Lee\",\"statusMessage\":\"hi\"}");
		loaded(ann);

		Intent intent = MiniProfileActivity.createFriendIntentForMode(RuntimeEnvironment.getApplication(), ann, MiniProfileType.FRIEND);
		MiniProfileActivity card = Robolectric.buildActivity(MiniProfileActivity.class, intent).setup().get();
		// Runs the work queued on the main thread, so the card's text is in place before it is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("Ann Lee", ((TextView) card.findViewById(R.id.name_text)).getText().toString());
		assertEquals("hi", ((TextView) card.findViewById(R.id.status_text)).getText().toString());
		// Ann's JSON has no phone number, so the dial view must not be shown.
		assertFalse(card.findViewById(R.id.dial).isShown()); // no number to dial

		card.findViewById(R.id.favorite_icon).performClick();
		assertEquals("friends/favorite", HttpSent.path(sent.last()));
		// The favourite request only has to carry friend id 8 among its parameter values.
		assertTrue(HttpSent.params(sent.last()).containsValue("8"));
		card.findViewById(R.id.edit_name).performClick();
		// The rename screen is started for a result, and it gets the friend id under
		// extra_friend_id.
		Intent rename = Shadows.shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals(FriendEditNameActivity.class.getName(), rename.getComponent().getClassName());
		assertEquals(8, rename.getLongExtra("extra_friend_id", 0));
	}

	@Test
	public void plusFriendsStoryGalleryOpensOnTheProfilePicture() {
		SignedIn.as(1);
		AppSettings.getInstance().setFeatureParam(FeatureFlag.STORY_AVAILABLE_MASK.mask);
		// The plus friend has userType 1, accountId 5 and a profile image, plus a nested
		// linkedServices JSON string naming story with an expiry of 3600.
		Friend shop = friend("{\"id\":9,\"type\":3,\"name\":\"Shop\",\"userType\":1,\"accountId\":5,\"profileImageUrl\":\"http://localhost/s.jpg\","
				+ "\"linkedServices\":\"{\\\"linkedServices\\\":\\\"story\\\",\\\"linkedServicesExpiry\\\":3600}\"}");
		loaded(shop);
		MiniProfileActivity card = open(MiniProfileActivity.class, MiniProfileActivity.createFriendIntentForMode(
				RuntimeEnvironment.getApplication(), shop, MiniProfileType.FRIEND));
		card.findViewById(R.id.content).findViewById(R.id.live_android_profile_image).performClick(); // the card, not the layout it hides

		ProfileImageGalleryActivity gallery = open(ProfileImageGalleryActivity.class, Shadows.shadowOf(card).getNextStartedActivity());
		// The first page's fragment is found by the tag that ExtendedViewPager builds for pager
		// position 0.
		Fragment page = gallery.getSupportFragmentManager().findFragmentByTag(ExtendedViewPager.makeFragmentName(R.id.pager, 0));
		// The page's mediaInfo must hold the friend's profileImageUrl.
		assertEquals("http://localhost/s.jpg", ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mediaInfo"), "imageUrl"));
	}

	@Test
	public void chatMemberWithoutLinkedServicesOpensTheCard() {
		SignedIn.as(1);
		Friend ann = friend("{\"id\":8,\"type\":3,\"name\":\"Ann Lee\"}");
		loaded(ann);
		// With true as its flag and a friend that has no linkedServices, createChatMemberIntent
		// must give a card that does not finish itself.
		MiniProfileActivity card = open(MiniProfileActivity.class, MiniProfileActivity.createChatMemberIntent(RuntimeEnvironment.getApplication(), true, ann));
		assertFalse(card.isFinishing());
		assertEquals("Ann Lee", ((TextView) card.findViewById(R.id.name_text)).getText().toString());
	}
}
