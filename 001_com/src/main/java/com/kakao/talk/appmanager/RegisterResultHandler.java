/*
 * Routes the result of a registration request back to the config loader. The result code is mapped
 * to a ResultCode, and the three success codes reach onRegistrationCompleted with the response.
 * Error codes and error messages are swallowed by returning true, so none is shown.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RegisterResultHandler extends ApiResponseHandler {
  final LocoConfigLoader owner;

  RegisterResultHandler(LocoConfigLoader locoConfigLoader, Handler handler) {
    super(handler);
    owner = locoConfigLoader;
  }

  @Override
  public final boolean onResult(int resultCode, ResponseParser respJson) {
    final ReadableObject response = (ReadableObject)respJson;
    // Codes that the enum does not list map to UNDEFINED and so fall to the default branch.
    switch (ResultCode.fromCode(resultCode)) {
      // Success releases everything and then falls through, so it is also passed to onRegistrationCompleted.
      // Every other code, including SuccessWithAuthorized, is ignored.
      case Success:
        AppManager.getInstance().releaseAll();
      case SuccessWithDeviceChanged: // 등록된 단말이 변경됨
      case SuccessSameUser:
        LocoConfigLoader.onRegistrationCompleted(owner, resultCode, response);
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  public final boolean handleErrorCode(String message, int resultCode) {
    return true;
  }

  @Override
  public final boolean showErrorMessage(Message msg) {
    return true;
  }
}
