package com.kakao.talk.appmanager;

import android.app.Activity;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.shop.ShopPreferences;

final class SessionResponseHandler extends MainApiHandler {
    final LocoConfigLoader owner;

    SessionResponseHandler(LocoConfigLoader instance) {
        super(true);
        owner = instance;
    }

    @Override
    public boolean handleError(final ReadableObject response, int errorCode) {
        return false;
    }

    @Override
    public boolean onResponse(final ResponseParser response) {
        final ReadableObject result = (ReadableObject)response;
        owner.applyMyItems(result);
        return super.onResponse(result);
    }

    @Override
    public void onSuccess(final ReadableObject result) {
        ShopPreferences.getInstance().setEnabled(true);
        ThemeManager.getInstance().applyTheme((Activity) null, GlobalApplication.getInstance().getPackageName());
    }
}
