/*
 * Handles the settings dialog's close button by tearing down the loopback test before the dialog
 * finishes.
 */
package com.kakao.talk.vox.manager;

import android.view.View;

 final class CloseButtonListener implements View.OnClickListener
 {
     final VoiceTalkSettingDialog dialog;

     CloseButtonListener(final VoiceTalkSettingDialog dialog) {
         this.dialog = dialog;
     }

     @Override
     public final void onClick(final View view) {
         // With no core there is no engine or phone listening to stop, but the dialog still
         // finishes below.
         if (this.dialog.VoxCore != null) {
             this.dialog.VoxCore.Stop_VoxMediaEngine();
             this.dialog.voxManager.stopListeningPhone(this.dialog.loopbackId);
         }
         this.dialog.finish();
     }
 }
