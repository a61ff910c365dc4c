/*
 * Maps a tapped position in the profile image menu to takePhoto, pickPhoto or removeProfileImage
 * on the holder's listener, which is read at tap time.
 */
package com.kakao.talk.profile;

import android.content.DialogInterface;

final class MenuItemClickListener implements DialogInterface.OnClickListener {
  final MenuClickListener menuClickListener;

  MenuItemClickListener(MenuClickListener menuClickListener) {
    this.menuClickListener = menuClickListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (menuClickListener.owner.listener == null) {
      return;
    } else {
      // Any position other than 0, 1 or 2 falls out of the switch and does nothing.
      switch (which) {
        case 0:
          menuClickListener.owner.listener.takePhoto();
          return;
        case 1:
          menuClickListener.owner.listener.pickPhoto();
          return;
        case 2:
          menuClickListener.owner.listener.removeProfileImage();
          return;
      }
    }
  }
}
