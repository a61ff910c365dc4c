/*
 * API response handler used after a connection error while connecting. It stores the returned
 * cshost and csport as the app's voice server host and port.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

 final class CsConfigCallback extends ApiResponseHandler {
     final ConnectionErrorTask errorTask;

     CsConfigCallback(final ConnectionErrorTask errorTask) {
         this.errorTask = errorTask;
     }

     @Override
     public final boolean handleResult(final ResponseParser rp) {
         // The parser is cast directly to ReadableObject, so the response has to be of that type.
         final ReadableObject readableObject = (ReadableObject)rp;

         AppSettings.getInstance().setVoiceServerHost(readableObject.getString("cshost"));
         AppSettings.getInstance().setVoiceServerPort(readableObject.getInt("csport"));
         return true;
     }
 }
