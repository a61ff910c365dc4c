/*
 * ProfileHolder.refresh posts this to set the profile picture, send a favorites-updated event and
 * attach the photo menu to the image. With no login id it uses the default drawable and fires the
 * optional callback through a CallbackHandler. Otherwise it passes that handler and the login id
 * to ProfileImageLoader.
 */
package com.kakao.talk.profile;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.ProfileImageLoader;

final class CallbackRunnable implements Runnable {
  final ProfileHolder owner;
  final Runnable callback;

  CallbackRunnable(ProfileHolder profileHolder, Runnable callback) {
    this.owner = profileHolder;
    this.callback = callback;
  }

  @Override
  public final void run() {
    CallbackHandler loadCallback = null;
    // A null callback means no handler, so the constructor's refresh(null) sends no message.
    if (this.callback != null) loadCallback = new CallbackHandler(this);
    ProfileHolder h = owner;
    if (TextUtils.isEmpty(AppSettings.getInstance().getLoginId())) {
      h.profileImage.setImageDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
      if (loadCallback != null) {
        loadCallback.sendEmptyMessage(0);
      }
    } else {
      ProfileImageLoader.loadImageWithHandler(h.profileImage, AppSettings.getInstance().getLoginId(), (Drawable) null, loadCallback);
    }
    NotificationCenter.getInstance().notifyWithoutData(FriendManager.EVENT_FAVORITES_UPDATED);
    h.profileImage.setOnClickListener(new MenuClickListener(h));
  }
}
