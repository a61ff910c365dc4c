/*
 * Display states that the notice layout and its view holder switch between.
 */
package com.kakao.talk.activity.chat;

public enum DisplayMode {
    NONE, SUMMARY, DETAIL, ICON
}
