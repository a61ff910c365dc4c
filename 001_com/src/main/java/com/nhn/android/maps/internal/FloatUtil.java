/*
 * Compares floats with an absolute tolerance of 0.0001, so 1.00005 equals 1.0.
 */
package com.nhn.android.maps.internal;

public final class FloatUtil {
    public static boolean isNearlyEqual(float first, float second) {
        float difference = first - second;
        double differenceValue = (double) difference;
        return Math.abs(differenceValue) < 1.0E-4D;
    }
}
