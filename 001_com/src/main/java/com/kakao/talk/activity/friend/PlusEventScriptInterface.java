/*
 * Methods for the plus page activity, reached through its activity field. copyClipboard copies
 * text and shows the second string as a short toast on the calling thread. process and setTitle
 * each post a runnable, built with their arguments, to the UI thread.
 */
package com.kakao.talk.activity.friend;

import android.widget.Toast;

import com.kakao.skeleton.compatibility.BaseCompatibility;

class PlusEventScriptInterface
{
  final PlusPageWebActivity owner;

  PlusEventScriptInterface(PlusPageWebActivity activity)
  {
    owner = activity;
  }

  public void copyClipboard(String clipText, String successText)
  {
    BaseCompatibility.getInstance().copyToClipboard(this.owner.activity, clipText);
    Toast.makeText(this.owner.activity, successText, Toast.LENGTH_SHORT).show();
  }

  public void process(long friendId, int action)
  {
    this.owner.activity.runOnUiThread(new PlusEventRunnable(this, friendId, action));
  }

  public void setTitle(String title)
  {
    this.owner.activity.runOnUiThread(new PlusEventToastRunnable(this, title));
  }
}
