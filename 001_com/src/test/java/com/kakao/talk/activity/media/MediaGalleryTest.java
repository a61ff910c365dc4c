package com.kakao.talk.activity.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.AttachmentFactory;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.service.AppQueues;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Job 65: tapping a photo in the chat opens the room's photos in the gallery. */
public class MediaGalleryTest extends AppQueues {
	@Test
	public void tappedPhotoOpensTheRoomsGallery() throws Exception {
		SignedIn.as(100L);
		ChatLog photo = AttachmentFactory.createByType(MessageType.Photo); // as a sync stores it
		photo.setType(MessageType.Photo.getValue());
		photo.setId(9001L);
		photo.setChatRoomId(555L);
		photo.setUserId(7L);
		photo.setAttachment("{\"url\":\"http://localhost/p.jpg\",\"w\":8,\"h\":8}");
		ChatLogRepository.insertEntity(photo);

		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityNavigator.deleteMediaAndOpenGallery(chat, 9001L, 555L); // what the photo bubble does
		Intent open = null;
		for (int i = 0; i < 100 && open == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			open = shadowOf(chat).getNextStartedActivity();
		}
		assertEquals(ChatRoomMediaGalleryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("555", open.getStringExtra("category"));
		assertEquals(9001L, open.getLongExtra(ChatRoomMediaGalleryActivity.EXTRA_CHAT_LOG_ID, 0));
		// what the gallery pages through; its page's spinner needs an animation drawable (res) to open
		assertEquals(1, ChatLogCache.getInstance().getChatRoomList().size());
	}
}
