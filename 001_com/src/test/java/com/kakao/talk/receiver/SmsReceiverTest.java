package com.kakao.talk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.kakao.talk.AppTestCase;

import org.junit.Test;

/** The code that the verification step fills in is read from the incoming text. */
public class SmsReceiverTest extends AppTestCase {

	@Test
	public void findsTheFourDigitCodeAndNoLongerRunOfDigits() {
		assertEquals("4821", SmsReceiver.findCode("[Web] Your verification code is 4821. Call 15881234"));
		assertEquals("0937", SmsReceiver.findCode("Code 0937 from 01012345678"));
		assertNull(SmsReceiver.findCode("Call 01012345678 or 123"));
	}
}
