/*
 * Takes the translation result for a text send started by SendMessageRequest.send(). On success it
 * appends the translated text to the message. If the text is too long it appends a notice instead,
 * and for any other code it sends the text unchanged. It saves the log when the text changed and
 * then calls doSend. If the error display is called instead, it sends the original text.
 */
package com.kakao.talk.resend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.SendingLogManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import org.apache.commons.lang3.StringUtils;

final class TranslateCallback extends MainApiHandler {
    final ChatSendingLog chatLog;
    final BaseMessageHandler sendRequest;
    final SendMessageRequest owner;

    TranslateCallback(SendMessageRequest sendMessageRequest, ChatSendingLog chatSendingLog, BaseMessageHandler baseMessageHandler) {
        super(false);
        this.owner = sendMessageRequest;
        this.chatLog = chatSendingLog;
        this.sendRequest = baseMessageHandler;
    }

    @Override
    public final boolean onTranslateResult(int code, ResponseParser responseParser) {
        ReadableObject readableObject = (ReadableObject) responseParser;
        SendResult fromCode = SendResult.fromCode(code);
        // Set before the result is checked, for every code, so a later send() of this log skips
        // translation.
        this.chatLog.setTemporaryState(com.kakao.talk.db.model.SendState.KoJpSucceed);
        switch (fromCode) {
            case Success:
                String translated = readableObject.getString(Constants.TRANSLATED_TEXT_KEY);
                Logger.verbose("Translated Message:" + translated);
                // Builds on the log's stored text, for example "Hello" becomes "Hello\n---\n" plus
                // the translation.
                this.owner.message = this.chatLog.getMessage() + "\n---\n" + translated;
                break;
            case OverMaxLength:
                this.owner.message = this.chatLog.getMessage() + "\n---\n" + GlobalApplication.getInstance2().getResources().getString(R.string.message_for_text_has_too_many_letters_to_translate);
                break;
            default:
                Logger.warn("++ Translate (error code: " + code + "). But send anyway");
                break;
        }
        // Saves only when the message changed, which the default case never does.
        if (!StringUtils.equals(this.owner.message, this.chatLog.getMessage())) {
            this.chatLog.setMessage(this.owner.message);
            SendingLogManager.getInstance().saveLog(this.chatLog);
        }
        this.owner.doSend(this.sendRequest, this.chatLog.getType(), this.owner.statistics);
        return true;
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        // Returns true after sending the original text anyway.
        this.owner.doSend(this.sendRequest, this.chatLog.getType(), this.owner.statistics);
        return true;
    }
}
