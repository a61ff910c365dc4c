package com.kakao.talk.vox;

import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;

import java.text.Format;
import java.util.Date;

/**
 * Collects timestamped voice talk log lines outside of release builds.
 */
public final class VoxDebugLog{
    /**
     * Only grows; nothing here ever clears it.
     */
    private static StringBuffer buffer = new StringBuffer();

    public static void log(String message){
        // In release nothing is formatted or buffered. Otherwise each entry is the formatted time,
        // the message and a newline.
        if (ServerHosts.environment != ReleaseStage.Release) {
            Format formatter = b.a.a.b.c.a_2.a("[HH:mm:ss]");
            buffer.append((formatter.format(new Date()) + message) + "\n");
        }
    }
}
