/*
 * Two network kinds, each with a label and a thread-safe usage counter. nextUsage returns the
 * count before incrementing, so the first call gives 0 and getUsageCount then reports 1. The
 * counters live in the enum constants, so they are shared across the process, and nothing here
 * resets them.
 */
package com.kakao.talk.loco;

import java.util.concurrent.atomic.AtomicInteger;

public enum NetworkType {
    WIFI("WIFI"), MOBILE("MOBILE");

    private final String label;
    private final AtomicInteger usageCount;

    private NetworkType(String label) {
        this.label = label;
        this.usageCount = new AtomicInteger();
    }

    public final String getLabel() {
        return this.label;
    }

    public final int nextUsage() {
        return this.usageCount.getAndIncrement();
    }

    public final int getUsageCount() {
        return this.usageCount.get();
    }
}
