/*
 * Release stages parsed by name; fromString needs the exact, case-sensitive constant name and
 * returns Undefined otherwise, including for null.
 */
package com.kakao.talk.config;

public enum ReleaseStage {
    Undefined, Dev, Sandbox, Alpha, Beta, PreRelease, Release;

    public static ReleaseStage fromString(String stage) {
        for (ReleaseStage releaseStage : values()) {
            if (releaseStage.toString().equals(stage)) {
                return releaseStage;
            }
        }
        return Undefined;
    }
}
