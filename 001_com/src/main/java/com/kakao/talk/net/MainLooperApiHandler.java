/*
 * Fixes T to ReadableObject so convertResult resolves a concrete class.
 */
package com.kakao.talk.net;

import android.os.Looper;

import com.kakao.skeleton.json.ReadableObject;

final class MainLooperApiHandler extends MainApiHandler<ReadableObject> {
    MainLooperApiHandler(Looper looper) {
        super(looper);
    }
}
