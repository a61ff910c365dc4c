package com.kakao.talk.loco;

/**
 * Callback with one method that receives a single value of type T.
 */
public interface ResultCallback<T> {
    void accept(T reading);
}
