/*
 * Tracks which keys one Cancelable observer has registered with NotificationCenter, so they can be
 * removed together.
 */
package com.kakao.skeleton.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * NotificationRegistry
 */
public final class NotificationRegistry {
	private Set<String> keys;
	private Cancelable observer;

	/**
	 * @param observer Cancelable Object
	 */
	public NotificationRegistry(Cancelable observer) {
		keys = new HashSet<String>();
        this.observer = observer;
	}

	public final void unregisterAll() {
		synchronized (keys) {
			Iterator<String> iter = keys.iterator();
			while (iter.hasNext()) {
				NotificationCenter.getInstance().unregister(iter.next(), this.observer);
			}
			keys.clear();
		}
	}

	public final void unregister(String key) {
		keys.remove(key);
		NotificationCenter.getInstance().unregister(key, this.observer);
	}

	public final void register(String key, NotificationHandler handler) {
		// Each key may be registered once per registry, and a repeat throws before anything
		// changes.
		if (keys.contains(key))
			throw new RuntimeException("Duplicate Notification Key " + key);
		keys.add(key);
		// Binding first wraps the handler in a GuardedHandler tied to this observer, so the center
		// stores a non-null Handler that drops messages after cancellation.
		handler.bind(this.observer);
		NotificationCenter.getInstance().register(key, this.observer, handler);
	}
}
