/*
 * Response handler for a send-to-friend request made from the lottery screen. On success it
 * re-enables the send buttons using the response's result code. For index 0 it then shows a
 * message and clears the chat id; for any other index it opens a chat room with the stored friend
 * and finishes the screen. On error it first offers the error message to the activity and falls
 * back to the base handler when the activity does not take it.
 */
package com.kakao.talk.event.lottery;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.IntentFactory;

final class FriendInviteCallback extends ApiResponseHandler {
    final Friend friend;
    final int index;
    final LotteryCampaignWebViewActivity activity;

    FriendInviteCallback(LotteryCampaignWebViewActivity activity, int i, Friend friend) {
        super(true);
        this.activity = activity;
        this.index = i;
        this.friend = friend;
    }

    @Override
    public final boolean handleError(ReadableObject readableObject, int i) {
        // When handleSendError returns true, the buttons are re-enabled with the response's result
        // code and true is returned, so the base error handling is skipped.
        if (!LotteryCampaignWebViewActivity.handleSendError(this.activity, (String) readableObject.get(Constants.KEY_ERROR_MESSAGE), i)) {
            return super.handleError(readableObject, i);
        }
        LotteryCampaignWebViewActivity.enableSendButtons(this.activity, readableObject.getInt(Constants.KEY_RESULT_CODE));
        return true;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        ReadableObject readableObject = (ReadableObject) responseParser;
        LotteryCampaignWebViewActivity.enableSendButtons(this.activity, readableObject.getInt(Constants.KEY_RESULT_CODE));
        if (this.index == 0) {
            DialogHelper.showMessage(this.activity.getResources().getString(R.string.lottery_msg_check_another_project));
            // Resets chatId to -1, clearing the chat id that LotteryApplyCallback stored on the
            // activity.
            this.activity.chatId = -1;
        } else {
            // Any non-zero index opens the friend's chat room, built from the friend's id and
            // permission, and then closes the lottery screen.
            this.activity.startActivity(IntentFactory.createChatRoomIntent(this.activity.activity, this.friend.getId(), this.friend.getPermission()));
            this.activity.activity.finish();
        }
        return true;
    }
}
