/*
 * Notification handler that turns the speakerphone off through the manager's audio router on any
 * message, and does nothing while no router has been created.
 */
package com.kakao.talk.vox.manager;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

 final class ClearCallUiHandler extends NotificationHandlerBase
 {
     final VoxManager manager;

     ClearCallUiHandler(final VoxManager manager) {
         this.manager = manager;
     }

     @Override
     public final void onMessage(final Message message) {
         if (this.manager.audioRouter != null) {
             this.manager.audioRouter.setSpeakerphone(false);
         }
     }
 }
