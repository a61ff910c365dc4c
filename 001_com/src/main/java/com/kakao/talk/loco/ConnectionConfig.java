/*
 * Holds the settings for one connection setup. Its fields are package-private, so
 * ConnectionConfigBuilder fills them directly, and callers read them through the getters.
 */
package com.kakao.talk.loco;

public final class ConnectionConfig {
	// 보안 채널의 사용 여부
	boolean useSecureChannel;
	// V2Sl의 사용 여부
	boolean useV2SL;
	// 초기 로컬 버퍼의 크기
	int locoProtocolMinBufSize;
	// connection 획득을 위한 제한 시간
	int connTimeOutMillis;
	// scheduledJobExecutor 의 thread 개수
	int scheduledJobThreadPoolSize;

	/**
	 * Package-private, so code outside this package gets an instance only through
	 * ConnectionConfigBuilder.build.
	 */
	ConnectionConfig() {
	}

	public final int getScheduledJobThreadPoolSize() {
		return scheduledJobThreadPoolSize;
	}

	/**
	 * The only public mutator; the builder can clear this flag but never set it, so turning V2SL
	 * on happens here, after build.
	 */
	public final void setUseV2SL(boolean useV2SL) {
		this.useV2SL = useV2SL;
	}

	public final int getLocoProtocolMinBufSize() {
		return locoProtocolMinBufSize;
	}

	public final boolean isUseSecureChannel() {
		return useSecureChannel;
	}

	public final int getConTimeOutMillis() {
		return connTimeOutMillis;
	}

	public final boolean isUseV2SL() {
		return useV2SL;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("useV2SL").append(": ").append(useV2SL).append(", ");
		sb.append("scheduledJobThreadPoolSize").append(": ").append(scheduledJobThreadPoolSize).append(", ");
		sb.append("locoProtocolMinBufSize").append(": ").append(locoProtocolMinBufSize).append(", ");
		sb.append("locoProtocolMinBufSize").append(": ").append(locoProtocolMinBufSize).append(", ");
		sb.append("conTimeOutMillis").append(": ").append(connTimeOutMillis);
		return sb.toString();
	}
}
