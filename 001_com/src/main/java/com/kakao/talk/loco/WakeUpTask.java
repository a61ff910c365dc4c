/*
 * Decides what a wake-up does from the shared status and returns the ConnectionAttempt callers can
 * await. When logged in it pings if forced or if idle longer than the background ping interval.
 * When disconnected it replaces the attempt under the manager's lock, then logs in straight to the
 * cached address if the ticket has not expired, or asks the ticket server first. The handlers
 * finish the attempt later, and while a lookup or login is under way the current attempt is
 * returned.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;

import java.util.concurrent.Callable;

final class WakeUpTask implements Callable {
    final LocoManager manager;
    final boolean forceConnect;
    final String reason;

    WakeUpTask(LocoManager manager, boolean forceConnect, String reason) {
        this.manager = manager;
        this.forceConnect = forceConnect;
        this.reason = reason;
    }

    @Override
    public Object call() {
        switch (LocoManager.status) {
            case LOGIN_COMPLETE:
                // With a 300000 ms background interval, activity 400000 ms ago sends a ping;
                // activity 100000 ms ago sends nothing unless forced.
                if (forceConnect || System.currentTimeMillis() - manager.connection.getLastActivity() > ConnectionManager.getConnectionInfo().getBackgroundPingInterval()) {
                    manager.sendPing(manager.connectionAttempt.getConfig().getRequestTimeOut(), reason);
                }

                return manager.connectionAttempt;
            case DISCONNECTED: {
                synchronized (manager) {
                    // The status is read again under the lock, since it may have changed after the
                    // switch read it.
                    if (LocoManager.status == LocoStatus.DISCONNECTED) {
                        // 기존 작업은 종료시킨다.
                        manager.connectionAttempt.countDown();
                        // The new attempt starts from the remembered address, which is null before
                        // the first login and after a failed one.
                        manager.connectionAttempt = new ConnectionAttempt(1, manager.serverAddress);
                        try {
                            // 서버 주소를 이미 알고 있어서 바로 접속을 시도한다.
                            if (System.currentTimeMillis() <= manager.nextTicketTime && manager.connectionAttempt.getServerAddress() != null) {
                                // A ticket that expired a second ago or a cleared address sends
                                // the wake-up to the else branch instead.
                                LocoStatus.setGettingTicket();
                                manager.connection.handleDisconnect();

                                if (manager.connection.started) { // 최초 Loco 연결 (recovery 아님)
                                    manager.connection.setLoginInfo(manager.connectionAttempt);
                                    manager.connection.started = false;
                                } else { // Loco 연결중 끊어져서 다시 연결 시도
                                    manager.connection = ClientFactory.createJob(manager, manager.connectionAttempt);
                                }

                                if (!manager.connection.login(new LoginHandler(manager, manager.connectionAttempt))) {
                                    Logger.info(LogCategory.LOCO, "Failed to connect carriage server. LocoConnection:%s", manager.connection.toString());
                                    LocoStatus.setDisconnected();
                                    manager.connectionAttempt.countDown();
                                    manager.serverAddress = null;
                                }
                            } else { // 최초 접속이거나, 캐싱한 서버 정보가 없거나 만료된 경우 티켓과 서버를 다시 받는다.
                                // A fresh connector each time; TicketHandler closes it when the
                                // lookup ends.
                                manager.ticketConnection = new LocoConnector();
                                // A false return means the lookup could not start: the status
                                // returns to DISCONNECTED, the attempt is released and
                                // LOCO_KEY_LOGIN_FAILED observers get true.
                                if (!manager.ticketConnection.checkin(new TicketHandler(manager, manager.connectionAttempt), WifiSessionCache.getInstance().getCachedEndpoint())) {
                                    Logger.info(LogCategory.LOCO, "Failed to connect ticket server. LocoTicketConnection:%s", manager.ticketConnection);
                                    LocoStatus.setDisconnected();
                                    manager.connectionAttempt.countDown();
                                    NotificationCenter.getInstance().notifyObservers(LocoManager.LOCO_KEY_LOGIN_FAILED, true);
                                }
                            }
                        } catch (Exception e) {
                            // The catch resets the status but does not count the attempt down, so
                            // its await returns when a handler counts down or the request timeout
                            // passes.
                            Logger.warn(LogCategory.LOCO, e);
                            LocoStatus.setDisconnected();
                        }

                        return manager.connectionAttempt;
                    } else {
                        return manager.connectionAttempt;
                    }
                }
            }
            case GETTING_TICKET:
                // An attempt is already under way, so the caller shares it rather than starting
                // another.
                Logger.verbose(LogCategory.LOCO, "Already doing wakeUp. Stat:%s", LocoManager.status);
                return manager.connectionAttempt;
        }

        // Every case above returns, so this line runs only for a status constant that has no case.
        throw new AssertionError("Current LocoStatus is undefined");
    }
}
