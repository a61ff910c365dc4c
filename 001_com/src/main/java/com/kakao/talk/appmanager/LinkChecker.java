package com.kakao.talk.appmanager;

import com.kakao.talk.util.LinkCheckResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Link safety lookups. No link-check service is reachable from this client, so a link counts as
 * checked only once a verdict for it has been recorded; every other link comes back unchecked.
 */
@Keep
public final class LinkChecker {
	private static final LinkCheckResult UNCHECKED = new LinkCheckResult(false, false);

	private final Map<String, LinkCheckResult> verdicts = new ConcurrentHashMap<String, LinkCheckResult>();

	public static LinkChecker getInstance() {
		return ServiceLocator.getInstance(LinkChecker.class);
	}

	@SingletonConstructor(dependencies = NoDependency.class)
	LinkChecker() {
	}

	public final LinkCheckResult check(String url) {
		if (url == null) {
			return UNCHECKED;
		}
		LinkCheckResult verdict = verdicts.get(url);
		return verdict != null ? verdict : UNCHECKED;
	}

	/** Keeps the verdict for the url, so later checks of it report it. */
	public final void record(String url, boolean safe) {
		verdicts.put(url, new LinkCheckResult(true, safe));
	}
}
