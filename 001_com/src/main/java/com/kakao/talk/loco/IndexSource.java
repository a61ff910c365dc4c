package com.kakao.talk.loco;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Seeds for picking a ticket host and port. A host is hosts[hostSeed / ports % hosts] and a port
 * ports[portSeed % ports]; each portSeed call moves on, so successive attempts walk through every
 * port of a host, then the next host.
 */
public final class IndexSource {
    private final AtomicInteger seed = new AtomicInteger(0);

    public final int hostSeed() {
        return seed.get() & Integer.MAX_VALUE;
    }

    public final int portSeed() {
        return seed.getAndIncrement() & Integer.MAX_VALUE;
    }
}
