/*
 * Checks the extras, target class and flags on intents built for notifications and for the message
 * popup. Each assertion reads an extra back under the key the receiving screen uses, so a renamed
 * key fails here.
 */
package com.kakao.talk.activity.message;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.activity.control.NotificationControlActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.util.IntentFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The intents NotificationHelper hands to the notification and to the message popup. */
public class NotificationIntentsTest extends AppTestCase {
    /**
     * Robolectric's application context is enough to build explicit intents without starting
     * anything.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newMessageNotificationOpensControlWithTypeAndRoomUnderTheKeysItReads() {
        Intent i = IntentFactory.createNotificationControlIntent(context,
                "com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION", 555L);
        assertEquals(NotificationControlActivity.class.getName(), i.getComponent().getClassName());
        // NotificationControlActivity.onCreate reads these two keys.
        assertEquals("com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION", i.getStringExtra(Constants.NOTIFICATION_TYPE_KEY));
        // The chat id is stored as a long; a default of 0 would hide a missing extra only if the
        // id were also 0.
        assertEquals(555L, i.getLongExtra(Constants.CHAT_ID_EXTRA, 0));

        Intent friend = IntentFactory.createNotificationIntent(context, "com.kakao.talk.action.ACTION_TYPE_NEW_FRIEND_NOTIFICATION");
        assertEquals("com.kakao.talk.action.ACTION_TYPE_NEW_FRIEND_NOTIFICATION", friend.getStringExtra(Constants.NOTIFICATION_TYPE_KEY));
        // The -1 default shows the chat id extra is present and set to 0 when no room is given.
        assertEquals(0L, friend.getLongExtra(Constants.CHAT_ID_EXTRA, -1));

        // Unlike createNotificationIntent, this overload leaves the chat id key out entirely when
        // the id is 0.
        assertFalse(IntentFactory.createNotificationControlIntent(context, 0L).hasExtra(Constants.CHAT_ID_EXTRA));
    }

    @Test
    public void popupIntentCarriesTheMessageUnderTheKeysMessageActivityReads() {
        Intent i = MessageActivity.createIntent(context, 555L, "Ann", "hi", "http://localhost/p.png",
                MessageType.Photo, true, "http://localhost/i.png", TransparentMessageActivity.class);
        assertEquals(TransparentMessageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(555L, i.getLongExtra(Constants.CHAT_ROOM_ID, 0));
        // The type travels as its int value, not the enum, so it is read with getIntExtra.
        assertEquals(MessageType.Photo.getValue(), i.getIntExtra("EXTRA_CHAT_MESSAGE_TYPE", -1));
        assertEquals("Ann", i.getStringExtra(Constants.TITLE));
        assertEquals("hi", i.getStringExtra(Constants.MESSAGE));
        assertEquals("http://localhost/p.png", i.getStringExtra(Constants.PROFILE_URL));
        assertEquals("http://localhost/i.png", i.getStringExtra(Constants.IMAGE_URL));
        assertTrue(i.getBooleanExtra("isPushMessage", false));
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        // Masking with the three flags checks each of them is set while allowing any others.
        assertEquals(flags, i.getFlags() & flags);
    }
}
