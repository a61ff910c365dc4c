/*
 * GameListManager.load sets LOADING, then READY or FAILED.
 */
package com.kakao.talk.appmanager;

public enum GameListState {
    LOADING,
    FAILED,
    READY
}
