/*
 * Per-member call state: nickname, profile URL and user id are fixed at construction, while muted,
 * voice filter and joined can change.
 */
package com.kakao.talk.vox.manager;

public final class VoxParticipant {
    private String nickname;
    /**
     * Starts at 0 and is overwritten by each buddy status update that matches this member.
     */
    private int voiceFilter;
    private String profileUrl;
    private boolean muted = false;
    private long userId;
    /**
     * Starts false; a matching buddy status of 0 sets it true and any other status sets it false.
     */
    private boolean joined = false;

    public VoxParticipant(String nickname, String profileUrl, boolean muted, long userId) {
        this.nickname = nickname;
        this.profileUrl = profileUrl;
        this.voiceFilter = 0;
        this.muted = muted;
        this.userId = userId;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setVoiceFilter(int voiceFilter) {
        this.voiceFilter = voiceFilter;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final String getProfileUrl() {
        return this.profileUrl;
    }

    public final void setJoined(boolean joined) {
        this.joined = joined;
    }

    public final int getVoiceFilter() {
        return this.voiceFilter;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final boolean isJoined() {
        return this.joined;
    }
}
