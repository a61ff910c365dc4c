/*
 * Connects the base push receiver's callbacks to the AomManager singleton. Each registration,
 * lifecycle and network callback forwards to one AomManager call. Error and reset both reset it;
 * connected and network-available both connect; disconnected and network-lost both disconnect.
 * handleIntent turns an incoming push intent into an EventHub message notification. When the
 * sender asks for it, it also answers with an acknowledgement intent started as a service.
 */
package com.kakao.talk.receiver;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.aom.AOMBaseReceiver;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.StringUtils;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.AomManager;

public class AOMReceiver extends AOMBaseReceiver {

    public AOMReceiver() {
        super("AOMReceiver");
    }

    @Override
    protected final void initialize(final Context context) {
        final AomManager aomManager = AomManager.getInstance();
        aomManager.initialize(context);
    }

    @Override
    public final void onUnregistered() {
        Logger.infoMessage("AOMReceiver-onUnregistered");
        final AomManager aomManager = AomManager.getInstance();
        aomManager.reset();
    }

    @Override
    public final void onRegistered(final String clientKey) {
        Logger.warnArgsDefault("AOMReceiver-onRegistered %s", clientKey);
        final AomManager aomManager = AomManager.getInstance();
        aomManager.onRegistered(clientKey);
    }

    @Override
    protected final void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }

        final char type = intent.getCharExtra("type", '\uffff');
        final boolean needAck = intent.getBooleanExtra("needAck", false);
        // A missing transactionId reads as 0, so the acknowledgement below is skipped when no id
        // was sent.
        final int transactionId = intent.getIntExtra("transactionId", 0);
        final byte[] decodedMessage = intent.getByteArrayExtra("message");
        final AomManager aomManager = AomManager.getInstance();
        // AomManager decodes the raw bytes before any check runs. Only a type 1 intent whose
        // decoded text is non-blank is published.
        String message = aomManager.decodeMessage(decodedMessage);

        // type 1 carries a message payload
        if (type == (char) 1 && !StringUtils.isBlank(message)) {
            EventHub.getInstance().notifyWith(AomManager.NOTIFICATION_MESSAGE, message);
        }

        // Acknowledges only when the sender asked for it and gave a positive id. The same id is
        // put on the ACK intent, which is started as a service.
        if (needAck && transactionId > 0) {
            final Intent ackIntent = new Intent("com.skt.aom.intent.send.ACK");
            ackIntent.putExtra("transactionId", transactionId);
            final String strIntent = ackIntent.toString();
            Logger.debug(strIntent);
            startService(ackIntent);
        }

    }

    @Override
    public final void reset() {
        AomManager.getInstance().reset();
    }

    @Override
    protected final void onError() {
        AomManager.getInstance().reset();
    }

    @Override
    protected final void onConnected() {
        AomManager.getInstance().connect();
    }

    @Override
    protected final void onDisconnected() {
        AomManager.getInstance().disconnect();
    }

    @Override
    protected final void onPaused() {
        AomManager.getInstance().pause();
    }

    @Override
    protected final void onResume() {
        AomManager.getInstance().resume();
    }

    @Override
    protected final void onStop() {
        AomManager.getInstance().stop();
    }

    @Override
    protected final void onNetworkAvailable() {
        AomManager.getInstance().connect();
    }

    @Override
    protected final void onNetworkLost() {
        AomManager.getInstance().disconnect();
    }

}
