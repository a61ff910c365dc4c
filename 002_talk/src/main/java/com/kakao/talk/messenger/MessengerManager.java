package com.kakao.talk.messenger;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.image.MessengerClient;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.receiver.NetworkType;

/**
 * 메신저 서버와의 연결을 관리한다.
 */
public class MessengerManager extends ContextHolder implements Finishable {
    public static final String ACTION_CONNECT = PrefKeys.MESSENGER_CONNECT;
    public static final String ACTION_DISCONNECT = PrefKeys.MESSENGER_DISCONNECT;
    public static final String ACTION_RECONNECT = PrefKeys.MESSENGER_RECONNECT;
    public static final String ACTION_NETWORK_DOWN = PrefKeys.MESSENGER_NETWORK_DOWN;
    public static final String ACTION_CONNECTED = PrefKeys.MESSENGER_CONNECTED;
    public static final String ACTION_TERMINATE = PrefKeys.MESSENGER_TERMINATE;
    private static volatile MessengerManager instance;
    NotificationHelper notifier;
    MessengerClient client;
    int reconnectCount;
    int connectCount = 0;
    long connectedAt;
    NetworkType networkType = NetworkType.NONE;
    private String networkName;
    boolean terminated = false;
    private Handler handler = new Handler();
    private PowerManager powerManager;
    private long reconnectAlarmedAt;

    org.c.a.e messageListener = new StompMessageListener(this);
    org.c.a.e statusListener = new StompPingListener(this);

    long sentPingAt = 0;
    long receivedPingAt = 0;

    Handler connectHandler = new SyncHandler(this);
    private Handler disconnectHandler = new NoopHandler(this);

    ConnectionStatus status = ConnectionStatus.Disconnected;

    private MessengerManager(Context context) {
        super(context);
        notifier = new NotificationHelper(context);
        GlobalApplication.getInstance().addFinishable(this);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public static long getServerTime() {
        return ServerConfig.getKeepAliveInterval();
    }

    private void setStatus(ConnectionStatus status) {
        this.status = status;
        Logger.devArgs("connectionStatus set %s", this.status);
    }

    private void ping(Runnable bad, Runnable ok, boolean isForce) {
        boolean connected = client != null ? client.isConnected() : false;
        int clientHash = client == null ? 0 : client.hashCode();

        Logger.devArgs("MessengerClient[%s] current status. ConnectionStatus is %s, client.isConnected is %s", clientHash, status, connected);

        if (connected) {
            boolean shouldPing = true;

            if (isForce == false) {
                boolean isLastMessageExpired = ChatNotificationManager.getInstance().getLatestMessagedAt() + ServerConfig.getKeepAliveInterval() < System.currentTimeMillis();

                Logger.devArgs("shouldPing? %s. cause of isLastMessageExpired is %s", isLastMessageExpired, isLastMessageExpired);

                shouldPing = isLastMessageExpired;
            }

            if (!shouldPing) {
                return;
            }

            if (client != null) {
                MessengerClient current = client;
                long pingAt = System.currentTimeMillis();

                sentPingAt = pingAt;
                receivedPingAt = 0;

                Logger.devArgs("generate pinged at %s", pingAt);

                if (current.send(String.format("{t:%s}", pingAt))) {
                    PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
                    wl.acquire(11 * DateUtils.SECOND_IN_MILLIS);

                    handler.postDelayed(new PingTimeoutTask(this, clientHash, isForce, bad), 10 * DateUtils.SECOND_IN_MILLIS);

                    return;
                }
            }

            Logger.infoMessage("ping failed. do reconnect");
            bad.run();
            return;
        }

        if (status != ConnectionStatus.Reconnecting) {
            Logger.infoMessage("can't ping. client is disconnected but connectionStatus is not reconnecting");
            bad.run();
        } else {
            Logger.infoMessage("can't ping. client is disconnected");

            if (ok != null) {
                ok.run();
            }
        }
    }

    // 마지막으로 보낸 ping 의 응답이 도착했는지 확인한다.
    static boolean isPreviousPingArrived(MessengerManager manager) {
        boolean arrived;
        if (manager.sentPingAt != 0 && (manager.receivedPingAt == 0 || manager.sentPingAt < manager.receivedPingAt)) {
            arrived = false;
        } else {
            arrived = true;
        }

        Logger.devArgs("isArrivedPreviousPing is %s. cause of sentPingAt is %s, receivedPingAt is %s", arrived,
                manager.sentPingAt, manager.receivedPingAt);

        return arrived;
    }

    static int increaseReconnectCount(MessengerManager manager) {
        return manager.reconnectCount++;
    }

    // 새 클라이언트로 접속한 뒤 연결이 끊어질 때까지 블록된다.
    static void connect(MessengerManager manager) {
        Logger.devMessage("start connecting");

        if (manager.status != ConnectionStatus.Reconnecting) {
            EventHub.getInstance().notifyKey(ACTION_RECONNECT);
            manager.setStatus(ConnectionStatus.Reconnecting);
        }

        manager.receivedPingAt = 0;
        manager.sentPingAt = 0;
        manager.client = null;

        if (!NetworkConnectivityReceiver.isConnected()) {
            Logger.devArgs("skip cause of Network is offline with sleep %s ms", 1000);
            SystemClock.sleep(1000L);
            scheduleConnect();
            return;
        }

        MessengerClient newClient = new MessengerClient(String.valueOf(AppPreferences.getInstance()
                .getValue(PrefKeys.MESSENGER_SERVER)));

        synchronized (newClient) {
            String token = AppPreferences.getInstance().getAuthToken();
            if (StringUtils.isBlank(token)) {
                return;
            }

            try {
                newClient.connect(token, DeviceInfo.getInstance().getUuid(), manager.messageListener,
                        manager.statusListener, NetworkConnectivityReceiver.getNetworkTypeName(),
                        NetworkConnectivityReceiver.getNetworkSubtypeName());
            } catch (Exception e) {
                Logger.warnStack(e);
                scheduleConnect();
                return;
            }

            manager.client = newClient;
            manager.connectedAt = System.currentTimeMillis();
            manager.setStatus(ConnectionStatus.Connected);
            manager.networkType = NetworkConnectivityReceiver.getNetworkType();
            manager.connectHandler.sendEmptyMessage(0);
            manager.connectCount = manager.connectCount + 1;
            EventHub.getInstance().notifyKey(ACTION_CONNECT);
        }

        try {
            manager.client.join();
        } catch (Exception e) {
            Logger.warnStack(e);
        } finally {
            Logger.infoArgs("MessengerClient[%s] release join finally %s", newClient.hashCode(), newClient.getSummary());

            if (manager.status != ConnectionStatus.Reconnecting && manager.client == null) {
                Logger.devArgs("ConnectionStatus is %s, currentClient is null", manager.status);
                manager.onDisconnected();
                return;
            }

            if (manager.client != newClient) {
                Logger.infoMessage("zombie disconnected");
                return;
            }

            if (!manager.client.isForceDisconnected()) {
                manager.onDisconnected();
            } else {
                Logger.devMessage("current client forced disconnected");
            }
        }
    }

    public static MessengerManager getInstance() {
        if (instance == null) {
            synchronized (MessengerManager.class) {
                if (instance == null) {
                    instance = new MessengerManager(GlobalApplication.getInstance());
                }
            }
        }
        return instance;
    }

    static void startConnectThread(MessengerManager manager) {
        manager.terminated = false;
        Thread thread = new ReconnectThread(manager);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    static void checkUnreadCount(MessengerManager manager) {
        int unreadCount = BadgeCounter.getTotalUnreadCount();

        Logger.debugArgs("unreadMessagesCount %s, lastUnreadCounts %s", unreadCount,
                ChatNotificationManager.getInstance().getUnreadCount());

        if (unreadCount > ChatNotificationManager.getInstance().getUnreadCount()) {
            manager.notifier.notifyNewMessages(unreadCount);
        }
    }

    final void onDisconnected() {
        if (terminated) {
            return;
        }

        setStatus(ConnectionStatus.Disconnected);

        disconnectHandler.sendEmptyMessage(0);
        EventHub.getInstance().notifyKey(ACTION_DISCONNECT);
    }

    static void scheduleConnect() {
        EventHub.getInstance().notifyKey(ACTION_NETWORK_DOWN);
    }

    static void scheduleReconnect() {
        EventHub.getInstance().notifyKey(ACTION_CONNECTED);
    }

    public final void setReconnectAlarmedAt(long reconnectAlarmedAt) {
        this.reconnectAlarmedAt = reconnectAlarmedAt;
    }

    public final void onNetworkChanged(String name) {
        Logger.infoArgs("network connectivity changed from %s, to %s", networkType, NetworkConnectivityReceiver.getNetworkType());

        networkName = name;

        Runnable onBad = new ClientRefreshTask(this);

        if (NetworkConnectivityReceiver.getNetworkType() != networkType) {
            onBad.run();
        } else {
            ping(onBad, onBad, true);
        }
    }

    public final MessengerClient getClient() {
        return client;
    }

    public final ConnectionStatus getStatus() {
        return status;
    }

    public final boolean isConnected() {
        return client != null && client.isConnected();
    }

    public final boolean isTerminated() {
        return terminated;
    }


    public final String describe() {
        String alarmedAt = reconnectAlarmedAt > 0 ? DateFormat.format("kk:mm:ss", reconnectAlarmedAt).toString() : "0";
        String connectedAt = this.connectedAt > 0 ? DateFormat.format("kk:mm:ss", this.connectedAt).toString() : "0";
        String userAgent = client != null ? client.getSummary() : "";
        int connectionLifetime = (int) (ServerConfig.getKeepAliveInterval() / 1000 / 60);

        return String.format("%s %s(%s, %s) at %s, alm at %s, pf(%s, %smin), %s, idle %s/%s, lazy %s, ping %s",
                AppPreferences.getInstance().getValue(PrefKeys.MESSENGER_SERVER),
                status, connectCount, networkName, connectedAt, alarmedAt, reconnectCount, connectionLifetime,
                userAgent,
                GlobalApplication.getInstance().getIdleTime(), ServerConfig.getDeepSleepInterval(), ServerConfig.getLazyReconnectWaitTime(), ServerConfig.getKeepAliveInterval());
    }

    @Override
    public final void onFinished() {
        instance = null;
    }

    public final void wakeUp() {
        if (status == ConnectionStatus.Reconnecting) {
            // if reconnectAlarmedAt in future, then skip.
            long now = System.currentTimeMillis();

            if (reconnectAlarmedAt > now) {
                Logger.devArgs("skip wake up cause of ConnectionStatus is %s, reconnectAlarmedAt %s", status,
                        reconnectAlarmedAt);
                return;
            }

            Logger.devArgs("PingFailed cause of reconnectAlarmedAt is the past ConnectionStatus is %s, reconnectAlarmedAt %s, currentTimeMillis %s",
                    status, reconnectAlarmedAt, now);

            scheduleReconnect();
        } else {
            ping(new ConnectionCheckTask(this), null, false);
        }
    }

    public final void terminate() {
        if (terminated) {
            Logger.devMessage("already terminated");
        } else {
            Logger.devMessage("terminated");

            terminated = true;
            disconnect();
            setStatus(ConnectionStatus.Disconnected);

            EventHub.getInstance().notifyKey(ACTION_TERMINATE);
        }
    }

    public final void disconnect() {
        Logger.devMessage("disconnect");

        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {

            }

            client = null;
        }
    }
}
