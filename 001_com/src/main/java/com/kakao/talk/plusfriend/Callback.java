package com.kakao.talk.plusfriend;

/**
 * DownloadTask hands it the result of a run, or null when a download failed.
 */
public interface Callback<T> {
    void onResult(T result);
}
