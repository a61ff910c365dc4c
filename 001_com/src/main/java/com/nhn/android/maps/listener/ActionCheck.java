/*
 * Yes-or-no test consulted before a callout tap marks its item as tapped.
 */
package com.nhn.android.maps.listener;

public interface ActionCheck {
    boolean canHandle();
}
