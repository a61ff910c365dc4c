package com.kakao.talk.plusfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.kakao.talk.resend.IdResendTask;
import com.kakao.talk.util.IntentFactory;

/**
 * 플러스 친구 바이럴 발송을 처리.
 *
 */
public final class PlusViralIntentHandler extends IntentHandler implements ViralMessageSender {
    /* 플러스 친구 id */
    private long plusId;

    protected PlusViralIntentHandler(final Intent intent) {
        super(intent);

        setType(MimeType.PlusViral);

        if (getIntent().hasExtra("ConnectionPlusViralMessage.EXTRA_PLUS_ID")) {
            plusId = getIntent().getLongExtra("ConnectionPlusViralMessage.EXTRA_PLUS_ID", -1);
        } else {
            invalidate();
        }
    }

    @Override
    public final Intent createIntent(final Context context) {
        return IntentFactory.createChatRoomIntent(context, getRoomId(), null, getIntent());
    }

    /**
     * 플러스 친구 바이럴 발송 태스크를 생성해 실행한다.
     *
     * @param receiptRoomId 채팅방의 id
     * @param contactId  연락처 contact id 배열
     * @throws com.kakao.talk.plusfriend.IntentException this handler is not valid.
     */
    @Override
    public final void send(final Handler handler, long receiptRoomId, long[] contactId) throws IntentException {
        if (isValid()) {
            new IdResendTask(handler, plusId, receiptRoomId, contactId).send();
        } else {
            throw new IntentException(String.format("data is %s", getData()));
        }
    }

    public final long getPlusId() {
        return plusId;
    }
}
