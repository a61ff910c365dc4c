/*
 * Checks the server's item list for the item being downloaded. When an entry's item id equals the
 * activity item's id, it shows that entry's expire-at value and stops. If nothing matches, it
 * shows an error dialog whose callback closes the activity, then runs the base success handling.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ItemStoreDownloadItemRequestHandler extends ApiResponseHandler {
    final ItemStoreDownloadActivity activity;

    ItemStoreDownloadItemRequestHandler(ItemStoreDownloadActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        ReadableObject commonObj = (ReadableObject) response;
        ReadableArray items = commonObj.getArray(Constants.KEY_ITEMS);
        // Only the first matching entry is used, since the loop returns on it.
        for (int i = 0; i < items.size(); i++) {
            ReadableObject item = items.getObject(i);
            if (item.getString(Constants.KEY_ITEM_ID).equals(this.activity.item.getItemId())) {
                this.activity.showExpireAt(item.getLong(Constants.KEY_EXPIRE_AT));
                return true;
            }
        }
        // An empty items array also ends here.
        this.activity.dialogHelper.showMessageResourceWithCallback(R.string.shop_item_store_download_error_message_file_dead, new ItemStoreDownloadItemCloseRunnable(this));
        return super.onSuccess(commonObj);
    }
}
