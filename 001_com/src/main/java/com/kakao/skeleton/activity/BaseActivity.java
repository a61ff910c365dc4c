/*
 * Base Activity that forwards each lifecycle callback, key event, options menu call and activity
 * start to an ActivityDelegate created in the constructor. Lifecycle overrides call super first
 * and then the delegate, so the delegate sees framework state that is already updated. Key events
 * go the other way: the delegate gets the first chance, and super handles only what it does not
 * consume. finish and onDestroy guard their two steps separately, so an exception from either is
 * logged and the other still runs. The remaining public helpers each pass straight to one delegate
 * method.
 */
package com.kakao.skeleton.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;

public abstract class BaseActivity extends Activity implements ActivityHost {

    protected ActivityDelegate delegate;
    public Handler handler;
    /**
     * Reference to this instance, for code that wants the host as a plain Activity value.
     */
    public Activity activity = this;
    protected BaseCompatibility compatHelper;

    /**
     * createDelegate is called from the constructor, so an override runs before the subclass's own
     * field initializers and must not depend on them.
     */
    public BaseActivity() {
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

    protected final void sendRequest(String notification, NotificationHandlerBase handler) {
        delegate.bindNotification(notification, handler);
    }

    protected final boolean isReady() {
        return delegate.onBackPressed();
    }

    @Override
    public final Visibility getVisibility() {
        return delegate.getVisibility();
    }

    /**
     * Posts to the application's shared handler rather than the handler field, so the
     * FinishRunnable runs 300 ms later even if onCreate has not yet assigned handler.
     */
    public final void runDelayed() {
        BaseGlobalApplication.getInstance().getHandler().postDelayed(new FinishRunnable(this.delegate), 300L);
    }

    public final void notifyUserLeave() {
        delegate.hideKeyboard();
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

    /**
     * The two try blocks are separate, so delegate.onFinish still runs if super.finish throws;
     * both failures are only logged and never rethrown.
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

        // handler stays null until delegate.onCreate returns, so code reached from delegate.onCreate must not use
        // it.
        delegate.onCreate(savedInstanceState);

        handler = BaseGlobalApplication.getInstance().getHandler();

        // Read after delegate.onCreate, so the field takes whatever the delegate holds at that point.
        compatHelper  = delegate.compat;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        delegate.onCreateOptionsMenu();

        // Always returns true, whatever super returned, so the options menu is displayed.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Same guarded pattern as finish: a failing super.onDestroy is logged, and
        // delegate.onDestroy is still called.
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
        // Returning true marks the event as consumed, so the framework's default handling is
        // skipped.
        if (delegate.dispatchKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (delegate.dispatchKeyUp(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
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
    protected void onResume() {
        super.onResume();

        delegate.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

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

    public void showSoftInput(View view) {
        delegate.applyViewSettings(view);
    }

    @Override
    public void startActivity(Intent intent) {
        // The delegate is told only after super.startActivity returns; if super throws, the
        // delegate never learns of the start.
        super.startActivity(intent);

        delegate.onStartActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        delegate.onStartActivityForResult(intent, requestCode);
    }

}
