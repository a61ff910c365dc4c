/*
 * Gate asked before the stacked-POI list is shown; an answer of false defers the list.
 */
package com.nhn.android.maps.listener;

public interface CancelCheck {
    boolean canShow();
}
