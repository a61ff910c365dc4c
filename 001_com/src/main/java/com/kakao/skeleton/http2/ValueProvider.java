/*
 * Supplies an untyped value together with a flag saying whether one is available.
 */
package com.kakao.skeleton.http2;

/**
 * value provider
 */
public interface ValueProvider {
    Object getValue();

    boolean isAvailable();
}
