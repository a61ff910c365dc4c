/*
 * Handles the account-info reply requested at the end of LocoConfigLoader.onRegistrationCompleted.
 * On success it passes the reply to applyMyItems, which queues the "my_items" array as a database
 * task, and then defers to the base onSuccess. handleResult enables the shop preference and
 * reapplies the theme by package name with no activity.
 */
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
        // Returns false for every error code and does no error handling of its own.
        return false;
    }

    @Override
    public boolean onSuccess(final ResponseParser response) {
        final ReadableObject result = (ReadableObject)response;
        owner.applyMyItems(result);
        return super.onSuccess(result);
    }

    @Override
    public boolean handleResult(final ResponseParser result) {
        ShopPreferences.getInstance().setEnabled(true);
        ThemeManager.getInstance().applyThemeById((Activity) null, GlobalApplication.getInstance().getPackageName());
        return true;
    }
}
