/*
 * Runs on the main handler when the native connection listener reports an error, and reacts
 * according to the manager's VoIP status. While CONNECTING it also refreshes the voice server host
 * and port through a new Loco connection, and CsConfigCallback stores the result. For the
 * pre-connection statuses the error code goes to the front of the event handler's queue as message
 * 3. For CONNECTED, the manager's connected-error handling runs instead.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.loco.LocoConnector;
import com.kakao.talk.vox.VoxDebugLog;

 final class ConnectionErrorTask
 implements Runnable {
     final String message;
     final VoxConnectionListener connectionListener;

     ConnectionErrorTask(VoxConnectionListener connectionListener, String message) {
         this.connectionListener = connectionListener;
         this.message = message;
     }

     @Override
     public final void run() {
         VoxDebugLog.log("OnError(" + this.message + ")");
         Logger.error(LogCategory.VOX, "[Connection Listener] OnError(code=%s) status : %s uiHandler : %s",
                 new Object[]{this.message, this.connectionListener.manager.voipStatus, this.connectionListener.manager.eventHandler});
         if (this.connectionListener.manager.voipStatus == VoxCallState.CONNECTING) {
             new LocoConnector().connectLoco(new CsConfigCallback(this));
         }
         if (this.connectionListener.manager.voipStatus == VoxCallState.CONNECTING ||
             this.connectionListener.manager.voipStatus == VoxCallState.JOINNING ||
             this.connectionListener.manager.voipStatus == VoxCallState.GROUPCALL_VALIDATE ||
             this.connectionListener.manager.voipStatus == VoxCallState.VALIDATE_ON_DISCONNECTED) {
             Logger.error(LogCategory.VOX, "[Connection Listener] send message queue to uiHandler - code : %s", this.message);
             // The error string must be a decimal integer because it is parsed with
             // Integer.parseInt, and front-of-queue placement puts it ahead of messages already
             // waiting.
             this.connectionListener.manager.eventHandler.sendMessageAtFrontOfQueue(this.connectionListener.manager.eventHandler.obtainMessage(3, Integer.valueOf(Integer.parseInt(this.message))));
         } else  if (this.connectionListener.manager.voipStatus == VoxCallState.CONNECTED) {
             VoxManager.handleConnectedError(this.connectionListener.manager);
         }
     }
 }
