/*
 * Carries out actions for the campaign page's script: closing the page, opening the item store
 * purchase screen, handing installed-app flags and friend names to a named script callback,
 * sending to a friend, and opening a plus page. The actions work through the
 * LotteryCampaignWebViewActivity given at construction. Its activity field is the Android activity
 * that gets finished or starts the new screens, and its webView receives the callback.
 */
package com.kakao.talk.event.lottery;

import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.friend.PlusPageWebActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.IntentFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web Site 에서 JavaScript Interface 를 통한 client action 수행
 */
public class LotteryCampaignScriptInterface {

    final LotteryCampaignWebViewActivity activity;

    public LotteryCampaignScriptInterface(LotteryCampaignWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * 페이지를 닫는다.
     */
    public void close() {
        activity.activity.finish();
    }

    /**
     * 디지털 아이템을 다운로드 한다.
     */
    public void downloadDigitalItem(String itemPackageId, int paymentType) {
        final LotteryCampaignWebViewActivity activity = this.activity;
        // paymentType is turned into a purchase type by ItemStorePurchaseType.fromValue before the
        // intent is built.
        activity.startActivity(IntentFactory.createItemStorePurchaseIntent(this.activity.activity, itemPackageId, ItemStorePurchaseType.fromValue(paymentType)));
    }

    /**
     * Web Site로 Client Data를 전송한다.
     */
    @SuppressWarnings("unused")
    public void getClientData(String json, final String callback) {
        // The request JSON must hold an object under KEY_APPS, which buildInstalledFlags reads.
        // The answer, with apps and friends, reaches the page by loading a script URL that calls
        // the callback with it, e.g. callback "f" becomes "javascript:f({...})".
        try {
            final JSONObject response = new JSONObject();
            final JSONObject request = new JSONObject(json);
            response.put(Constants.KEY_APPS, LotteryCampaignWebViewActivity.buildInstalledFlags(this.activity, request.getJSONObject(Constants.KEY_APPS)));
            response.put(Constants.KEY_FRIENDS, LotteryCampaignWebViewActivity.buildFriendNames());
            activity.webView.loadUrl("javascript:" + callback + "(" + response.toString() + ")");
        } catch (JSONException e) {
            // Malformed JSON or a missing KEY_APPS object is only logged, so the callback is never
            // called.
            Logger.d(e);
        }
    }

    @SuppressWarnings("unused")
    public void send(final long sourceId, final long targetId, final int duplication) {}

    @SuppressWarnings("unused")
    public void send(final long friendId, final int duplication) {
        // shouldShowSendDialog picks between asking in a dialog first and sending at once. Both
        // paths get the same friend id and duplication value.
        if (LotteryCampaignWebViewActivity.shouldShowSendDialog(activity)) {
            LotteryCampaignWebViewActivity.showSendDialog(activity, friendId, duplication);
        } else {
            LotteryCampaignWebViewActivity.requestSend(activity, friendId, duplication);
        }
    }

    @SuppressWarnings("unused")
    public void send(final long friendId) {
        // Sends with duplication 0.
        send(friendId, 0);
    }

    @SuppressWarnings("unused")
    public void showPlusHome(final long profileId) {
        Intent profileIntent = PlusPageWebActivity.createIntentById(activity.activity, profileId);
        // The result of the plus page is requested with request code 0.
        activity.activity.startActivityForResult(profileIntent, 0);
    }

}
