package com.kakao.talk.service;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.util.WakeLockManager;

/**
 * Backs up the database, forced when a chat deletion set the flag, then clears the flag.
 */
final class DbSyncRunnable implements Runnable {
  final IdleTerminateHandler handler;

  DbSyncRunnable(IdleTerminateHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    KakaoTalkDatabase databaseAdapter;
    AppSettings settings;
    try {
      WakeLockManager.getInstance().acquire();
      databaseAdapter = KakaoTalkDatabase.getInstance();
      databaseAdapter.backup(AppSettings.getInstance().isDatabaseBackupForced());

      // If the backup throws, the flag is left as it was. The wake lock is still released in
      // finally.
      settings = AppSettings.getInstance();
      settings.setDatabaseBackupForced(false);
    } catch (Exception e) {
      Logger.error(e);
    } finally {
      WakeLockManager.getInstance().release();
    }
  }
}
