package com.kakao.talk.plusfriend;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.setting.GameCenterActivity;
import com.kakao.talk.activity.shop.ShopActivity;
import com.kakao.talk.url.IntentRouter;
import com.kakao.talk.util.IntentFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * What SplashActivity hands to IntentParser - a room shortcut, or text shared from
 * another app. Links tapped in a chat message open the app's own screen, else the browser.
 */
public class IntentRoutingTest extends AppTestCase {
    /**
     * The Robolectric application serves only to build intents, and no activity is started from
     * it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void roomShortcutEntersItsRoom() throws Exception {
        // The inner intent of IntentFactory.createChatRoomShortcutIntent (that one needs the room's name from the database).
        Intent tapped = new Intent("com.kakao.talk.intent.action.ENTER_CHAT_ROOM").putExtra(ChatRoomActivity.extraChatRoomId, 7L);
        // The action and the room id extra alone select ChatRoomIntentHandler. Both getRoomId and
        // the intent it creates carry room 7.
        IntentHandler handler = IntentParser.parse(tapped);
        assertTrue(handler instanceof ChatRoomIntentHandler);
        assertEquals(7L, handler.getRoomId());
        assertEquals(7L, handler.createIntent(context).getLongExtra(ChatRoomActivity.extraChatRoomId, 0));
    }

    @Test
    public void sharedTextGoesToThePickerAndTheRoomRefusesWhatItCannotSend() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "body").putExtra(Intent.EXTRA_SUBJECT, "subj");
        // Plain text with EXTRA_TEXT is parsed into a SendIntentHandler, which leads to the room
        // picker.
        assertTrue(IntentParser.parse(send) instanceof SendIntentHandler);

        // The room's side (the text written) is ChatRoomScreenTest's; here the cases it refuses.
        Intent noText = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "subj");
        // createChatRoomIntent wraps the share for room 7 with member id 2. A share with a subject
        // but no text still gets a handler, but isValid is false.
        assertFalse(IntentParser.parse(IntentFactory.createChatRoomIntent(context, 7L, new long[] { 2L }, noText)).isValid());

        Intent unknown = new Intent(Intent.ACTION_SEND).setType("application/x-unknown").putExtra(Intent.EXTRA_TEXT, "x");
        // An unknown MIME type gets no handler at all: null rather than an invalid one.
        assertNull(IntentParser.parse(IntentFactory.createChatRoomIntent(context, 7L, new long[] { 2L }, unknown)));
    }

    @Test
    public void linkSharedWithALongUrlKeepsTheUrl() throws Exception {
        // The message gives way to a url that fills the 1000-character text on its own.
        String url = "http://localhost/" + "a".repeat(990);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://send?clientToken=t&appId=app&appVer=1.0&msg=hi&url=" + url));
        ConnectionLinkHandler handler = (ConnectionLinkHandler) IntentParser.parse(link);
        assertEquals(("\n" + url).substring(0, 1000), handler.getMessage().getTemplate().getText());
    }

    @Test
    public void appLinksOpenTheirScreenAndOthersOpenAView() {
        Uri game = Uri.parse("kakaotalk://gamecenter/home");
        // createIntent names the target activity and keeps the URI as data, so the screen can read
        // the path.
        Intent i = IntentRouter.createIntent(context, game);
        assertEquals(GameCenterActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(game, i.getData());

        Uri gift = Uri.parse("app://kakaotalk/gift/home");
        assertEquals(ShopActivity.class.getName(), IntentRouter.createIntent(context, gift).getComponent().getClassName());

        Uri web = Uri.parse("http://localhost/page");
        // resolveIntent returns null for a link the app has no screen for. createIntent then falls
        // back to ACTION_VIEW with the link as data.
        assertNull(IntentRouter.resolveIntent(context, web));
        Intent view = IntentRouter.createIntent(context, web);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(web, view.getData());

        assertNull(IntentRouter.resolveIntent(context, Uri.parse("app://other/gift")));
        assertNull(IntentRouter.resolveIntent(context, Uri.parse("no-host")));
    }
}
