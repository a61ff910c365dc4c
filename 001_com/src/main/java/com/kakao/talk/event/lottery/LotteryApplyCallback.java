/*
 * Success handler for a lottery apply request. It stores the returned chat id on the activity and
 * loads that chat room and its log from the same response through ChatReplyParser. It then
 * broadcasts chatRoomUpdated with the chat id and only after that continues to doSendToFriend with
 * the stored campaign id and index.
 */
package com.kakao.talk.event.lottery;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ChatReplyParser;
import com.kakao.talk.plusfriend.ChatRoomLoader;

final class LotteryApplyCallback extends ApiResponseHandler {
    final int index;
    final LotteryCampaignWebViewActivity activity;
    final long campaignId;

    LotteryApplyCallback(LotteryCampaignWebViewActivity lotteryCampaignWebViewActivity, long l, int i) {
        super(true);
        this.activity = lotteryCampaignWebViewActivity;
        this.campaignId = l;
        this.index = i;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        ReadableObject readableObject = (ReadableObject) responseParser;
        // Set first, because the load call and the notification below both read the chat id from
        // the activity field.
        this.activity.chatId = readableObject.getLong(Constants.KEY_CHAT_ID);
        ChatReplyParser chatRoomLoadTask = new ChatReplyParser(readableObject, (byte) 0);
        chatRoomLoadTask.loadChatRoom(this.activity.chatId);
        chatRoomLoadTask.loadChatLog();
        // execute is called only after loadChatRoom and loadChatLog have been set up on the
        // parser.
        chatRoomLoadTask.execute(null);
        NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.chatRoomUpdated, Long.valueOf(this.activity.chatId));
        LotteryCampaignWebViewActivity.doSendToFriend(this.activity, this.campaignId, this.index);
        return true;
    }
}
