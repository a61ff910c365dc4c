/*
 * API response handler for the favorite sync; on success it sets the checkbox to the opposite of
 * the flag it was built with and then returns what the base handler returns.
 */
package com.kakao.talk.activity.chat;

import android.widget.CheckBox;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class NotificationToggleCallback extends ApiResponseHandler
{
  final boolean checked;
  final MultiChatRoomNotificationToggleListener owner;

  NotificationToggleCallback(MultiChatRoomNotificationToggleListener owner, boolean checked)
  {
    this.owner = owner;
    this.checked = checked;
  }

  @Override
  public final boolean onSuccess(ResponseParser parser)
  {
    // The parser must also be a ReadableObject, or this cast throws ClassCastException.
    ReadableObject response = (ReadableObject)parser;
    CheckBox checkBox = this.owner.checkBox;
    checkBox.setChecked(!this.checked);
    return super.onSuccess((ResponseParser)response);
  }
}
