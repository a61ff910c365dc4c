/*
 * Collects settings through chained setters, each returning this, and build passes them all to a
 * new Configuration.
 */
package com.kakao.skeleton.logging;

import com.kakao.skeleton.log.LogCategory;

import java.util.Set;

/**
 * Fluent builder of a {@link Configuration}.
 */
public class ConfigurationBuilder {
	/**
	 * Unset fields keep their defaults: the DEFAULT category, false, zero counts and null strings
	 * or sets.
	 */
	private LogCategory category = LogCategory.DEFAULT;
	private boolean debug;
	private int retryCount;
	private int threadCount;
	private int maxConnections;
	private String packagePrefix;
	private Set<String> classNames;

	public ConfigurationBuilder category(LogCategory category) {
		this.category = category;
		return this;
	}

	public ConfigurationBuilder debug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public ConfigurationBuilder retryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}

	public ConfigurationBuilder threadCount(int threadCount) {
		this.threadCount = threadCount;
		return this;
	}

	public ConfigurationBuilder maxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
		return this;
	}

	public ConfigurationBuilder packagePrefix(String packagePrefix) {
		this.packagePrefix = packagePrefix;
		return this;
	}

	public ConfigurationBuilder classNames(Set<String> classNames) {
		this.classNames = classNames;
		return this;
	}

	/**
	 * Each call makes a new Configuration from the current values, so the builder can be reused;
	 * the class-name set is handed over as is, not copied.
	 */
	public Configuration build() {
		return new Configuration(category, debug, retryCount, threadCount, maxConnections, packagePrefix, classNames);
	}
}
