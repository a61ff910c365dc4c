/*
 * Logs each fragment lifecycle callback with the fragment and, once attached, its activity and
 * task id. It owns a NotificationRegistry, and all of that registry's handlers are removed in
 * onDestroyView. Readiness combines a local finishing flag with the host activity's state: isReady
 * is false after markFinishing, without an activity, while the activity is finishing, or once its
 * lifecycle state is onDestroy. isCancelled reports the inverse through the Cancelable interface
 * handed to the registry. onAttach stores the activity and clears finishing, and onDestroy drops
 * the reference.
 */
package com.kakao.skeleton.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationHandler;
import com.kakao.skeleton.util.NotificationRegistry;

/**
 * Fragment의 기본 클래스입니다. 생명주기 호출을 로그로 남기고 알림 핸들러를 관리합니다.
 */
public class BaseFragment extends Fragment implements Cancelable {
	/**
	 * Set in onAttach and cleared in onDestroy; while it is null, logPrefix uses the shorter
	 * format without task or activity details.
	 */
	public Activity activity;

	NotificationRegistry receiverManager;
	/**
	 * Reset to false on every onAttach, so a reattached fragment becomes ready again after
	 * markFinishing.
	 */
	protected boolean finishing = false;

	/**
	 * 프래그먼트를 생성합니다.
	 */
	public BaseFragment() {
		Logger.debug(logPrefix("onNew"));
		// The fragment itself is given to the registry as its Cancelable, so registration reflects
		// isCancelled.
		receiverManager = new NotificationRegistry(this);
	}

	/**
	 * Before attach, this gives "++ onNew Name(hash)"; after attach, it adds the task id and the
	 * activity's class name and hash.
	 */
	protected final String logPrefix(String name) {
		if (null == activity) {
			return String.format("++ %s %s(%s)", name, this.getClass().getSimpleName(), this.hashCode());
		} else {
			return String.format("++ %s(%s) %s(%s) %s(%s)", name, activity.getTaskId(), //
					this.getClass().getSimpleName(), this.hashCode(), //
					activity.getClass().getSimpleName(), activity.hashCode());
		}
	}

	public final void markFinishing() {
		finishing = true;
	}

	/**
	 * 알림 핸들러를 등록한다.
	 */
	protected final void bindNotification(String name, NotificationHandler notificationHandler) {
		receiverManager.register(name, notificationHandler);
	}

	/**
	 * 현재 프래그먼트 이벤트 처리가 가능한 상태인지 리턴한다.
	 * 
	 * @return isReady 여부
	 */
	public final boolean isReady() {
		// markFinishing 호출, 액티비티 종료 중 또는 액티비티 onDestroy 상태이면 처리하지 않는다.
		if (finishing || null == getActivity() || getActivity().isFinishing()
				|| ((BaseFragmentActivity) getActivity()).getLifecycleState() == LifecycleState.onDestroy) {
			// The check casts getActivity() to BaseFragmentActivity, so hosting this fragment in
			// any other activity type throws ClassCastException.
			return false;
		}

		return true;
	}

	/**
	 * 이벤트를 처리할 수 있는 상태인지(isReady)를 반대로 리턴한다.
	 * 
	 * @return 이벤트를 처리할 수 있는 상태가 아닌 여부
	 */
	@Override
	public final boolean isCancelled() {
		return !isReady();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.debug(logPrefix("onActivityCreated"));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("%s, requestCode %s, resultCode %s", logPrefix("onActivityResult"), requestCode, resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		this.finishing = false;
		Logger.debug(logPrefix("onAttach"));
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedState) {
		Logger.debug(logPrefix("onCreate"));
		super.onCreate(savedState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug(logPrefix("onCreateView"));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		Logger.debug(logPrefix("onDestroy"));
		super.onDestroy();
		// Cleared last, after the log line and the super call have run.
		this.activity = null;
	}

	@Override
	public void onDestroyView() {
		Logger.debug(logPrefix("onDestroyView"));
		if (null != receiverManager) {
			// Handlers are removed with the view rather than in onDestroy, so a fragment whose
			// view is recreated must bind them again.
			receiverManager.unregisterAll();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Logger.debug(logPrefix("onDetach"));
		super.onDetach();
	}

	@Override
	public void onPause() {
		Logger.debug(logPrefix("onPause"));
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger.debug(logPrefix("onResume"));
		super.onResume();
	}

	/**
	 * 프래그먼트의 현재 상태를 번들에 저장한다.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.debug(logPrefix("onSaveInstanceState"));
		super.onSaveInstanceState(outState);
		// 번들이 비어있으면 값 하나를 넣어둔다.
		if (outState.isEmpty()) {
			// The key only keeps the saved bundle non-empty; nothing in this class reads it back.
			outState.putBoolean("bug:fix", true);
		}
	}

	@Override
	public void onStart() {
		Logger.debug(logPrefix("onStart"));
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.debug(logPrefix("onStop"));
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.debug(logPrefix("onViewCreated"));
		super.onViewCreated(view, savedInstanceState);
	}
}
