/*
 * FragmentActivity base with the same delegate forwarding as the other hosts. It adds accessors
 * for the delegate's resumed flag and LifecycleState, and it also forwards onRestoreInstanceState.
 * Lifecycle callbacks call super before the delegate, while key events are offered to the delegate
 * first. finish and onDestroy put super and the delegate in separate try blocks, so an exception
 * in one is logged without skipping the other. The delegate exists from construction, so every
 * method can use it.
 */
package com.kakao.skeleton.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;

public abstract class BaseFragmentActivity extends FragmentActivity implements ActivityHost {

    protected ActivityDelegate delegate;
    public BaseCompatibility compatHelper;
    public Handler handler;
    public Activity activity = this;

    public BaseFragmentActivity() {
        // createDelegate runs inside the constructor, so an override cannot rely on the subclass's
        // field initializers having run yet.
        delegate = createDelegate(this);
        delegate.onConstructed();
    }

    protected ActivityDelegate createDelegate(ActivityHost host) {
        return new ActivityDelegate(host);
    }

    public final void prepare() {
        delegate.clearLock();
    }

    @Override
    public void handleKeyEvent(KeyEvent ev) {
        delegate.cleanupWindow();
    }

    /**
     * Removes the delegate's binding for the given notification name; sendRequest is the call that
     * binds one.
     */
    public final void setName(String name) {
        delegate.unbindNotification(name);
    }

    public final void sendRequest(String notification, NotificationHandlerBase handler) {
        delegate.bindNotification(notification, handler);
    }

    public final boolean isReady() {
        return delegate.onBackPressed();
    }

    @Override
    public final Visibility getVisibility() {
        return delegate.getVisibility();
    }

    public final boolean isLoaded() {
        return delegate.isResumed();
    }

    /**
     * Reads the delegate's field directly, so the result is whatever value the delegate last
     * stored there.
     */
    public final LifecycleState getLifecycleState() {
        return delegate.lifecycleState;
    }

    public final void notifyBack() {
        delegate.unbindNotifications();
    }

    @Override
    public final boolean isCancelled() {
        return delegate.isFinished();
    }

    public final boolean isActive() {
        return delegate.isActive();
    }

    public void hideSoftInput(View view) {
        delegate.resetViewSettings(view);
    }

    public void showSoftInput(View view) {
        delegate.applyViewSettings(view);
    }

    /**
     * Separate try blocks: delegate.onFinish still runs if super.finish throws, and each exception
     * is logged rather than rethrown.
     */
    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Exception e) {
            Logger.logException(e);
        }

        try {
            delegate.onFinish();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        delegate.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handler and compatHelper stay null until delegate.onCreate has returned.
        delegate.onCreate(savedInstanceState);

        handler = BaseGlobalApplication.getInstance().getHandler();

        compatHelper  = delegate.compat;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        delegate.onCreateOptionsMenu();

        return true;
    }

    @Override
    protected void onDestroy() {
        // As in finish, a failure in super.onDestroy is logged and the delegate is still called.
        try {
            super.onDestroy();
        } catch (Exception e) {
            Logger.logException(e);
        }

        try {
            delegate.onDestroy();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is called only when the delegate does not consume the event, so default
        // key handling still runs for unconsumed keys.
        return delegate.dispatchKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same short-circuit as onKeyDown: super.onKeyUp runs only when dispatchKeyUp returned
        // false.
        return delegate.dispatchKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        delegate.onNewIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();

        delegate.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        delegate.onPostCreate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        delegate.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        delegate.onRestoreInstanceState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        delegate.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // After super has written its state, an empty bundle gets one boolean entry, so the saved
        // Bundle always holds at least one key.
        if (outState.isEmpty()) {
            outState.putBoolean("bug:fix", true);
        }

        delegate.onSaveInstanceState();
    }

    @Override
    protected void onStart() {
        super.onStart();

        delegate.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        delegate.onStop();
    }
}
