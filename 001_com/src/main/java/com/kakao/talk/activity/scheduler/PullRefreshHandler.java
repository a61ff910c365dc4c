/*
 * Empty interface with no methods, usable only as a type.
 */
package com.kakao.talk.activity.scheduler;

public interface PullRefreshHandler {
}
