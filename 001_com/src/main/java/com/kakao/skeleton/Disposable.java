package com.kakao.skeleton;

/**
 * An application-lifetime object that BaseGlobalApplication runs (disposes) at the end, like any
 * Action registered with addDisposable.
 */
public interface Disposable extends Action {
}
