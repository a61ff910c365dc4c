package com.kakao.talk.appmanager;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  {@link Keep} 이 붙은 클래스의 단일 객체를 생성하고 보관합니다.
 *
 */
@SuppressWarnings("unchecked")
public final class ServiceLocator {

	/*
	 * ConcurrentHashMap
	 *  : 여러 스레드에서 동시에 접근해도 안전한 HashMap 입니다.
	 */
	private static final ConcurrentHashMap<Class<?>, SingletonHolder> holders =
			new ConcurrentHashMap<Class<?>, SingletonHolder>();

	private ServiceLocator() { throw new AssertionError("Never instantiate"); } // prevent instantiation

	public static <T> T getInstance(final Class<T> clazz) {

		try {

			Constructor<?> constructor = null; // 생성자

			SingletonHolder holder = holders.get(clazz); // 단일 객체 홀더 객체를 가져옵니다

			// 홀더를 못 가져왔다면 새로 만들어야 합니다
			if (holder == null) {

				Keep keep = clazz.getAnnotation(Keep.class); // Keep 어노테이션을 가져옵니다

				// Keep 어노테이션도 Singleton 어노테이션도 붙어 있지 않다면?
				if (keep == null && clazz.getAnnotation(Singleton.class) == null) {
					throw new IllegalStateException("The Singleton class should be added Singleton annotation.");
				}

				// 단일화 된 객체 생성자를 찾아냅니다
				boolean isFound = false;
				Constructor<?>[] allConstructors = clazz.getDeclaredConstructors(); // 모든 생성자를 조회합니다
				for (Constructor<?> candidate : allConstructors) {
					Annotation annotation = candidate.getAnnotation(SingletonConstructor.class); // SingletonConstructor Annotation 을 가져옵니다

					// candidate 생성자가 단일 객체 용 생성자인 경우
					if (annotation != null) {
						SingletonConstructor ano = (SingletonConstructor) annotation;

						// 객체 생성자를 public 으로 열어줄 경우!!!
						if (Modifier.isPublic(candidate.getModifiers())) {
							throw new IllegalStateException("The Singleton Constructor should not be public method.");
						}

						// constructor 는 파라미터를 가져선 안됩니다.
						if (candidate.getParameterTypes().length > 0) {
							throw new IllegalStateException("The Singleton Constructor should have no parameters." + clazz);
						}

						// 단일 객체 용 생성자를 성공적으로 찾았다면.
						constructor = candidate;
						constructor.setAccessible(true);
						holder = new SingletonHolder(clazz, constructor, ano.dependencies()); // SingletonHolder 객체를 생성합니다
						isFound = true;
						break;
					}
				}

				// 단일 객체 용 생성자가 없다면 파라미터 없는 생성자를 씁니다
				if (!isFound) {
					constructor = clazz.getDeclaredConstructor();
					constructor.setAccessible(true);
					holder = new SingletonHolder(clazz, constructor, new Class<?>[] { NoDependency.class });
					isFound = true;
				}

				// 단일 객체 용 생성자를 찾았다면 홀더를 등록합니다
				if (isFound) {
					SingletonHolder existingHolder = holders.putIfAbsent(clazz, holder); // 다른 스레드가 먼저 등록했을 수 있습니다

					// 기존에 이미 만들어진 놈이 있다면 기존걸 사용합니다
					if (existingHolder != null) {
						holder = existingHolder;
					}
				} else { // 그렇지 않다면 객체 용 생성자가 없다는거니 예외처리.
					throw new IllegalStateException("Can not find singleton annotation." + clazz.toString());
				}
			}

			// 의존하는 객체가 있다면 먼저 생성한뒤 처리를 마무리 합니다.
			if (holder.dependencies != null) {
				for (Class<?> dependency : holder.dependencies) {
					getInstance(dependency);
				}

				holder.dependencies = null;
			}

			return clazz.cast(holder.getInstance());
		} catch (Exception e) {
			holders.remove(clazz);
			RuntimeException exception = new RuntimeException("Can not create single instance.");
			exception.initCause(e);
			throw exception;
		}
	}
	
	public static void initializeWhenStartApp() {

		long startTime = System.currentTimeMillis();

		getInstance(ThemeManager.class);
		getInstance(FriendManager.class);
		getInstance(ChatRoomManager.class);
		getInstance(ItemManager.class);
		getInstance(EmoticonResourceCache.class);

		Logger.info("initializeWhenStartApp completed! (%s ms)", System.currentTimeMillis() - startTime);
	}

	public static void initializeWhenStartService() {

		long startTime = System.currentTimeMillis();

		getInstance(TaskQueue.class);
		getInstance(AppSettings.class);
		getInstance(DeviceIdentifier.class);
		getInstance(SendingLogManager.class);
		getInstance(ChatLogCache.class);
		getInstance(MessageReadTracker.class);
		getInstance(LocoConfigLoader.class);
		getInstance(ChatRoomBackground.class);
		getInstance(RingtoneRegistry.class);
		getInstance(PushManager.class);
		getInstance(PushMessageManager.class);
		getInstance(RecentEmoticons.class);
		getInstance(AppLinkManager.class);
		getInstance(PageTracker.class);

		Logger.info("initializeWhenStartService completed! (%s ms)", System.currentTimeMillis() - startTime);
	}

	/**
	 * ServiceLocator 안에 해당 manager가 있다면 지웁니다.
	 *
	 * @param managerClass 삭제할 매니저의 Class
	 * @return 성공, 실패 여부
	 */
	public static boolean destroy(final Class<?> managerClass) {
		SingletonHolder holder = holders.remove(managerClass);

		if (holder != null) {
			try {
				Object instance = holder.getInstance();

				// manager 가 action 이라면 해당 manager 를 실행시켜줍니다.
				if (instance instanceof Action) {
					((Action)instance).run();
				}
			} catch (Exception e) {
				Logger.error(e);
				return false;
			}
		}

		return true;
	}

	/**
	 * 등록된 모든 단일 객체를 정리합니다.
	 */
	public static void clear() {
		try {
			Iterator<SingletonHolder> holdersIterator = holders.values().iterator();

			while (holdersIterator.hasNext()) {
				SingletonHolder holder = holdersIterator.next();
				Object instance = holder.getInstance();
				holdersIterator.remove();

				// manager 가 action 이라면 해당 manager 를 실행시켜줍니다.
				if (instance instanceof Action) {
					((Action)instance).run();

					Logger.info("dispose in Managers %s", instance);
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			holders.clear();
		}
	}
}
