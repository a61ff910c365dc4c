/*
 * Builds the display text for a voice-status chat log from its JSON attachment. onParsed runs
 * after the base parse, reads the sender name, the nickname and a status code, and sets the
 * message to "[sender] " followed by a string chosen by the code. The getters return fields that
 * only onParsed fills.
 */
package com.kakao.talk.db.model;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public final class VoiceStatusMessage extends ChatLog {
    /**
     * Read from the RESULT_TYPE key; codes 1 to 4 select a string, and other values select none.
     */
    private int statusType;
    private String senderName;
    private String nickname;

    /**
     * 대상의 별명.
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 음성톡의 상태값을 가져옴.
     */
    public int getStatusType() {
        return statusType;
    }

    @Override
    public String getMessage() {
        return getRawMessage();
    }

    @Override
    public void onParsed() {
        super.onParsed();

        // Without an attachment the raw text is kept, and it is replaced by the undefined-chatlog
        // string only when it is blank.
        if (getAttachment() == null) {
            if (StringUtils.isBlank(getRawMessage())) {
                setMessage(GlobalApplication.getInstance().getString(R.string.message_for_undefined_chatlog));
            }
            return;
        }

        try {
            JSONObject jsonAttachment = new JSONObject(getAttachment());
            senderName = jsonAttachment.optString(Constants.SENDER_NAME, "");
            nickname = jsonAttachment.optString(Constants.NICKNAME, "");
            statusType = jsonAttachment.optInt(Constants.RESULT_TYPE, 0);

            // Starts empty, so a code with no case, such as the default 0, leaves only the prefix,
            // e.g. "[Kim] ".
            String appendedMessage = "";
            switch (statusType) {
                case 1:
                    appendedMessage = GlobalApplication.getInstance().getString(R.string.message_for_start_recording_emoticon);
                    break;
                case 2:
                    appendedMessage = GlobalApplication.getInstance().getString(R.string.message_for_stop_recording_emoticon);
                    break;
                case 3:
                    appendedMessage = GlobalApplication.getInstance().getString(R.string.message_for_start_emoticon);
                    break;
                case 4:
                    appendedMessage = GlobalApplication.getInstance().getString(R.string.message_for_stop_emoticon);
                    break;
            }

            String originMessage = "[" + senderName+ "] " + appendedMessage;
            setMessage(originMessage);
        } catch (JSONException e) {
            Logger.warn(e);
        }
    }
}
