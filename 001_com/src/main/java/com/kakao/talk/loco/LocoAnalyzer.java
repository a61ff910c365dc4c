/*
 * Runs a network test across the connection's configured ports one at a time and builds a report
 * that picks the best port. start posts CheckStartTask, whose ping result reaches
 * advanceToNextPort; that opens a SocketSession per port and sends NET_TEST packets. TestCallback
 * posts each response or close back through the shared Handler, and TestResultTask then sends the
 * next attempt, schedules a delayed retry, or moves on. currentIndex is 1-based:
 * results.get(currentIndex - 1) is the port under test, and 0 means no port has started.
 */
package com.kakao.talk.loco;

import android.os.Handler;

import com.kakao.skeleton.StringTable;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.net.SocketSession;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public final class LocoAnalyzer {
    /**
     * Set by buildReport; getBestPort returns 0 before that, or when no port had both times
     * measured.
     */
    private PortTestResult bestResult;
    private boolean running;
    private long userId;
    private int testId;
    private String host;
    private int[] ports;

    LocoAnalyzerListener listener;
    private SocketSession client;

    /**
     * failCount counts delayed retries for the current port, attemptCount is the next attempt
     * number to send, and lastRtt is the running averaged response time, with -9999 meaning no
     * sample yet.
     */
    int portCount, currentIndex, attemptCount, failCount, lastRtt;
    Handler handler;
    /**
     * Pending delayed RetryTestTask, cancelled whenever the analyzer moves to another port.
     */
    Runnable retryTask;

    ArrayList<PortTestResult> results;
    long startTime;
    /**
     * Message object delivered by the ping tool, copied into the report.
     */
    String trace;
    /**
     * Time the current port's session was opened; 0 means no keep-alive time is pending.
     */
    private long portStartTime;

    public LocoAnalyzer(long userId, LocoAnalyzerListener listener) {
        try {
            // Only the Beta, PreRelease and Release environments are accepted; any other stage
            // makes the constructor throw.
            if (!(ServerHosts.environment == ReleaseStage.Beta ||
                    ServerHosts.environment == ReleaseStage.PreRelease ||
                    ServerHosts.environment == ReleaseStage.Release)) {
                throw new Exception("LocoAnalyzer only use for beta above!");
            }

            this.userId = userId;
            // Seconds since the epoch, truncated to int, identifies this run in every packet and
            // in the report.
            testId = (int) (System.currentTimeMillis() / 1000);
            this.listener = listener;

            ConnectionInfo connInfo = ConnectionManager.getConnectionInfo();
            this.host = connInfo.getHosts().get(0);
            ports = connInfo.getPorts();
            portCount = ports.length;

            handler = new Handler();
            results = new ArrayList<PortTestResult>();
            // One result per port, in port order, so index i of results matches ports[i].
            for (int port : ports) {
                PortTestResult result = new PortTestResult();
                result.setPort(port);
                results.add(result);
            }
        } catch (Throwable t) {
            // the checked exception is passed on without being declared
            throw LocoAnalyzer.<RuntimeException>sneakyThrow(t);
        }
    }

    final void advanceToNextPort() {
        // Before moving on, the port just tested gets its keep-alive time, the elapsed
        // milliseconds since its session opened. A currentIndex of 0 gives idx -1, so nothing is
        // recorded before the first port.
        final int idx = currentIndex - 1;
        if (portStartTime > 0 && idx >=0 && results != null && idx < results.size()) {
            final int keepAliveTime = (int)(System.currentTimeMillis() - portStartTime);
            results.get(idx).setKeepAliveTime(keepAliveTime);
        }

        failCount = 0;
        // A pending delayed retry for the old port must not fire against the new one.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
        }
        if (client != null) {
            client.stop();
        }
        ++currentIndex;
        // Since the index is 1-based, ports[currentIndex - 1] is the port to test next; past the
        // last port the run ends with FailureNotifyTask.
        if (currentIndex <= portCount) {
            final int port = ports[currentIndex - 1];
            handler.post(new PortProgressTask(this, port));

            // hanlde some fields of PortTestResult
            final boolean secure = NetworkConnectivityReceiver.isSecured();
            // ntype is 0 on a secured network and 3 otherwise. Resetting both times to -1 makes
            // buildReport skip this port unless it later gets measured.
            results.get(currentIndex - 1).ntype = secure ? 0 : 3;
            results.get(currentIndex - 1).setKeepAliveTime(-1);
            results.get(currentIndex - 1).setResTime(-1);
            // The -9999 sentinel tells TestResultTask to take the first elapsed time as is instead
            // of averaging it.
            lastRtt = -9999;
            portStartTime = 0;

            // new SocketSession
            client = new SocketSession(host, port, new TestCallback(this));

            handler.post(new ReportPortTask(this));
            portStartTime = System.currentTimeMillis();
            attemptCount = 1;  // reset counter!
            startNetworkTest(0);
            return;
        }
        handler.post(new FailureNotifyTask(this));
    }

    final void startNetworkTest(int rtt) {
        if (client == null) {
            Logger.warn("When startNetworkTest, tcpClient is null.");
            stop();
            return;
        }
        // startTime is the point TestResultTask measures the response time from.
        startTime = System.currentTimeMillis();

        // The rtt argument is carried in the packet through setPort; the extra device fields are
        // sent only on attempt 1.
        PacketBuilder builder = new PacketBuilder(PacketType.NET_TEST)
                .setUserId(userId)
                .setTestId(testId)
                .setAttempt(attemptCount)
                .setPort(rtt);
        if (attemptCount == 1) {
            builder.setSecured(NetworkConnectivityReceiver.isSecured())
                    .setOs(StringTable.os)
                    .setAppVersion(GlobalApplication.getInstance().getVersionName())
                    .setMccmnc(DeviceIdentifier.getInstance().getNetworkOperatorCode());
        }
        Packet packet = builder.build();

        // The length is only the starting capacity; the fields are appended in a fixed order:
        // 4-byte priority, 2-byte status, type bytes, 1 encrypt byte, 4-byte body length, then the
        // body.
        final int length = Packet.HEADER_SIZE + packet.getBodyLength();
        final ByteArrayBuffer buffer = new ByteArrayBuffer(length);

        final byte[] id = intToBytes(packet.getPriority());
        buffer.append(id, 0, id.length);

        final short status = packet.getStatus();
        // Status is written low byte first, e.g. 0x0102 becomes {0x02, 0x01}.
        final byte[] s = {(byte) (0xff & (status >>> 0)), (byte) (0xff & (status >>> 8))};
        buffer.append(s, 0, s.length);

        final byte[] type = packet.getTypeBytes();
        buffer.append(type, 0, type.length);

        final byte[] t = {(byte) packet.getEncryptType()};
        buffer.append(t, 0, t.length);

        final byte[] cl = intToBytes(packet.getBodyLength());
        buffer.append(cl, 0, cl.length);

        final byte[] b = packet.getBodyBytes();
        buffer.append(b, 0, b.length);

        client.send(buffer.toByteArray());
        // Incremented after sending, so when a response arrives attemptCount is one above the
        // attempt it answers.
        ++attemptCount;
    }

    /**
     * Little-endian encoding: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    private static byte[] intToBytes(int v) {
        final byte[] data = new byte[4];
        data[0] = (byte) (0xff & (v >>> 0));
        data[1] = (byte) (0xff & (v >>> 8));
        data[2] = (byte) (0xff & (v >>> 16));
        data[3] = (byte) (0xff & (v >>> 24));
        return data;
    }

    public final void start() {
        // A second start while the test is running is ignored.
        if (running) {
            return;
        }
        running = true;
        handler.post(new CheckStartTask(this));
    }

    public final void stop() {
        if (!running) {
            return;
        }
        // The port under test gets its keep-alive time here, before the index moves.
        final int idx = currentIndex - 1;
        if (portStartTime > 0 && idx >= 0 && idx < results.size()) {
            results.get(idx).setKeepAliveTime((int) (System.currentTimeMillis() - portStartTime));
        }
        // Cleared so that advanceToNextPort does not overwrite the time just recorded.
        portStartTime = 0;
        // Setting the index to the last port makes advanceToNextPort step past the end: it cancels
        // retries, stops the client and posts FailureNotifyTask without opening a new session.
        currentIndex = portCount;
        advanceToNextPort();

        running = false;
    }

    public final int getPortCount() {
        return portCount;
    }

    public final int getBestPort() {
        return bestResult == null ? 0 : bestResult.getPort();
    }

    /**
     * Loco network test 결과를 report 로 만들고, best port 를 고른다.
     */
    public final ReadableObject buildReport() {
        Map<String, Object> report = new HashMap<String, Object>();
        report.put("userId", userId);
        report.put("testId", testId);
        report.put("os", StringTable.os);
        report.put("appVer", GlobalApplication.getInstance().getVersionName());
        report.put("mccmnc", DeviceIdentifier.getInstance().getNetworkOperatorCode());
        report.put("trace", trace);

        final List<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();
        PortTestResult best = null;
        for (PortTestResult res : results) {
            list.add(res.toMap());

            // Ports still at -1 or -9999 were never fully measured; they are reported but never
            // chosen.
            if (res.getKeepAliveTime() < 0 || res.getResTime() < 0) {
                continue;
            }
            // The first measured port becomes best even if its response time is outside 1..1000.
            if (best == null) {
                best = res;
            } else {
                final int keepAliveTime = best.getKeepAliveTime();
                // A later port replaces best only if its response time is in 1..1000 ms and either
                // best's keep-alive is at most 30 ms and shorter than this port's, or this port
                // responds faster; e.g. best at 300 ms against a port at 200 ms switches.
                final boolean shorterKeepAlive = keepAliveTime <= 30
                    && keepAliveTime < res.getKeepAliveTime();
                final int resTime = res.getResTime();
                final boolean inRange = resTime > 0 && resTime <= 1000;
                final boolean fasterResponse = best.getResTime() > resTime;

                // a response time out of range never takes the best place
                final boolean changeBest = inRange && (shorterKeepAlive || fasterResponse);
                best = changeBest ? res : best;
            }
        }
        bestResult = best;

        report.put("results", list);
        return ReadableFactory.fromObject(report);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
} // end of class LocoAnalyzer
