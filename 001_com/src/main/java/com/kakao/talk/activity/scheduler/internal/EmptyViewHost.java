package com.kakao.talk.activity.scheduler.internal;

import android.view.View;

/**
 * A wrapped list whose own setEmptyView is sent to the pull-to-refresh wrapper; the wrapper
 * reaches the list's original empty-view handling through this.
 */
public interface EmptyViewHost {
	void setEmptyViewSuper(View emptyView);
}
