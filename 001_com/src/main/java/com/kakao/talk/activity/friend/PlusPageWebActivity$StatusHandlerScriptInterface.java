package com.kakao.talk.activity.friend;

class PlusPageWebActivity$StatusHandlerScriptInterface
{
  final PlusPageWebActivity owner;

  PlusPageWebActivity$StatusHandlerScriptInterface(PlusPageWebActivity activity)
  {
    owner = activity;
  }

  public void process(long friendId, int action)
  {
    this.owner.activity.runOnUiThread(new StatusHandlerRunnable(this, friendId, action));
  }
}
