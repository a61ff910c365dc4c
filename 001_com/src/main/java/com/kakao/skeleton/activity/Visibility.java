/*
 * Two-valued state that each host's getVisibility reads from its ActivityDelegate.
 */
package com.kakao.skeleton.activity;

public enum Visibility {
    Visible,
    Invisible
}
