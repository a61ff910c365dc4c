/*
 * Each message is prefixed with the current time as [HH:mm:ss], ended with a newline and appended
 * to one static StringBuffer that all callers share, except when the environment is Release.
 */
package com.kakao.talk.vox;

import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;

import java.text.Format;
import java.util.Date;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Collects timestamped voice talk log lines outside of release builds.
 */
public final class VoxDebugLog{
    private static StringBuffer buffer = new StringBuffer();

    public static void log(String message){
        if (ServerHosts.environment != ReleaseStage.Release) {
            Format formatter = FastDateFormat.getInstance("[HH:mm:ss]");
            buffer.append((formatter.format(new Date()) + message) + "\n");
        }
    }
}
