/*
 * Chooses what EmoticonAdapter lists: all unflagged built-in emoticons, or the recently used ones.
 */
package com.kakao.talk.activity.chat.emoticon;

public enum EmoticonMode {
    Default, Recently
}
