/*
 * Fades a loading ProgressBar in and out on an activity held by weak reference. The bar is looked
 * up by id on the first show and cached for later calls.
 */
package com.kakao.talk.activity.friend.picker;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.kakao.talk.R;

import java.lang.ref.WeakReference;

public final class ProgressIndicator {
    private WeakReference<Activity> mActivityRef = null;
    private Activity getActivity() {
        return mActivityRef.get();
    }

    ProgressBar progressBar = null;

    public ProgressIndicator(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
    }

    public final void showProgress() {
        if (progressBar == null) {
            // A layout without R.id.loading leaves the field null; showProgress then returns
            // without effect and retries the lookup next time.
            progressBar = (ProgressBar) getActivity().findViewById(R.id.loading);
        }
        if (progressBar == null) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
    }

    public final void hideProgress() {
        // Nothing happens if the bar was never found or is already gone; the end of the fade-out
        // is handled by ProgressHideAnimationListener.
        if (progressBar == null || progressBar.getVisibility() == View.GONE) {
            return;
        }

        final Animation outAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        outAnim.setAnimationListener(new ProgressHideAnimationListener(this));
        progressBar.startAnimation(outAnim);
    }
}
