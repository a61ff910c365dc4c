/*
 * Follows a friend's profile picture from the mini profile card into ImageViewActivity and
 * ProfileImageGalleryActivity, and checks the card's favourite star. Setup signs in as 1, installs
 * the HTTP recorder and enables favourites. card seeds a friend from JSON and opens its card.
 * viewerOfFullPicture first stores a PNG of the requested size in FileCache under the full-image
 * URL, then opens the card and the viewer, and waits until the viewer's image has a drawable. The
 * story test registers a package under the gallery's story package name, plus a resolver entry for
 * its share URI, so the share button's intent has an activity to resolve to.
 */
package com.kakao.talk.activity.friend.miniprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.kakao.talk.activity.friend.FriendsListTest.friend;
import static com.kakao.talk.activity.friend.FriendsListTest.loaded;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.media.ImageViewActivity;
import com.kakao.talk.activity.media.ProfileImageGalleryActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FeatureFlag;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.AppQueues;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.Touch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** A friend's full profile picture and unfavouriting, from the friend's mini profile. */
public class ProfilePictureTest extends AppTestCase {
	/**
	 * The full-size picture URL, used both as the FileCache key and in the friend's JSON, so the
	 * viewer's imageUrl extra can be matched to it.
	 */
	private static final String FULL = "http://localhost/p/full.jpg";
	private HttpSent http;

	@Before
	public void signIn() throws Exception {
		SignedIn.as(1);
		// A fresh recorder for each test, so http.next finds only this test's requests.
		http = HttpSent.install();
		AppSettings.getInstance().setFeatureParam(FeatureFlag.FAVORITE_FRIENDS_AVAILABLE_MASK.mask);
	}

	/**
	 * Seeds the friend from the given JSON and opens its card in FRIEND mode.
	 */
	private MiniProfileActivity card(String json) {
		Friend ann = friend(json);
		loaded(ann);
		return open(MiniProfileActivity.class, MiniProfileActivity.createFriendIntentForMode(
				RuntimeEnvironment.getApplication(), ann, MiniProfileType.FRIEND));
	}

	/**
	 * A friend's card whose full picture is cached at the given size; its picture's tap opens the
	 * viewer, which is returned once it shows the picture.
	 */
	private ImageViewActivity viewerOfFullPicture(int width, int height) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank ARGB bitmap of the given size, compressed to PNG at quality 100; the tests
		// depend only on its size.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Stored before the card opens, under the FULL URL and the full_profile_image key.
		FileCache.storeStream(FULL, "full_profile_image", new ByteArrayInputStream(png.toByteArray()));
		MiniProfileActivity card = card("{\"id\":8,\"type\":3,\"name\":\"Ann Lee\","
				+ "\"profileImageUrl\":\"http://localhost/p/s.jpg\",\"fullProfileImageUrl\":\"" + FULL + "\"}");
		card.findViewById(R.id.profile_image).performClick();
		Intent shown = Shadows.shadowOf(card).getNextStartedActivity();
		// Tapping the picture must pass the full-size URL, not the small profileImageUrl.
		assertEquals(FULL, shown.getStringExtra("imageUrl"));

		ImageViewActivity viewer = open(ImageViewActivity.class, shown);
		// Advances the main looper by 500 ms, then polls until the image view has a drawable.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		ImageView picture = ReflectionHelpers.getField(viewer, "imageView");
		AppQueues.await(() -> picture.getDrawable() != null);
		assertNotNull(picture.getDrawable());
		return viewer;
	}

	@Test
	public void pictureOpensFullSizeWithoutSaving() throws Exception {
		ImageViewActivity viewer = viewerOfFullPicture(4, 4);
		// A 4×4 picture opens with the save control hidden (GONE).
		assertEquals(View.GONE, viewer.findViewById(R.id.save).getVisibility());
	}

	@Test
	public void doubleTapDoublesTheFittedPicture() throws Exception {
		// A 720×1280 picture; its fitted matrix is read once the looper is idle.
		ImageViewActivity viewer = viewerOfFullPicture(720, 1280);
		ImageView picture = ReflectionHelpers.getField(viewer, "imageView");
		ShadowLooper.idleMainLooper();
		// getValues fills nine floats from the 3×3 matrix; MSCALE_X is the horizontal scale.
		float[] fitted = new float[9];
		picture.getImageMatrix().getValues(fitted);

		// Two touches 100 ms apart on the main looper make the double tap.
		Touch.touch(viewer, picture);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Touch.touch(viewer, picture);
		float[] zoomed = new float[9];
		picture.getImageMatrix().getValues(zoomed);
		// After the double tap the horizontal scale must be twice the fitted one, within 0.001; a
		// fitted 0.5, for example, must become 1.0.
		assertEquals(2 * fitted[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.001f);
	}

	@Test
	public void storyButtonSharesTheFriendToTheStoryApp() {
		ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo story = new PackageInfo();
		// Registers an installed package under the name that ProfileImageGalleryActivity uses for
		// the story app.
		story.packageName = ProfileImageGalleryActivity.kakaoStoryPackage;
		packages.installPackage(story);
		// The intent the share button must start: ACTION_SEND with a profile URI for id 5, the
		// accountId in the friend's JSON.
		Intent share = new Intent(Intent.ACTION_SEND, Uri.parse("kakaostory://profile?id=5&idtype=0"));
		ResolveInfo storyApp = new ResolveInfo();
		storyApp.activityInfo = new ActivityInfo();
		storyApp.activityInfo.packageName = story.packageName;
		storyApp.activityInfo.name = "Share";
		// Gives that intent a resolving activity in the story package, so starting it can resolve.
		packages.addResolveInfoForIntent(share, storyApp);
		AppSettings.getInstance().setFeatureParam(FeatureFlag.STORY_AVAILABLE_MASK.mask);
		MiniProfileActivity card = card("{\"id\":8,\"type\":3,\"name\":\"Ann Lee\",\"accountId\":5,\"profileImageUrl\":\"http://localhost/p/s.jpg\","
				+ "\"linkedServices\":\"{\\\"linkedServices\\\":\\\"story\\\",\\\"linkedServicesExpiry\\\":3600}\"}");
		card.findViewById(R.id.profile_image).performClick();

		ProfileImageGalleryActivity gallery = open(ProfileImageGalleryActivity.class, Shadows.shadowOf(card).getNextStartedActivity());
		gallery.findViewById(R.id.share).performClick();
		// The share intent is read from the application's started activities, and only its data
		// URI is compared.
		assertEquals(share.getData(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
	}

	@Test
	public void favouriteStarUnfavourites() throws Exception {
		MiniProfileActivity card = card("{\"id\":8,\"type\":3,\"name\":\"Ann Lee\",\"favorite\":true}");
		card.findViewById(R.id.favorite_icon).performClick();
		// The friend starts as a favourite, so the star click must send friends/unfavorite with
		// friendId 8.
		assertEquals("8", HttpSent.param(http.next("friends/unfavorite"), "friendId"));
	}
}
