/*
 * Holds a pipe-separated list of ad keys and, when one of them is "inmobi", sends a single
 * download goal request through ApiClient with two hashed device identifiers. getInstance builds
 * the shared instance under a class lock on first use and registers it with the application
 * through addDisposable; run does nothing. setKeys has to be called with a non-blank value before
 * requestInmobiDownload can send anything, and the completed flag, checked and set under the
 * instance lock, limits this instance to one sent request.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.url.ApiClient;
import org.apache.commons.lang3.StringUtils;

public class AdGoalManager implements Action
{
	/**
	 * Volatile, so the unlocked first null check in getInstance sees a fully built instance.
	 */
	private static volatile AdGoalManager instance;

	private String[] keys;

	private boolean completed;

	public static AdGoalManager getInstance() {
		if (instance == null) {
			synchronized (AdGoalManager.class) {
				if (instance == null) {
					instance = new AdGoalManager();

					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	@Override
	public final void run()
	{
	}

	public final void requestInmobiDownload(Context context)
	{
		if (this.keys != null) {
			for (String key : this.keys) {
				Logger.log(key);
				if ("inmobi".equals(key)) {
					Logger.log("requestInmobiDownloadGoal");
					InmobiDownloadCallback callback = new InmobiDownloadCallback(this);
					// Checking and setting completed in one synchronized block means concurrent
					// callers, or a list naming "inmobi" twice, send at most one request.
					synchronized (this) {
						if (this.completed) {
							Logger.logFormat("completeInmobiDonwloadRequest is %s", new Object[] { Boolean.valueOf(this.completed) });
						} else {
							this.completed = true;
							ApiClient.requestAdGoal(callback, "INMOBI_APP_ID", DeviceIds.getSha1AndroidId(GlobalApplication.getInstance()), DeviceIds.getMd5AndroidId(context), "download");
						}
					}
				}
			}
		}
	}

	/**
	 * The backslashes make split treat the pipe as a literal character, so "a|inmobi" gives "a"
	 * and "inmobi". A value passing StringUtils.isBlank keeps the previous keys.
	 */
	public final void setKeys(String val)
	{
		if (StringUtils.isBlank(val)) {
			return;
		}
		this.keys = val.split("\\|");
	}
}
