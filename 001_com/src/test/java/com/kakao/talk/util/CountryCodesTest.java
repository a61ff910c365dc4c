/*
 * The tests cover CountryCodes in three areas: country lookup by ISO code or dial code, the full
 * list used by the picker, and formatting of phone numbers into international form relative to a
 * default country.
 */
package com.kakao.talk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import com.kakao.talk.AppTestCase;

import org.junit.Test;

/** Country lookup for the picker and the phone number written in its terms. */
public class CountryCodesTest extends AppTestCase {

	@Test
	public void countryIsFoundByIsoOrDialCode() throws Exception {
		assertEquals("+82", CountryCodes.getCountry("kr").dialCode);
		// A dial code is accepted with or without the leading "+".
		assertEquals("KR", CountryCodes.getCountry("+82").isoCode);
		assertEquals("JP", CountryCodes.getCountry("81").isoCode);
		// A dial code shared by several countries gives its main one.
		assertEquals("US", CountryCodes.getCountry("1").isoCode);
		assertEquals("RU", CountryCodes.getCountry("7").isoCode);
		// An unknown ISO code, an unknown dial code and null each throw UtilException.
		for (String unknown : new String[] {"XX", "999", null}) {
			try {
				CountryCodes.getCountry(unknown);
				fail(unknown);
			} catch (UtilException expected) {
			}
		}
	}

	@Test
	public void pickerListHoldsEveryCountrySortedByName() {
		List<BaseRule> all = CountryCodes.getAll();
		assertTrue(all.size() > 200);
		for (int i = 1; i < all.size(); i++) {
			// Neighbouring names never decrease when compared ignoring case.
			assertTrue(all.get(i - 1).name.compareToIgnoreCase(all.get(i).name) <= 0);
		}
	}

	@Test
	public void numbersAreWrittenInInternationalForm() throws Exception {
		// National input drops the trunk 0 and its separators.
		assertEquals("+821012345678", CountryCodes.formatPhoneNumber("010-1234-5678", "KR"));
		// formatNumber keeps one space between the dial code and the national digits, while
		// formatPhoneNumber joins them.
		assertEquals("+82 1012345678", CountryCodes.formatNumber("010 1234 5678", "KR"));
		// International input names its own country, with + or 00.
		assertEquals("+819012345678", CountryCodes.formatPhoneNumber("+81 90-1234-5678", "KR"));
		// The "00" prefix works like "+", so the default KR is ignored.
		assertEquals("+447700900123", CountryCodes.formatPhoneNumber("0044 7700 900123", "KR"));
		// parse strips the dial code and the spaces and leaves the national digits.
		assertEquals("1012345678", CountryCodes.parse("+82 10 1234 5678").nationalNumber);
		// Rejected inputs: a number too short, an unknown dial code, and one too long.
		for (String bad : new String[] {"012", "+999 12345", "0101234567890123"}) {
			try {
				CountryCodes.formatPhoneNumber(bad, "KR");
				fail(bad);
			} catch (UtilException expected) {
			}
		}
	}

	@Test
	public void leadingZeroThatBelongsToTheNumberIsKept() throws Exception {
		// For IT, the leading 0 is part of the number and stays after +39.
		assertEquals("+390612345678", CountryCodes.formatPhoneNumber("06 1234 5678", "IT"));
	}
}
