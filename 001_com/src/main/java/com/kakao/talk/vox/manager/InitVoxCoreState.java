/*
 * Call step that creates a fresh VoxCore and audio router on the manager, then runs VoxManager's
 * setup helpers for listeners, audio, network and session. Its stop() releases resources: it
 * resets the audio router with the context, clears call state and notifies the event and callback
 * handlers.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxNative;

final class InitVoxCoreState implements CallAction {
    final VoxManager manager;

    InitVoxCoreState(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() {
        Logger.debug(LogCategory.VOX, "0 :: initVoxCore()");
        // the native library is loaded only once
        if (!VoxManager.isMediaReady) {
            VoxNative.loadLibrary("VoxCore_5");
            VoxManager.initStaticLibraries();
        }
        // Each execute replaces the manager's core and router with new instances before setup runs
        // on them.
        this.manager.voxCore = new VoxCore();
        this.manager.audioRouter = AudioRouteManager.create();
        VoxManager.setupListeners(this.manager);
        VoxManager.setupAudio(this.manager);
        VoxManager.setupNetwork(this.manager);
        VoxManager.setupSession(this.manager);
        if (!VoxManager.isCoreReady(this.manager) || !VoxManager.checkMic(this.manager) || !VoxManager.checkNetwork(this.manager) || VoxManager.checkState(this.manager)) {
            return;
        }
    }

    @Override
    public final void stop() {
        Logger.info(LogCategory.VOX, "[Drop Call Status] ==7> Release Resource!!!");
        if (this.manager.audioRouter != null) {
            this.manager.audioRouter.initialize(this.manager.context);
        }
        VoxManager.clearCallState(this.manager);
        if (this.manager.eventHandler != null) {
            this.manager.eventHandler.sendMessage(this.manager.eventHandler.obtainMessage(20));
        }
        // The release callback, empty message 0 followed by onReleased, fires only when a callback
        // handler is set.
        if (this.manager.callbackHandler != null) {
            this.manager.callbackHandler.sendEmptyMessage(0);
            VoxManager.onReleased(this.manager);
        }
    }
}
