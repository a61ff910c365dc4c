/*
 * Server environments that ServerConfig switches on for hosts and limits.
 */
package com.kakao.talk.config;

public enum ServerPhase {
	Undefined,
	Sandbox,
	Alpha,
	Beta,
	PreRelease,
	Release;
}
