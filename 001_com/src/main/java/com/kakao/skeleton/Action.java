/*
 * A callback with no arguments and no result, invoked for its side effects.
 */
package com.kakao.skeleton;

public interface Action {
    public void run();
}
