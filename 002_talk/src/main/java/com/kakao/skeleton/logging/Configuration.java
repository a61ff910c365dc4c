/*
 * Holds immutable logging and worker settings; the package-private constructor means instances
 * come from the builder in this package.
 */
package com.kakao.skeleton.logging;

import com.kakao.skeleton.log.LogCategory;

import java.util.Collections;
import java.util.Set;

/**
 * Logging and worker settings of the skeleton layer, made by {@link ConfigurationBuilder}.
 */
public final class Configuration {
	public final LogCategory category;
	public final boolean debug;
	public final int retryCount;
	public final int threadCount;
	public final int maxConnections;
	public final String packagePrefix;
	public final Set<String> classNames;

	Configuration(LogCategory category, boolean debug, int retryCount, int threadCount, int maxConnections, String packagePrefix,
			Set<String> classNames) {
		this.category = category;
		this.debug = debug;
		this.retryCount = retryCount;
		this.threadCount = threadCount;
		this.maxConnections = maxConnections;
		this.packagePrefix = packagePrefix;
		// A null set becomes an empty set; otherwise the caller's set is wrapped read-only, not
		// copied, so later changes to it still show here.
		this.classNames = classNames == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(classNames);
	}
}
