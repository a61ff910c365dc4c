/*
 * On a successful config response, posts a ResponseDispatchTask to the task queue instead of
 * working in the callback. It passes this handler along so the task can reach the owning loader,
 * and reports the response as handled.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class ResponseDispatchHandler extends MainApiHandler {
  final LocoConfigLoader owner;

  ResponseDispatchHandler(LocoConfigLoader locoConfigLoader, Handler handler) {
    super(handler);
    owner = locoConfigLoader;
  }

  @Override
  public final boolean onSuccess(ResponseParser respJson) {
    final ReadableObject response = (ReadableObject)respJson;
    TaskQueue.getInstance().postTask(new ResponseDispatchTask(this, response));
    return true;
  }
}
