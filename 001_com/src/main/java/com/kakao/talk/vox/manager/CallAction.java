package com.kakao.talk.vox.manager;

import com.kakao.vox.jni.VoxException;

/**
 * Operations each call state provides; only execute may throw VoxException.
 */
public interface CallAction
{
    void execute() throws VoxException;

    void stop();
}
