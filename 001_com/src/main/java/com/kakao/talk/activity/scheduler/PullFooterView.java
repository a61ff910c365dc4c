/*
 * Empty interface generic over a View type, declaring no methods.
 */
package com.kakao.talk.activity.scheduler;

import android.view.View;

public interface PullFooterView<V extends View> {
}
