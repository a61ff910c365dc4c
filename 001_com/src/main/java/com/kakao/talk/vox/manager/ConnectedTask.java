/*
 * Runs on the main handler when the native connection listener reports a connection, choosing the
 * manager's next call step from the current VoIP status and executing it. On success it sends
 * message 1 to the event handler. If the step throws, that step's stop() is called and no message
 * is sent. For a status outside the listed ones, currentState is left unchanged and executed as it
 * is.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.VoxDebugLog;

 final class ConnectedTask
 implements Runnable {
     final VoxConnectionListener connectionListener;

     ConnectedTask(final VoxConnectionListener connectionListener) {
         this.connectionListener = connectionListener;
     }

     @Override
     public final void run() {
         VoxDebugLog.log("OnConnected()");
         Logger.info(LogCategory.VOX, "[%s][Connection Listener] OnConnected[%s])", Thread.currentThread().getId(), (Object)this.connectionListener.manager.voipStatus);
         // All four listed statuses select connectingState.
         if (this.connectionListener.manager.voipStatus == VoxCallState.JOINNING ||
             this.connectionListener.manager.voipStatus == VoxCallState.GROUPCALL_VALIDATE ||
             this.connectionListener.manager.voipStatus == VoxCallState.LINEBUSYHOLDING ||
             this.connectionListener.manager.voipStatus == VoxCallState.VALIDATE_ON_DISCONNECTED) {
             this.connectionListener.manager.currentState = this.connectionListener.manager.connectingState;
         } else if (this.connectionListener.manager.voipStatus == VoxCallState.CONNECTING) {
             this.connectionListener.manager.currentState = this.connectionListener.manager.disconnectState;
         } else if (this.connectionListener.manager.voipStatus == VoxCallState.UPDATE) {
             this.connectionListener.manager.currentState = this.connectionListener.manager.joinCallState;
         } else if (this.connectionListener.manager.voipStatus == VoxCallState.VSS_CONNECTING) {
             // VSS_CONNECTING is the only branch that also changes the status, to VSS_CONNECTED,
             // before it selects joiningState.
             VoxManager.updateStatus(this.connectionListener.manager, VoxCallState.VSS_CONNECTED);
             this.connectionListener.manager.currentState = this.connectionListener.manager.joiningState;
         }
         try {
             this.connectionListener.manager.currentState.execute();
         }
         catch (Exception e) {
             Logger.info(LogCategory.VOX, "fail OnConnected");
             Logger.info(LogCategory.VOX, "%s", e);
             // stop() is called on whichever state was just executed, so its teardown chain starts
             // from that step.
             this.connectionListener.manager.currentState.stop();
             return;
         }
         this.connectionListener.manager.eventHandler.sendMessage(this.connectionListener.manager.eventHandler.obtainMessage(1));
     }
 }
