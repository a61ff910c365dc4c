/*
 * Parses map address replies from XML strings and checks the zoom and tile arithmetic of the
 * projection helper.
 */
package com.nhn.android.maps.internal;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.nhn.android.maps.geo.IntPoint;
import com.nhn.android.maps.response.AddressInfo;

/** The map's address replies for a picked location, and its tile arithmetic. */
public class MapResponseTest extends AppTestCase {

	/**
	 * Feeds the string's bytes, in the platform charset, to the reply reader and returns whatever
	 * it parses.
	 */
	private static Object read(String xml) {
		return new XmlResponseReader(new ByteArrayInputStream(xml.getBytes()), 2).parseResponse();
	}

	@Test
	public void addressReplyFillsTheAddress() {
		// Element text is trimmed: do fills province, si fills city and dong fills district.
		AddressInfo info = (AddressInfo) read("<result><item><do> Seoul </do><si>Jung-gu</si><dong>Euljiro</dong>"
				+ "<longitude>126.98</longitude><latitude>37.56</latitude></item></result>");
		assertEquals("Seoul", info.province);
		assertEquals("Jung-gu", info.city);
		assertEquals("Euljiro", info.district);
		assertEquals(126.98, info.longitude, 1e-9);
		assertEquals(37.56, info.latitude, 1e-9);
		assertNull(info.error);
	}

	@Test
	public void errorRepliesInBothLayouts() {
		// Only the leading number of the error code is kept, so -12x reads as -12.
		AddressInfo first = (AddressInfo) read("<result><error_code>-12x</error_code><message>bad key</message></result>");
		assertEquals(-12, first.error.code);
		assertEquals("bad key", first.error.message);

		// The second layout nests the code inside an error element and carries the text in msg
		// instead of message.
		AddressInfo second = (AddressInfo) read("<result><error><code>300</code></error><msg>no address</msg></result>");
		assertEquals(300, second.error.code);
		assertEquals("no address", second.error.message);

		// A reply with neither layout still gets an error, with code 1125.
		AddressInfo unknown = (AddressInfo) read("<result/>");
		assertEquals(1125, unknown.error.code);
	}

	@Test(expected = RuntimeException.class)
	public void malformedReplyFails() {
		read("<result><item>");
	}

	@Test
	public void zoomIsClampedAndPixelsSplitIntoTiles() {
		assertEquals(1, TileProjection.clampZoom(0));
		assertEquals(14, TileProjection.clampZoom(20));
		assertEquals(7, TileProjection.clampZoom(7));
		IntPoint point = TileProjection.pixelToTileCoord(new IntPoint(256 + 128, 0), 14);
		assertEquals(340901120 + 640 + 320, point.x);
		assertEquals(141928960, point.y);
	}
}
