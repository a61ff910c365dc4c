/*
 * Fluent builder that writes straight into one ConnectionConfig it creates up front. Each setter
 * returns the builder for chaining, and build hands out that same object.
 */
package com.kakao.talk.loco;

public final class ConnectionConfigBuilder {
    private final ConnectionConfig config = new ConnectionConfig();

    public ConnectionConfigBuilder() {
    }

    /**
     * Only clears the flag. A fresh config already has false, so this matters only if the flag was
     * set earlier through ConnectionConfig.setUseV2SL.
     */
    public final ConnectionConfigBuilder resetUseV2SL() {
        this.config.useV2SL = false;
        return this;
    }

    public final ConnectionConfigBuilder setScheduledJobThreadPoolSize(int scheduledJobThreadPoolSize) {
        this.config.scheduledJobThreadPoolSize = scheduledJobThreadPoolSize;
        return this;
    }

    public final ConnectionConfigBuilder setUseSecureChannel(boolean useSecureChannel) {
        this.config.useSecureChannel = useSecureChannel;
        return this;
    }

    /**
     * Returns the live instance rather than a copy, so setter calls made on this builder after
     * build still change the config already handed out.
     */
    public final ConnectionConfig build() {
        return this.config;
    }

    public final ConnectionConfigBuilder setLocoProtocolMinBufSize(int locoProtocolMinBufSize) {
        this.config.locoProtocolMinBufSize = locoProtocolMinBufSize;
        return this;
    }

    public final ConnectionConfigBuilder setConTimeOutMillis(int connTimeoutMillis) {
        this.config.connTimeOutMillis = connTimeoutMillis;
        return this;
    }
}
