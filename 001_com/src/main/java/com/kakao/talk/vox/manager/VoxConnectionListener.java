/*
 * Receives connection callbacks from the native layer. Disconnect, connect and error are re-posted
 * as tasks on the manager's main handler, so their handling runs there in posting order, while
 * login success is only logged.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.vox.jni.IVConnectionListener;

 final class VoxConnectionListener implements IVConnectionListener
 {
     final VoxManager manager;

     VoxConnectionListener(VoxManager manager) {
         this.manager = manager;
     }

     @Override
     public final void OnLoginSuccess(final String token) {
         // the token itself is kept out of the log
         Logger.info(LogCategory.VOX, "[Connection Listener] OnLoginSuccess(token=%s)", new Object[]{"<hidden>"});
     }

     @Override
     public final void OnDisconnected(final String code) {
         this.manager.mainHandler.post(new DisconnectedTask(this, code));
     }

     @Override
     public final void OnConnected() {
         this.manager.mainHandler.post(new ConnectedTask(this));
     }

     @Override
     public final void OnError(final String code) {
         // The error code is passed on as the raw string, and ConnectionErrorTask parses it later.
         this.manager.mainHandler.post(new ConnectionErrorTask(this, code));
     }
 }
