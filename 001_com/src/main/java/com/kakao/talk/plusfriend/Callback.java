package com.kakao.talk.plusfriend;

/**
 * Declares no methods; DownloadTask only checks whether one is set.
 */
public interface Callback<T> {
}
