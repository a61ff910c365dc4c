/*
 * Handles the server reply to an item download request. A successful reply is handed to an
 * InstallTask on the database task queue, which writes the item and messages the caller's Handler.
 * onResponse sends what -1 with no object to that Handler before the base handling runs.
 */
package com.kakao.talk.emoticon.download;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class InstallHandler extends ApiResponseHandler {
    final ItemStorePurchaseType purchaseType;
    final Handler handler;
    final ItemInstaller installer;

    InstallHandler(ItemInstaller itemInstaller, ItemStorePurchaseType itemStorePurchaseType, Handler handler) {
        this.installer = itemInstaller;
        this.purchaseType = itemStorePurchaseType;
        this.handler = handler;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        ReadableObject readableObject = (ReadableObject) responseParser;
        TaskQueue.getInstance();
        TaskQueue.submitDbTask(new InstallTask(this, readableObject));
        return super.onSuccess(readableObject);
    }

    @Override
    public final void onResponse(ReadableObject readableObject) {
        // -1 is the same code InstallTask sends on failure, so the Handler gets it from both
        // places.
        Message obtain = Message.obtain(this.handler, -1, null);
        this.handler.sendMessage(obtain);
        super.onResponse(readableObject);
    }
}
