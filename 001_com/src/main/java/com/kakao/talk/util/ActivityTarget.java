/*
 * Enumerates three target constants: None and two message-activity variants.
 */
package com.kakao.talk.util;

public enum ActivityTarget {
    None,
    MessageActivity,
    TransparentMessageActivity
}
