/*
 * Handles the server's item list reply by collecting every returned item ID and having
 * EmoticonManager delete installed emoticon items that are not among them. Errors are not handled
 * here.
 */
package com.kakao.talk.emoticon.download;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.shop.ShopPreferences;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

import java.util.ArrayList;
import java.util.List;

final class ItemListCallback extends MainApiHandler {
    final EmoticonManager manager;

    ItemListCallback(EmoticonManager emoticonManager) {
        this.manager = emoticonManager;
    }

    @Override
    public final boolean handleError(ReadableObject readableObject, int i) {
        return false;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        ReadableObject readableObject = (ReadableObject) responseParser;
        // Clears the enabled flag that scheduleFireTime sends with the next list request.
        ShopPreferences.getInstance().setEnabled(false);
        ReadableArray array = readableObject.getArray(Constants.ITEMS);
        // The item count only sizes the list; the IDs actually added come from the items array.
        List arrayList = new ArrayList(readableObject.getInt(Constants.ITEM_COUNT));
        for (int i = 0; i < array.size(); i++) {
            arrayList.add(array.getObject(i).getString(Constants.ITEM_ID));
        }
        EmoticonManager.getInstance().deleteItemsNotIn(arrayList);
        return super.onSuccess(responseParser);
    }
}
