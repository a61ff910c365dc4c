package com.kakao.skeleton.application;

import android.app.Application;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.StringTable;
import com.kakao.skeleton.http2.HostCallback;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.ServiceLocator;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ConcurrentLinkedQueue;

/* I suggest you to deal with a variety of application level task thru extending this class.
 */
public abstract class BaseGlobalApplication extends Application {

	/**
	 * Set in onCreate only after createConfig returns non-null, and cleared in onTerminate. Until
	 * then getInstance returns null, and ApplicationHelper relies on it.
	 */
	private static volatile BaseGlobalApplication instance = null;
	protected HostCallback	config;

	private ConcurrentLinkedQueue<Action> disposables	= new ConcurrentLinkedQueue<Action>(); // 애플리케이션 수명과 같이하는 Action 인스턴스들
	private String				sVersionName; 	// 패키지 버전 문자열을 담고 있는 변수
	private Integer				iVersionCode;	// 패키지 버전 코드를 담고 있는 변수
	private String				buildType		= StringTable.DEFAULT_BUILD_TYPE;

	private Handler				handler			= new Handler(Looper.getMainLooper());
	private boolean				locked			= true;	// lock-unlock 스크린 락은 이 변수로 관리
	private long				idleTime;	// idle 타임
	private boolean				idle;

	public static BaseGlobalApplication getInstance() {
		return instance;
	}

	/* Application 레벨에서 리소스를 관리해야 하는 경우, 요 함수로 관리 엔트리를 등록하면, 애플리케이션 종료시 자동으로 run 이 호출 됨(ref. Action, disposeAll)
	 */
	public final void addDisposable(Action disposable) {
		this.disposables.add(disposable);
	}

	/* Lock screen 관리를 위해 락 상태를 설정한다.
	 * 
	 * @param set 락 상태 to be
	 */
	public final void setLocked(boolean set) {
		Logger.debug("setLocked %s, caller %s", set, Logger.getCaller(BaseGlobalApplication.class));
		locked = set;
	}

	public abstract HostCallback createConfig();

	public abstract void setup();

	public final HostCallback getConfig() {
		return config;
	}

	public final String getBuildType() {
		return buildType;
	}

	public final Handler getHandler() {
		return handler;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final long getIdleTime() {
		return idleTime;
	}

	public final void increaseIdleTime() {
		// Each call adds ten minutes: 10 * 60 * 1000 = 600000 ms. The product fits in an int
		// before it is added to the long.
		idleTime += 10 * 60 * 1000;
		Logger.debug("increateIdleTime %s", idleTime);
	}

	public final void resetIdleTime() {
		idleTime = 0;
		idle = false;
		Logger.verbose("reset idle time");

	}

	public final boolean isIdle() {
		return idle;
	}

	public final void setIdle() {
		idle = true;
	}

	public final String getVersionName() {
		if (sVersionName == null) {
			try {
				// Looked up once and cached. On failure "" is cached, so the lookup is not
				// retried.
				sVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (NameNotFoundException e) {
				Logger.warn(e);
				sVersionName = "";
			}
		}
		return sVersionName;
	}

	public final int getVersionCode() {
		if (iVersionCode == null) {
			try {
				iVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (NameNotFoundException e1) {
				Logger.error(e1);
			}
		}
		return iVersionCode;
	}


	/* 등록된 Action 들을 모두 꺼내어 실행한 뒤 onDispose 를 호출한다. */
	public final void disposeAll() {
		// Holds the lock for the whole drain, so two callers never poll and run the same Action.
		synchronized (this) {
			while (true) {
				try {
					// ServiceLocator is cleared only when the list has been fully drained. The
					// outer catch breaks out without clearing it.
					if (disposables.isEmpty()) {
						ServiceLocator.clear();
						break;
					}
					Action disposable = disposables.poll();
					if (disposable != null) {
						try {
							Logger.debug("dispose %s", disposable);
							// An Action that throws is ignored, so the remaining ones still run.
							disposable.run();
						} catch (Exception ignore) {
						}
					}
				} catch (Exception ignore) {
					break;
				}
			}
			// onDispose runs whether the loop drained the list or broke out early.
			try {
				onDispose();
			} catch (Exception ignore) {
			}
		}
	}


	protected void onDispose() {
	}

	/**
	 * Called before work that needs the application set up (ApiHttpClient). The base has nothing
	 * to set up; the app's subclass runs its own initialization.
	 */
	public void ensureInitialized() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		config = createConfig();
		if (config == null) {
			Logger.error("you must supply skeleton config instance!!");
		} else {
			Properties properties = new Properties();
			try {
				// If the asset cannot be read, buildType keeps its default.
				InputStream propertiesStream = getResources().getAssets().open("auto_gen_build.properties");
				try {
					properties.load(propertiesStream);
				} finally {
					propertiesStream.close();
				}
				String buildTypeFromProp = (String)properties.get("build.type");
				Logger.debug("build.properties build.type=%s", buildTypeFromProp);
				this.buildType = buildTypeFromProp;
			} catch (Exception e1) {
				Logger.warn(e1);
			}

			if (StringUtils.isBlank(this.buildType))
				this.buildType = StringTable.DEFAULT_BUILD_TYPE;
			Logger.debug("build.type=%s", this.buildType);

			try {
				// Runs disposables left over from before. It must come before setup, or whatever
				// setup registers would be run at once.
				disposeAll();
			} catch (Exception e) {
				Logger.warn(e);
			}
			// Must be set before setup, because setup code and ApplicationHelper.getInstance call
			// getInstance().
			instance = this;
			setup();
		}
	}

	@Override
	public void onLowMemory() {
		Logger.warn("-- onLowMemory(%s)", getClass().getSimpleName());
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		Logger.warn("-- onTerminate(%s)", getClass().getSimpleName());
		disposeAll();
		super.onTerminate();
		// Cleared only after disposeAll, so disposables can still reach getInstance while they
		// run.
		instance = null;
	}
}
