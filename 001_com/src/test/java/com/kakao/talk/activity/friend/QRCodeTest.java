/*
 * Covers both ends of finding a friend by QR code. MyQRCodeActivity requests the user's code and
 * draws it, and FindFriendByQRCodeActivity looks a code up, either from a camera read or from a
 * qrcode link. The scan helper decodes bitmaps with ZXing, so the first test checks that the drawn
 * image itself reads back as the CDN URL of the server's code. It then feeds that text back as a
 * camera result and checks that a lookup carrying the code is sent. Server replies are injected
 * with HttpSent.reply on the captured request.
 */
package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.qrcode.BitmapLuminanceSource;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.url.HttpSent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * My QR code, drawn from the server's code, and finding a friend by scanning such
 * a code or opening a qrcode:// link.
 */
public class QRCodeTest extends AppTestCase {
	/**
	 * Installed when the test instance is constructed, so each test records its own requests.
	 */
	private final HttpSent sent = HttpSent.install();

	/** As FindFriendByQRCodeActivity.decodeImageUri reads a picked image. */
	private static String scan(Bitmap bitmap) throws Exception {
		// The bitmap is scaled to 300×300 without filtering, then binarized with HybridBinarizer
		// for MultiFormatReader. If decode finds no code it throws, which fails the test.
		bitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, false);
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)))).getText();
	}

	@Test
	public void myCodeIsDrawnFromTheServersCodeAndAScannedCopyFindsItsOwner() throws Exception {
		SignedIn.as(42);
		FindFriendByQRCodeActivity scanner = Robolectric.buildActivity(FindFriendByQRCodeActivity.class).setup().get();
		// The scanner's own-code button starts MyQRCodeActivity; the started intent is replayed to
		// build that screen, which must then request friends/qrcode.
		scanner.findViewById(R.id.my_qrcode_button).performClick();
		Intent mine = Shadows.shadowOf(scanner).getNextStartedActivity();
		MyQRCodeActivity myCode = Robolectric.buildActivity(MyQRCodeActivity.class, mine).setup().get();
		assertEquals("friends/qrcode", HttpSent.path(sent.last()));

		// Replying with code AbC123 makes the screen draw it. The drawn bitmap must read back as
		// getCdnPathUrl("AbC123"), so what is encoded is the CDN URL, not the bare code.
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"qrcodeUrl\":\"AbC123\"}"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) myCode.findViewById(R.id.qrcode_view)).getDrawable()).getBitmap();
		assertEquals(UrlFactory.getCdnPathUrl("AbC123"), scan(shown));

		// The camera's decoder hands the scanner what it read from the shown code.
		scanner.onQrDecoded(new Result(scan(shown), null, null, BarcodeFormat.QR_CODE));
		// The lookup goes to friends/qrcode/info; AbC123 only has to be one of its parameter
		// values, under any key.
		assertEquals("friends/qrcode/info", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("AbC123"));
	}

	@Test
	public void qrLinkIsLookedUpAndTheFoundUserShown() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qrcode://AbC123://viewer"));
		FindFriendByQRCodeActivity scanner = Robolectric.buildActivity(FindFriendByQRCodeActivity.class, link).setup().get();
		assertEquals("AbC123", HttpSent.param(sent.last(), "qrCode"));

		// A reply that finds user 42 makes the scanner start FindFriendsResultActivity for a
		// result, with the user passed as a JSON string under EXTRA_FRIEND_INFO.
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"qrCode\":{\"userId\":42,\"nickName\":\"Kim\"}}"));
		ShadowActivity.IntentForResult found = Shadows.shadowOf(scanner).getNextStartedActivityForResult();
		assertEquals(FindFriendsResultActivity.class.getName(), found.intent.getComponent().getClassName());
		assertEquals(42, new JSONObject(found.intent.getStringExtra(FindFriendsResultActivity.EXTRA_FRIEND_INFO)).getLong("userId"));
	}
}
