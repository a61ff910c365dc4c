package com.kakao.talk.background;

/**
 * Kinds of media item a message can carry.
 */
public enum ContentType {
    FLICKR,
    SMILEY
}
