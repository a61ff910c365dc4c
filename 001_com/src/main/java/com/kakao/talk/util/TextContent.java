/*
 * TypedContent whose type is always TEXT.
 */
package com.kakao.talk.util;

public final class TextContent extends TypedContent {
	protected TextContent(String text) {
		super(ContentType.TEXT, text);
	}
}
