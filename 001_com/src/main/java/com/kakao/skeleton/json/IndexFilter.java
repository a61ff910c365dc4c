/*
 * A predicate on array positions; ReadableArray.filter calls it to decide which indexes to keep.
 */
package com.kakao.skeleton.json;

public interface IndexFilter
{
    boolean accept(final int index);
}
