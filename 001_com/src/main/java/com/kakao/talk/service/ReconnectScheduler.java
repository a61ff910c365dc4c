/*
 * Holds the reconnect delays in milliseconds. Each schedule method swaps in a new list, which
 * discards delays not yet used. nextDelay removes one entry per call, and once the list is empty
 * every call returns defaultDelay.
 */
package com.kakao.talk.service;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.loco.ConnectionInfo;
import com.kakao.talk.loco.ConnectionManager;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 재연결 시도 간격(ms)을 차례로 꺼내 쓰는 큐. 큐가 비면 기본 간격(40분)을 쓴다.
 */
final class ReconnectScheduler {
  private Queue<Long> delayQueue;
  private long defaultDelay;

  ReconnectScheduler() {
    delayQueue = new LinkedList<Long>();
    defaultDelay = 40 * 60 * 1000;
  }

  public final void scheduleLazy() {
    Logger.info("[set Lazy]");
    delayQueue = new LinkedList<Long>();

    ConnectionInfo connectionInfo = ConnectionManager.getConnectionInfo();
    // This value is compared below with System.currentTimeMillis as a millisecond timestamp.
    long lastSyncTime = PushMessageManager.getInstance().getLastLogId();

    if (NetworkConnectivityReceiver.isNeedSecured()) {
      // 5 ~ 7분
      delayQueue.add((long) (5 * 60 * 1000 + 1 * 60 * 2000 * Math.random()));
      // This is the second of two entries in this branch: 300,000 ms plus a random share in [0, 1)
      // of getReconnectDelayRange.
      delayQueue.add((long) (5 * 60 * 1000 + connectionInfo.getReconnectDelayRange() * Math.random()));
    } else {
      // 마지막 AOM push 를 받은 지 10분 이상 지난 경우
      if (lastSyncTime + 1 * 60 * 10 * 1000 < System.currentTimeMillis()) {
        // Here the compared value is more than 600,000 ms old, so three range-based delays are
        // queued with no short one first. For example, a range of 120,000 gives 300,000 to just
        // under 420,000 ms each.
        for (int i = 0; i < 3; i++) {
          delayQueue.add((long) (5 * 60 * 1000 + connectionInfo.getReconnectDelayRange() * Math.random()));
        }
      } else {
        // 그 외에는 첫 재연결을 5 ~ 7분 후에 시도
        delayQueue.add((long) (5 * 60 * 1000 + 1 * 60 * 2000 * Math.random()));
        // This branch ends with four entries: the short delay, then three range-based ones.
        for (int i = 0; i < 3; i++) {
          delayQueue.add((long) (5 * 60 * 1000 + connectionInfo.getReconnectDelayRange() * Math.random()));
        }
      }
    }
  }

  public final void scheduleRightNow() {
    Logger.info("[set RightNow]");
    delayQueue = new LinkedList<Long>();

    // Eight entries: 5 s, 10 s, 15 s, then five of 5 to 7 minutes; the ninth nextDelay call
    // returns defaultDelay.
    delayQueue.add(5 * 1000L);
    delayQueue.add(10 * 1000L);
    delayQueue.add(15 * 1000L);
    for (int i = 0; i < 5; i++) {
      delayQueue.add((long) (5 * 60 * 1000 + 1 * 60 * 2000 * Math.random()));
    }
  }

  public final void scheduleForegroundRightNow() {
    Logger.info("[set Foreground RightNow]");
    delayQueue = new LinkedList<Long>();

    // With three entries here, the fourth nextDelay call falls back to defaultDelay.
    delayQueue.add(5 * 1000L);
    delayQueue.add(15 * 1000L);
    delayQueue.add((long) (5 * 60 * 1000 + 1 * 60 * 2000 * Math.random()));
  }

  public final long nextDelay() {
    Long delay = delayQueue.poll();
    if (delay == null) {
      return defaultDelay;
    }

    return delay;
  }
}
