/*
 * TabActivity base that forwards lifecycle callbacks, configuration changes, key events and
 * activity results to an ActivityDelegate built in its constructor. Each lifecycle override runs
 * super before the delegate, and key events try the delegate before super. finish and onDestroy
 * have no exception guard, so a throw from super prevents the matching delegate call.
 * handleKeyEvent is final, so subclasses cannot change how the window cleanup is reached.
 */
package com.kakao.skeleton.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.util.NotificationHandlerBase;

public class BaseTabActivity extends TabActivity implements ActivityHost {

    protected ActivityDelegate delegate;
    protected BaseCompatibility compatHelper;
    protected Handler handler;

    /**
     * Public final reference to this instance, typed as Activity.
     */
    public final Activity activity = this;

    public BaseTabActivity() {
        // The overridable createDelegate runs from the constructor, before the subclass's own
        // fields are initialized.
        this.delegate = createDelegate(this);
        this.delegate.onConstructed();
    }

    protected ActivityDelegate createDelegate(ActivityHost host) {
        return new ActivityDelegate(host);
    }

    @Override
    public final void handleKeyEvent(KeyEvent ev) {
        delegate.cleanupWindow();
    }

    /**
     * Binds handler to the notification name through the delegate; only subclasses can call it.
     */
    protected final void sendRequest(String notification, NotificationHandlerBase handler) {
        delegate.bindNotification(notification, handler);
    }

    @Override
    public final Visibility getVisibility() {
        return delegate.getVisibility();
    }

    @Override
    public void finish() {
        // If super.finish throws, delegate.onFinish never runs.
        super.finish();

        delegate.onFinish();
    }

    @Override
    public final boolean isCancelled() {
        return delegate.isFinished();
    }

    public void hideSoftInput(View view) {
        delegate.resetViewSettings(view);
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

        delegate.onCreate(savedInstanceState);
        // Null while delegate.onCreate runs; it is assigned only afterwards.
        handler = BaseGlobalApplication.getInstance().getHandler();

        // Read after delegate.onCreate, so it picks up the delegate's compat value at that point.
        compatHelper  = delegate.compat;
    }

    @Override
    protected void onDestroy() {
        // Unguarded: an exception from super.onDestroy skips delegate.onDestroy.
        super.onDestroy();

        delegate.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate decides first; returning true stops the key from reaching the tab host's
        // default handling.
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
}
