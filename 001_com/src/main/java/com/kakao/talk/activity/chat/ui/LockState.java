/*
 * Four lock states: Locked, UnLocked, Locking and Skipped, with no behavior attached.
 */
package com.kakao.talk.activity.chat.ui;

public enum LockState {
    Locked, UnLocked, Locking, Skipped
}
