package com.kakao.talk.vox.manager;

import com.kakao.vox.jni.VoxException;

/**
 * Operations each call state provides; only dropCall may throw VoxException.
 */
public interface CallAction
{
    void dropCall() throws VoxException;

    void stop();
}
