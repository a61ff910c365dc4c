package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.qrcode.BitmapLuminanceSource;
import com.kakao.talk.url.UrlFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 23 (my QR code) and job 33 (find a friend by QR code): the code drawn from the server's
 * reply is read back by the scanner's luminance source and yields the code id that is looked up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyQRCodeTest {
    private MyQRCodeActivity activity;

    @Before
    public void setUp() {
        TestPrefs.install();
        activity = Robolectric.buildActivity(MyQRCodeActivity.class).get();
        activity.qrImageView = new ImageView(activity);
    }

    /** As FindFriendByQRCodeActivity.decodeImageUri reads a picked image. */
    private static String decode(Bitmap bitmap) throws Exception {
        bitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, false);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
        return new MultiFormatReader().decode(binary).getText();
    }

    @Test
    public void serverCodeIsDrawnAndScansBackToItsId() throws Exception {
        MyQRCodeActivity.updateQrCode(activity, ReadableFactory.fromJson("{\"qrcodeUrl\":\"AbC123\"}"));

        assertEquals("AbC123", activity.qrUrl);
        Bitmap shown = ReflectionHelpers.getField(activity, "qrBitmap");
        assertNotNull(shown);
        // The saved image, transparent around the code, reads back as the image-pick scan reads it.
        String text = decode(shown);
        assertEquals(UrlFactory.getCdnPathUrl("AbC123"), text);
        // FindFriendByQRCodeActivity.handleDecodedUrl: the id is what follows the base prefix.
        assertEquals("AbC123", text.replace(UrlFactory.getBaseHostPrefix(), ""));
    }

    @Test
    public void sameOrBlankCodeKeepsTheShownImage() {
        MyQRCodeActivity.updateQrCode(activity, ReadableFactory.fromJson("{\"qrcodeUrl\":\"AbC123\"}"));
        Bitmap first = ReflectionHelpers.getField(activity, "qrBitmap");
        MyQRCodeActivity.updateQrCode(activity, ReadableFactory.fromJson("{\"qrcodeUrl\":\"AbC123\"}"));
        MyQRCodeActivity.updateQrCode(activity, ReadableFactory.fromJson("{\"qrcodeUrl\":\" \"}"));
        assertSame(first, ReflectionHelpers.getField(activity, "qrBitmap"));
        assertEquals("AbC123", activity.qrUrl);
    }
}
