/*
 * Joins, separated by commas, the strings a caller-supplied ElementStringifier produces for each
 * element of an Iterable or an Iterator.
 */
package com.kakao.talk.util;

import java.util.Iterator;

public final class CollectionJoiner {
    public static <T> String join(Iterable<T> elements, ElementStringifier<T> stringifier) {
        StringBuilder sb = new StringBuilder();
        for (T element : elements) {
            sb.append(stringifier.stringify(element)).append(',');
        }

        // The trailing comma is trimmed, so elements a and b build "a,b," and return "a,b". Input
        // with no elements gives null, not an empty string.
        return (sb.length() > 0) ? sb.substring(0, sb.length() - 1) : null;
    }

    public static <T> String join(Iterator<T> elements, ElementStringifier<T> stringifier) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<T> iter = elements; iter.hasNext(); ) {
            sb.append(stringifier.stringify(iter.next())).append(',');
        }

        return (sb.length() > 0) ? sb.substring(0, sb.length() - 1) : null;
    }
}
