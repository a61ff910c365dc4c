/*
 * Keeps the last ten float samples in a ring buffer and returns their mean on each add; clear
 * makes the next add return that sample alone.
 */
package com.nhn.android.maps;

public final class MovingAverage {
	private final int capacity = 10;
	private final float[] samples = new float[capacity];
	private int index, count;

	public MovingAverage() {
		clear();
	}

	final float addSample(float sample) {
		samples[index++] = sample;
		if (index >= capacity) {
			index = 0;
		}
		if (++count > capacity) {
			count = capacity;
		}
		float sum = 0;
		for (int i = 0; i < count; i++) {
			sum += samples[i];
		}
		return sum / count;
	}

	final void clear() {
		index = count = 0;
	}
}
