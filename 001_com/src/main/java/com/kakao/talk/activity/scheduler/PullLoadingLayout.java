/*
 * Two-method contract for showing and hiding a loading indicator.
 */
package com.kakao.talk.activity.scheduler;

import android.view.View;

public interface PullLoadingLayout<V extends View> {
    public void hideLoading();

    public void showLoading();
}
