/*
 * Handles the response for one item before download. Only the first entry of the emoticons array
 * is read, parsed as JSON and added to EmoticonManager. The activity's item is then fetched again
 * by its id. Finally EVENT_ITEM_LOADED is broadcast and the base success handling runs.
 */
package com.kakao.talk.activity.shop.digitalitem;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.config.Constants;
import com.kakao.talk.emoticon.download.EmoticonManager;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

final class ItemStoreDownloadRequestHandler extends ApiResponseHandler {
    final ItemStoreDownloadActivity activity;

    ItemStoreDownloadRequestHandler(ItemStoreDownloadActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        ReadableObject commonObj = (ReadableObject) response;
        Logger.info("ItemStoreDownloadActivity.Handler!!!! commonObj : %s", commonObj);
        ReadableArray jEmtiOrg = commonObj.getArray(Constants.KEY_EMOTICONS);
        // Entries past the first are ignored. An empty array adds nothing, so the lookup below
        // sees only what the manager already held.
        if (jEmtiOrg.size() > 0) {
            // A malformed entry is logged and not added.
            try {
                EmoticonManager.getInstance().addEmoticon(new JSONObject(jEmtiOrg.getString(0)));
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        // A blank item id leaves the activity's item as it was.
        if (!StringUtils.isBlank(this.activity.itemId)) {
            this.activity.item = EmoticonManager.getInstance().getEmoticon(this.activity.itemId);
        }
        // The broadcast follows the lookup, so listeners see the refreshed item.
        NotificationCenter.getInstance().notifyWithoutData(ItemStoreBaseActivity.EVENT_ITEM_LOADED);
        return super.onSuccess(commonObj);
    }
}
