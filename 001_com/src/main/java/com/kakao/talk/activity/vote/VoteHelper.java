/*
 * Holds the intent extra keys shared by the vote screens and maps request statuses to alerts.
 * showNetworkError picks a string for a known status, shows it with a callback and returns true.
 * handleError does the same with no callback. The date formatting that the vote screens call
 * through VoteHelper comes from the superclass.
 */
package com.kakao.talk.activity.vote;

import com.kakao.talk.R;
import com.kakao.talk.activity.scheduler.ScheduleDateFormatter;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.NotificationHelper;

public final class VoteHelper extends ScheduleDateFormatter {
    public static final String keyVoteTitle = Constants.KEY_VOTE_TITLE;
    public static final String keyChoiceIndex = Constants.KEY_CHOICE_INDEX;
    public static final String keyCreatedAt = Constants.KEY_CREATED_AT;
    public static final String keyExpireTime = Constants.KEY_EXPIRE_TIME;
    public static final String keyRegisterTime = Constants.KEY_REGISTER_TIME;
    public static final String keyVoteData = Constants.KEY_VOTE_DATA;
    public static final String keyOwnerId = Constants.KEY_OWNER_ID;
    public static final String keyResultFlag = Constants.KEY_RESULT_FLAG;

    /**
     * True only for -1005 and -1007, the statuses that map to the network and timeout messages
     * below.
     */
    public static boolean isNetworkError(final int status) {
        if (status == -1005 || status == -1007) return true;
        return false;
    }

    public static boolean showNetworkError(final int status, Runnable task) {
        // Zero is kept as the marker for a status that has no message.
        int messageId = 0;
        switch (status) {
            case -1013:
            case -1011:
            case -1010:
            case -1009:
            case -1008:
            case -1006:
            case -1004:
            case -1003:
            case -1002:
            case -1001:
                messageId = R.string.message_for_title;
                break;
            case -1012:
                messageId = R.string.message_for_min_choice_message;
                break;
            case -1007:
                messageId = R.string.error_message_for_timeout;
                break;
            case -1005:
                messageId = R.string.error_message_for_network;
                break;
        }

        // An unlisted status, such as 0 or -1014, shows nothing and returns false, so the shown
        // callers go on to their base shouldHandleResult.
        if (messageId == 0) return false;
        NotificationHelper.showAlertWithCallback(messageId, task);
        return true;
    }

    public static boolean handleError(final int status) {
        // Used where no follow-up step is needed, so the alert gets a null task.
        return showNetworkError(status, null);
    }
}
