/*
 * Holds one class's constructor and lazily creates its single instance. It also keeps the
 * dependency list that ServiceLocator resolves once and then sets to null.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;

import java.lang.reflect.Constructor;

final class SingletonHolder {
	private final Class<?> clazz;
	private final Constructor<?> constructor;
	Class<?>[] dependencies;
	private volatile Object instance; // Multi-threaded 접근이므로 volatile 선언

	SingletonHolder(final Class<?> clazz, final Constructor<?> constructor, final Class<?>[] dependencies) {
		this.clazz = clazz;
		this.constructor = constructor;

		// A list led by NoDependency, or an empty list, leaves dependencies null, so no dependency
		// pass runs.
		if (dependencies.length > 0 && dependencies[0] != NoDependency.class) {
			this.dependencies = dependencies;
		}
	}

	final Object getInstance() throws Exception {
		/*
		 * volatile 인 instance 를 synchronized 안에서
		 * if 문으로 double 체킹하여 Singleton Instance를 관리합니다.
		 */
		if (instance == null) {
			// Locks on the Class object, so concurrent first calls create only one instance; the
			// volatile field makes the result visible to readers outside the lock.
			synchronized (clazz) {
				if (instance == null) {
					instance = constructor.newInstance();
					Logger.info("Create singleton instance. %s", this);
				}
			}
		}

		return instance;
	}

	@Override
	public final String toString() {
		return String.format("constructor:%s, dependencyClazz:%s, instance:%s", constructor, dependencies, instance);
	}
}
