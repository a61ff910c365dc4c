/*
 * Hands each process call's friend id and action to the UI thread inside a new
 * StatusHandlerRunnable.
 */
package com.kakao.talk.activity.friend;

class StatusHandlerScriptInterface
{
  final PlusPageWebActivity owner;

  StatusHandlerScriptInterface(PlusPageWebActivity activity)
  {
    owner = activity;
  }

  public void process(long friendId, int action)
  {
    this.owner.activity.runOnUiThread(new StatusHandlerRunnable(this, friendId, action));
  }
}
