package com.kakao.talk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test base: leaves the hidden string table empty. Its static initializer (which builds a decoder
 * from hidden values and throws) is skipped, so every value in it stays null. Nothing is decoded
 * and no text stands in.
 */
@Implements(className = "com.kakao.skeleton.StringTable")
public class HiddenTableLeftEmpty {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
