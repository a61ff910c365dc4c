/*
 * Categories that chat items report through getCategory.
 */
package com.kakao.talk.activity.chat.ui;

public enum ChatItemType {
    Me, Other, Feed, Plus, Sending
}
