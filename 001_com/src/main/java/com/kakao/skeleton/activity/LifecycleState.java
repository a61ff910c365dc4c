/*
 * Lifecycle callback names in creation-to-destruction order, exposed through
 * BaseFragmentActivity.getLifecycleState.
 */
package com.kakao.skeleton.activity;

public enum LifecycleState {
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onDestroy
}
