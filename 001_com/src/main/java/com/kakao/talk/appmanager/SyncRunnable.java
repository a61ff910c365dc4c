/*
 * Runnable that resets the loader's session state on whatever thread runs it.
 */
package com.kakao.talk.appmanager;

final class SyncRunnable implements Runnable {
  final LocoConfigLoader owner;

  SyncRunnable(LocoConfigLoader locoConfigLoader) {
    this.owner = locoConfigLoader;
  }

  @Override
  public final void run() {
    owner.resetSessionState();
  }
}
