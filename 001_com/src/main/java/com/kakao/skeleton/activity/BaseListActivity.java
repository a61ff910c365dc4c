/*
 * ListActivity base that hands lifecycle callbacks, key events, configuration changes and activity
 * results to an ActivityDelegate built in its constructor. Each lifecycle override calls super and
 * then the delegate, while key events reach the delegate first and fall back to super only when
 * not consumed. finish and onDestroy have no exception guard, so if super throws, the delegate
 * step is skipped and the exception reaches the caller. List item clicks do nothing at this level.
 */
package com.kakao.skeleton.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.util.NotificationHandlerBase;

public class BaseListActivity extends ListActivity implements ActivityHost {

    protected ActivityDelegate delegate;
    protected Handler handler;
    public Activity activity = this;
    protected BaseCompatibility compatHelper;

    public BaseListActivity() {
        // The delegate comes from the overridable createDelegate during construction, before any
        // subclass field initializers have run.
        delegate = createDelegate(this);
        delegate.onConstructed();
    }

    protected ActivityDelegate createDelegate(ActivityHost host) {
        return new ActivityDelegate(host);
    }

    @Override
    public void handleKeyEvent(KeyEvent ev) {
        delegate.cleanupWindow();
    }

    protected final void sendRequest(String notification, NotificationHandlerBase handler) {
        delegate.bindNotification(notification, handler);
    }

    /**
     * The result comes from delegate.onBackPressed, so calling this runs that delegate method.
     */
    protected final boolean isReady() {
        return delegate.onBackPressed();
    }

    @Override
    public final Visibility getVisibility() {
        return delegate.getVisibility();
    }

    @Override
    public void finish() {
        // No try block: an exception from super.finish leaves delegate.onFinish uncalled.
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

    public void showSoftInput(View view) {
        delegate.applyViewSettings(view);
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

        // handler is assigned only after delegate.onCreate, so it is null while delegate.onCreate runs.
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
        // Unguarded as well: if super.onDestroy throws, delegate.onDestroy does not run.
        super.onDestroy();

        delegate.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate gets the key first; super.onKeyDown sees only keys the delegate did not
        // consume.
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

    /**
     * Empty body with no super call, so a click on a row has no effect unless a subclass overrides
     * this.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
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
}
