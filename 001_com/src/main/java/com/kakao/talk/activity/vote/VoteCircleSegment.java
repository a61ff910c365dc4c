/*
 * A graph segment holding a value and two color keys; its paints are looked up in
 * CircleGraph.paintCache by those keys and cast to Paint.
 */
package com.kakao.talk.activity.vote;

import android.graphics.Paint;

final class VoteCircleSegment {
	private int value;

	public final int getValue() {
		return value;
	}

	private int primaryColorKey;
	private int secondaryColorKey;

	public final Paint getPrimaryPaint() {
		return (Paint)CircleGraph.paintCache.get(primaryColorKey);
	}

	public final Paint getSecondaryPaint() {
		return (Paint)CircleGraph.paintCache.get(secondaryColorKey);
	}
}
