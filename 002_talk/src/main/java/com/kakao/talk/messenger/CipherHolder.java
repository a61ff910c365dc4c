/*
 * Builds an AES cipher for one chat, with a 16-byte IV that starts zero-filled and is then
 * overwritten by the chat id's decimal text.
 */
package com.kakao.talk.messenger;

import java.io.UnsupportedEncodingException;

import com.kakao.talk.background.AesCipher;
import com.kakao.skeleton.log.Logger;

final class CipherHolder {
    AesCipher cipher;

    public CipherHolder(long chatId) {
        byte[] iv = new byte[16];
        for (int i = 0; i < iv.length; i++) {
            iv[i] = (byte) 0;
        }

        String chatName = String.valueOf(chatId);
        byte[] idByte = null;
        try {
            idByte = chatName.getBytes("UTF-8");
            // Copies at most 16 bytes. For example, chat id 12345 puts the characters '1' to '5'
            // into iv[0..4] and leaves iv[5..15] zero, while an id longer than 16 characters is
            // cut after the sixteenth.
            for (int idx = 0; idx < iv.length; idx++) {
                if (idByte.length <= idx)
                    break;
                iv[idx] = idByte[idx];
            }
        } catch (UnsupportedEncodingException e) {
            Logger.errorStack(e);
        }

        cipher = new AesCipher(
                "PBEWITHSHAAND128BITAES-CBC-BC",
                "AES/CBC/PKCS5Padding",
                iv);
    }
}
