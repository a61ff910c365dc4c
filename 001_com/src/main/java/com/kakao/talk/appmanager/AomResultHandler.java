/*
 * Handles the result of a server request made for the config loader. On success it turns the shop
 * preference off and passes the response to the loader's applyMyItems before the base success
 * handling. When an error message would be shown, it turns the shop preference back on first.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.shop.ShopPreferences;

final class AomResultHandler extends MainApiHandler {
  final LocoConfigLoader owner;

  AomResultHandler(LocoConfigLoader locoConfigLoader, Handler handler) {
    super(handler);
    owner = locoConfigLoader;
  }

  @Override
  public final boolean onSuccess(ResponseParser respJson) {
    final ReadableObject response = (ReadableObject)respJson;

    ShopPreferences.getInstance().setEnabled(false);
    LocoConfigLoader.getInstance().applyMyItems(response);
    return super.onSuccess(response);
  }

  @Override
  public final boolean showErrorMessage(Message msg) {
    ShopPreferences.getInstance().setEnabled(true);
    return super.showErrorMessage(msg);
  }

  @Override
  public final boolean handleError(ReadableObject response, int statusCode) {
    return false;

  }

}
