package com.nhn.android.maps.internal;

/**
 * Object ユーティリティ クラス
 */
public final class Preconditions {

    private Preconditions() {
        throw new AssertionError();
    }

    /**
     * 渡されたReferenceオブジェクトがnullではないことをチェック
     * @param reference NULLチェックをしたい対象
     * @exception NullPointerException
     */
    public static void checkNotNull(Object reference) {
        // Throws a NullPointerException with no message; otherwise does nothing.
        if (reference == null) {
            throw new NullPointerException();
        }
    }

}
