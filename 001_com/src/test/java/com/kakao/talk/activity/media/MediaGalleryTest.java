/*
 * Stores a photo message in room 555 and opens the gallery the way a tapped photo does. It then
 * builds the gallery from the started intent and checks that its first page shows the stored
 * image. The gallery is not started at once, so the test polls for the started intent before
 * opening it.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.AttachmentFactory;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.widget.ExtendedViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Tapping a photo in the chat opens the room's photos in the gallery. */
public class MediaGalleryTest extends AppTestCase {
	@Test
	public void tappedPhotoOpensTheRoomsGallery() throws Exception {
		SignedIn.as(100L);
		ChatLog photo = AttachmentFactory.createByType(MessageType.Photo); // as a sync stores it
		photo.setType(MessageType.Photo.getValue());
		photo.setId(9001L);
		photo.setChatRoomId(555L);
		photo.setUserId(7L);
		photo.setAttachment("{\"url\":\"http://localhost/p.jpg\",\"thumbnailUrl\":\"http://localhost/t.jpg\",\"w\":8,\"h\":8}");
		// The row must exist before the navigation below, which is given only its ids, 9001 and
		// 555.
		ChatLogRepository.insertEntity(photo);

		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityNavigator.deleteMediaAndOpenGallery(chat, 9001L, 555L); // what the photo bubble does
		Intent open = null;
		// Polls at most 100 times with 20 ms sleeps, about 2 s in all. The main looper is idled
		// each time so posted work can start the gallery.
		for (int i = 0; i < 100 && open == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			open = shadowOf(chat).getNextStartedActivity();
		}
		assertEquals(ChatRoomMediaGalleryActivity.class.getName(), open.getComponent().getClassName());
		// The room id travels as the string "555" in category, while the log id is a long extra.
		assertEquals("555", open.getStringExtra("category"));
		assertEquals(9001L, open.getLongExtra(ChatRoomMediaGalleryActivity.EXTRA_CHAT_LOG_ID, 0));
		assertEquals(1, ChatLogCache.getInstance().getChatRoomList().size()); // what the gallery pages through

		ChatRoomMediaGalleryActivity gallery = open(ChatRoomMediaGalleryActivity.class, open);
		// Page 0 is found by the tag ExtendedViewPager gives fragment 0 of the view pager.
		ImagePageFragment page = (ImagePageFragment) gallery.getSupportFragmentManager()
				.findFragmentByTag(ExtendedViewPager.makeFragmentName(R.id.viewPager, 0));
		assertEquals("http://localhost/p.jpg", page.mediaInfo.imageUrl);
		assertTrue(page.getView().isShown());
	}
}
