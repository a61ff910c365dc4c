/*
 * Socket connection that encrypts each outgoing packet with EncryptingEncoder and sends the
 * RSA-wrapped AES key as its first write after connecting. The handshake is built in the
 * constructor, so key-wrapping failures surface there as exceptions and not at connect time.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

import java.io.IOException;
import java.net.Socket;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class SecureSocket extends SocketConnection {

    private Encryptor<OutgoingPacket> encoder = new EncryptingEncoder();
    /**
     * 첫 패킷은 handshake
     */
    private HandshakeKey handshake;

    public SecureSocket(Socket socket, LocoBuffer<?> locoBuffer) throws BadPaddingException, IllegalBlockSizeException {
        super(socket, locoBuffer);
        handshake = new HandshakeKey();
    }

    @Override
    public final boolean sendPacket(OutgoingPacket writable) {
        try {
            // Encryption and write errors are logged and reported as false rather than thrown.
            return this.writeBytes(encoder.encrypt(writable));
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    @Override
    public final boolean connect(String hostName, int port, int connectTimeout) throws IOException {
        super.connect(hostName, port, connectTimeout);
        // connect writes the handshake before it returns, so any packet sent after a successful
        // connect follows it on the wire.
        return this.writeBytes(handshake.serialize());
    }
}
