/*
 * Callback that receives the previous and the new call state.
 */
package com.kakao.talk.vox.manager;

public interface CallStateListener
{
    void onStateChanged(VoxCallState oldState, VoxCallState newState);
}
