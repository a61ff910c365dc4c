/*
 * Declares one method that returns a URL string for an action.
 */
package com.kakao.talk.action;

public interface Action {
    String getUrl();
}
