/*
 * Two-state flag for whether something is shown or hidden.
 */
package com.kakao.talk.config;

public enum Visibility {
	Visible, Invisible;
}
