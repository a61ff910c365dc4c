/*
 * Holds one port's measurements for LocoAnalyzer; advanceToNextPort and TestResultTask fill it in,
 * and toMap turns it into a report row.
 */
package com.kakao.talk.loco;

import java.util.HashMap;

final class PortTestResult {
    private int port;
    int resTime;
    int keepAliveTime;
    int ntype;
    private int reqCount;

    PortTestResult() {
        // -9999 marks a value never measured; advanceToNextPort replaces it with -1 when the
        // port's test starts, and buildReport skips any port with a negative time.
        resTime = -9999;
        keepAliveTime = -9999;
        reqCount = 0;
    }

    public final int getPort() {
        return port;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final int getResTime() {
        return resTime;
    }

    public final void setResTime(int resTime) {
        this.resTime = resTime;
    }

    public final int getKeepAliveTime() {
        return keepAliveTime;
    }

    public final void setKeepAliveTime(int keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }

    public final int getReqCount() {
        return reqCount;
    }

    public final void setReqCount(int reqCount) {
        this.reqCount = reqCount;
    }

    /**
     * The map keys, including the lower-case restime, are the field names used in the report's
     * results list.
     */
    public final HashMap<String, Integer> toMap() {
        final HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("port", port);
        map.put("ntype", ntype);
        map.put("restime", resTime);
        map.put("reqCount", reqCount);
        map.put("keepAliveTime", keepAliveTime);
        return map;
    }
}
