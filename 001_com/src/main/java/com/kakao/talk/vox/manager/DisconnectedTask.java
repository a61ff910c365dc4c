/*
 * Runs on the main handler when the native connection listener reports a disconnect, and forwards
 * the string code to the manager's event handler as message 2.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.VoxDebugLog;

 final class DisconnectedTask
 implements Runnable {
     final String code;
     final VoxConnectionListener connectionListener;

     DisconnectedTask(final VoxConnectionListener connectionListener, final String code) {
         this.connectionListener = connectionListener;
         this.code = code;
     }

     @Override
     public final void run() {
         VoxDebugLog.log("OnDisconnected()");
         Logger.info(LogCategory.VOX, "[Connection Listener] OnDisonnected(code=%s)", this.code);
         // Unlike the call-level disconnect, the code stays a String here rather than an int.
         this.connectionListener.manager.eventHandler.sendMessage(this.connectionListener.manager.eventHandler.obtainMessage(2, (Object)this.code));
     }
 }
