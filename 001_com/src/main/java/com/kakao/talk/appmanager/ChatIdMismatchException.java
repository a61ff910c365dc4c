/*
 * Unchecked exception whose message carries both chat ids: the target's id and the id found inside
 * its chat log.
 */
package com.kakao.talk.appmanager;

final class ChatIdMismatchException extends RuntimeException {
	public ChatIdMismatchException(long chatId, long chatIdInChatLog) {
		super((new StringBuilder()).append("ChatId is not equals. chatId:").append(chatId).append(", chatId(inChatLog):").append(chatIdInChatLog).toString());
	}
}
