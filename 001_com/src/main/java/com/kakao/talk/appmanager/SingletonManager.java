package com.kakao.talk.appmanager;

/**
 * Entry point of the managers to their single instances; the instances live in ServiceLocator.
 */
public final class SingletonManager {
	private SingletonManager() {
	}

	public static <T> T getInstance(final Class<T> clazz) {
		return ServiceLocator.getInstance(clazz);
	}

	public static boolean destroy(final Class<?> managerClass) {
		return ServiceLocator.destroy(managerClass);
	}

	public static void initializeWhenStartApp() {
		ServiceLocator.initializeWhenStartApp();
	}

	public static void initializeWhenStartService() {
		ServiceLocator.initializeWhenStartService();
	}
}
