/*
 * Handles the store's base data response. It parses the emoticon list into EmoticonManager, looks
 * the activity's current item up again from it, and saves optional primary and secondary values to
 * ShopPreferences. It then broadcasts EVENT_ITEM_LOADED and defers to the base handler.
 */
package com.kakao.talk.activity.shop.digitalitem;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.config.Constants;
import com.kakao.talk.emoticon.download.EmoticonManager;
import com.kakao.talk.shop.ShopPreferences;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ItemStoreBaseRequestHandler extends ApiResponseHandler {
    final ItemStoreBaseActivity activity;

    ItemStoreBaseRequestHandler(ItemStoreBaseActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        String secondaryValue;
        ReadableObject commonObj = (ReadableObject) response;
        ReadableArray jEmtiOrg = commonObj.getArray(Constants.KEY_EMOTICONS);
        String primaryValue = null;
        if (commonObj.has(Constants.KEY_PRIMARY)) {
            primaryValue = commonObj.getString(Constants.KEY_PRIMARY);
        }
        if (commonObj.has(Constants.KEY_SECONDARY)) {
            secondaryValue = commonObj.getString(Constants.KEY_SECONDARY);
        } else {
            secondaryValue = null;
        }
        // Parsing must come before the lookup below, or getEmoticon would read the earlier list.
        EmoticonManager.getInstance().parseEmoticons(jEmtiOrg.toJsonArray());
        // With a blank item id, the activity's item is left unchanged.
        if (!StringUtils.isBlank(this.activity.itemId)) {
            this.activity.item = EmoticonManager.getInstance().getEmoticon(this.activity.itemId);
        }
        // A missing or blank value leaves the stored preference as it was, rather than clearing
        // it.
        if (!StringUtils.isBlank(primaryValue)) {
            ShopPreferences.getInstance().setPrimaryValue(primaryValue);
        }
        if (!StringUtils.isBlank(secondaryValue)) {
            ShopPreferences.getInstance().setSecondaryValue(secondaryValue);
        }
        // Sent only after the item and preferences are updated, so listeners see the new values.
        NotificationCenter.getInstance().notifyWithoutData(ItemStoreBaseActivity.EVENT_ITEM_LOADED);
        return super.onSuccess(commonObj);
    }
}
