/*
 * Turns a message whose obj is a JSON string into a PushChatLogTarget tagged PushType.AOM and
 * passes it to PushMessageManager.onPush.
 */
package com.kakao.talk.service;

import android.os.Message;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.plusfriend.push.PushChatLogTarget;

final class MessageSendHandler extends NotificationHandlerBase {
  final MessengerService service;

  MessageSendHandler(MessengerService service) {
    this.service = service;
  }

  @Override
  public final void onMessage(Message msg) {
    try {
      // A non-String obj throws ClassCastException here; that and any parse or push failure is
      // logged, and the message is dropped without an Exception escaping.
      String jsonString = (String) msg.obj;
      PushChatLogTarget target = PushChatLogTarget.create(ReadableFactory.fromJson(jsonString), PushType.AOM);
      PushMessageManager.getInstance().onPush(target);
    } catch (Exception e) {
      Logger.error(e);
    }
  }
}
