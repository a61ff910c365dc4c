/*
 * Main-thread handler that the settings dialog installs as VoxManager's event handler; message 19
 * finishes the dialog and every other message is ignored.
 */
package com.kakao.talk.vox.manager;

import android.os.Handler;
import android.os.Message;

 final class DialogFinishHandler extends Handler
 {
     final VoiceTalkSettingDialog dialog;

     DialogFinishHandler(final VoiceTalkSettingDialog dialog) {
         super();
         this.dialog = dialog;
     }

     @Override
     public final void handleMessage(final Message message) {
         if (message.what == 19) {
             this.dialog.finish();
         }
     }
 }
