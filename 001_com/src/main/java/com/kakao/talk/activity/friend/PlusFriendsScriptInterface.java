/*
 * Methods for the plus friend list activity. copyClipboard copies text and toasts the confirmation
 * string at once, on the calling thread. setTitle and showMiniProfile post runnables carrying
 * their arguments to the activity's UI thread.
 */
package com.kakao.talk.activity.friend;

import android.widget.Toast;

import com.kakao.skeleton.compatibility.BaseCompatibility;

class PlusFriendsScriptInterface
{
  final PlusFriendListWebActivity owner;

  PlusFriendsScriptInterface(PlusFriendListWebActivity activity)
  {
    owner = activity;
  }

  public void copyClipboard(String clipText, String successText)
  {
    BaseCompatibility.getInstance().copyToClipboard(this.owner.activity, clipText);
    Toast.makeText(this.owner.activity, successText, Toast.LENGTH_SHORT).show();
  }

  public void setTitle(String title)
  {
    this.owner.activity.runOnUiThread(new ToastScriptRunnable(this, title));
  }

  public void showMiniProfile(String friendJson, String callbackName)
  {
    // The friend JSON and callback name are passed on as given; nothing is parsed here.
    this.owner.activity.runOnUiThread(new PlusFriendScriptRunnable(this, friendJson, callbackName));
  }
}
