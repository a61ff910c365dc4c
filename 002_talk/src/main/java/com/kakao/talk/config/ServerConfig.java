/*
 * Process-wide server settings fixed once in the static initializer, where the chosen phase picks
 * retry count, thread and queue limits, whitelist use and every host, port and URL through a chain
 * of switches on phase. Three timing values stay mutable after startup, but only through
 * range-checked setters that silently ignore out-of-range input. isAllowedDomain combines phase,
 * debuggable and the whitelist set to decide whether a domain passes.
 */
package com.kakao.talk.config;

import com.kakao.talk.background.StringUtils;
import com.kakao.skeleton.log.Logger;

import java.util.HashSet;
import java.util.Set;

public abstract class ServerConfig {
    public final static ServerPhase phase;
    private static boolean initialized;
    public static final int maxRetryCount;
    public static final int threadCount;
    public static final int maxQueueSize;
    public static final boolean useWhitelist;
    public static final boolean debuggable;
    public static final String nsHost;
    public static final String brokersUrlFormat;
    /**
     * Mutable, unlike the finals above: set first in the static block, then changed only through
     * the matching range-checked setter; the same holds for the two timing fields below.
     */
    private static long keepAliveInterval;
    private static long lazyReconnectWaitTime;
    private static long deepSleepInterval;
	public static final String authHost;
	public static final String friendHost;
	public static final String plusHost;
	public static final String channelHost;
	public static final String mediaHost;
	public static final String apiHost;
	public static final String uploadMediaHost;
	public static final String uploadAttachmentHost;
	public static final String uploadProfileHost;
	public static final String locoHost;
	public static final int locoPort;
	public static final String giftUrl;

	/**
	 * Raw set of domain suffixes; isAllowedDomain casts each entry to String.
	 */
	private static Set whitelist;

    static {
		// Set before any switch that reads it: in Sandbox, true gives zero retries and turns
		// useWhitelist on.
		debuggable = true;
        phase = ServerPhase.Release;
        // Every final static must be definitely assigned, so each switch on phase needs a default
        // or a case for every path; dropping one breaks compilation. With phase Release the chain
        // gives 6 retries, 6 threads, a queue limit of 20 and no whitelist.
        switch (phase) {
			case Release:
				maxRetryCount = 6;
				break;
			case Sandbox:
				// Sandbox retries only when debuggable is false: true gives 0, false gives 6.
				maxRetryCount = debuggable ? 0 : 6;
				break;
			default:
				maxRetryCount = 0;
        }

        switch (phase) {
			case Sandbox:
			case Release:
				threadCount = 6;
				break;
			default:
				threadCount = 4;
        }

        // Sandbox and Release cap the queue at 20, while every other phase gets 500.
        switch (phase) {
			case Sandbox:
			case Release:
				maxQueueSize = 20;
				break;
			default:
				maxQueueSize = 500;
        }

        switch (phase) {
			case Release:
				useWhitelist = false;
				break;
			case Sandbox:
				useWhitelist = debuggable;
				break;
			default:
				useWhitelist = true;
        }

        initialized = true;

        switch (phase) {
			case Release:
			case Beta:
			case PreRelease:
				nsHost = "ns.messenger.example";
				break;
			case Alpha:
				nsHost = "alpha-ns.messenger.example:8000";
				break;
			case Sandbox:
				nsHost = "sandbox-ns.messenger.example:8000";
				break;
			default:
				nsHost = null;
        }

        // brokerHost is a local with a starting value, so this switch needs no default; Release,
        // Beta, PreRelease and Undefined keep that value.
        String brokerHost = "203.0.113.10";
        switch (phase) {

			case Alpha:
				brokerHost = "alpha-ns.messenger.example:8000";
				break;
			case Sandbox:
				brokerHost = "203.0.113.20:8000";  // ip 주소 입력
				break;
        }
        brokersUrlFormat = "http://" + brokerHost + "/android/brokers/%s.json";

        // Defaults in milliseconds: 1000*60*10 = 600000 (10 minutes) and 1000*60*35 = 2100000 (35
        // minutes).
        keepAliveInterval = 1000 * 60 * 10;
        lazyReconnectWaitTime = 1000 * 60 * 35;

        switch (phase) {
			case Sandbox:
				authHost = "sandbox-ac.messenger.example";
				friendHost = "sandbox-fr.messenger.example";
				plusHost = "sandbox-plus.messenger.example";
				channelHost = "sandbox-ch.messenger.example";
				mediaHost = "sandbox-mi.messenger.example";
				apiHost = "sandbox-api.messenger.example";
				uploadMediaHost = "sandbox-up-m.messenger.example";
				uploadAttachmentHost = "sandbox-up-a.messenger.example";
				uploadProfileHost = "sandbox-up-p.messenger.example";
				break;
			case Beta:
				authHost = "beta-ac.messenger.example";
				friendHost = "beta-fr.messenger.example";
				plusHost = "beta-plus.messenger.example";
				channelHost = "beta-ch.messenger.example";
				mediaHost = "beta-mi.messenger.example";
				apiHost = "beta-api.messenger.example";
				uploadMediaHost = "beta-up-m.messenger.example";
				uploadAttachmentHost = "beta-up-a.messenger.example";
				uploadProfileHost = "beta-up-p.messenger.example";
				break;
			case Alpha:
				authHost = "alpha-ac.messenger.example";
				friendHost = "alpha-fr.messenger.example";
				plusHost = "alpha-plus.messenger.example";
				channelHost = "alpha-ch.messenger.example";
				mediaHost = "alpha-mi.messenger.example";
				apiHost = "alpha-api.messenger.example";
				uploadMediaHost = "alpha-up-m.messenger.example";
				uploadAttachmentHost = "alpha-up-a.messenger.example";
				uploadProfileHost = "alpha-up-p.messenger.example";
				break;
			case PreRelease:
			case Release:
				authHost = "ac.messenger.example";
				friendHost = "fr.messenger.example";
				plusHost = "plus.messenger.example";
				channelHost = "ch.messenger.example";
				mediaHost = "mi.messenger.example";
				apiHost = "api.messenger.example";
				uploadMediaHost = "up-m.messenger.example";
				uploadAttachmentHost = "up-a.messenger.example";
				uploadProfileHost = "up-p.messenger.example";
				break;
			// Only Undefined reaches here, and it leaves every host null, so URLs built from these
			// fields in that phase have no host.
			default:
				authHost = null;
				friendHost = null;
				plusHost = null;
				channelHost = null;
				mediaHost = null;
				apiHost = null;
				uploadMediaHost = null;
				uploadAttachmentHost = null;
				uploadProfileHost = null;
        }

        switch (phase) {
			case Sandbox:
				locoHost = "203.0.113.30";
				break;
			case Beta:
			case PreRelease:
			case Release:
				locoHost = "loco.messenger.example";
				break;
			case Alpha:
                locoHost = "192.168.77.33";
				break;
			default:
				locoHost = null;
        }

        switch (phase) {
			case Sandbox:
				locoPort = 9290;
				break;
			case Beta:
			case PreRelease:
			case Release:
				locoPort = 9282;
				break;
			case Alpha:
				locoPort = 5555;
				break;
			default:
				// -1 pairs with the null locoHost that Undefined gets.
				locoPort = -1;
        }

        deepSleepInterval = 1000 * 60 * 20;

        switch (phase) {
			case Sandbox:
				giftUrl = "https://sandbox-gift.messenger.example";
				break;
			case Alpha:
				giftUrl = "https://alpha-gift.messenger.example";
				break;
			case Beta:
				giftUrl = "https://beta-gift.messenger.example";
				break;
			// The default covers PreRelease, Release and Undefined, so giftUrl is never null,
			// unlike the other hosts.
			default:
				giftUrl = "https://gift.messenger.example";

        }

		// Created empty at the end of static setup; isAllowedDomain treats an empty set as no
		// restriction.
		whitelist = new HashSet();
    }

    public static long getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public static void setKeepAliveInterval(long interval) {
        // Accepts only 600000 to 1800000 ms inclusive (10 to 30 minutes); 300000, for example,
        // returns early, keeping the old value and logging nothing.
        if (interval < 1000*60*10 || interval > 1000*60*30) return;
        keepAliveInterval = interval;

        Logger.devArgs("keepAliveInterval : %s", new Object[] { keepAliveInterval });
    }

    // Only the sandbox phase restricts domains to the whitelisted suffixes.
    public static boolean isAllowedDomain(String domain) {
        // Filtering needs debuggable false and a non-empty set; with debuggable fixed true above,
        // this test fails and every domain passes.
        if (!debuggable && whitelist!=null && !whitelist.isEmpty()) {
            switch(phase) {
				case Sandbox:
					// In the sandbox a blank domain is refused before any suffix check.
					if (StringUtils.isBlank(domain)) return false;
					for (Object aWhitelist : whitelist) {
						String allowDomain = (String) aWhitelist;
						// Suffix match: with an entry messenger.example, api.messenger.example
						// passes; the first matching entry ends the loop.
						if (domain.endsWith(allowDomain)) return true;
					}
					return false;
				default:
					return true;
            }
        }
        return true;
    }

    public static long getLazyReconnectWaitTime() {
        return lazyReconnectWaitTime;
    }

    public static void setLazyReconnectWaitTime(long interval) {
        // Range here is 10 to 40 minutes (600000 to 2400000 ms), wider than the other two setters.
        if (interval < 1000*60*10 || interval > 1000*60*40) return;
        lazyReconnectWaitTime = interval;
        Logger.devArgs("lazyReconnectWaitTime : %s", new Object[] { lazyReconnectWaitTime });
    }

    public static long getDeepSleepInterval() {
        return deepSleepInterval;
    }

    public static void setDeepSleepInterval(long interval) {
        // Same 10-to-30-minute bounds as keepAliveInterval; the 20-minute default sits inside
        // them.
        if (interval < 1000*60*10 || interval > 1000*60*30) return;
        deepSleepInterval = interval;
        Logger.devArgs("deepSleepInterval : %s", new Object[] { deepSleepInterval });
    }
}
