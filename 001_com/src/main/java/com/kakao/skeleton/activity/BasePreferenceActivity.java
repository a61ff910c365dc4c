/*
 * PreferenceActivity base that routes lifecycle callbacks, configuration changes, key events and
 * activity results to an ActivityDelegate created in its constructor. Lifecycle overrides call
 * super before the delegate, and keys are offered to the delegate first. finish and onDestroy are
 * unguarded, so an exception from super skips the delegate call. handleKeyEvent and getVisibility
 * are final, so subclasses cannot change how those calls reach the delegate.
 */
package com.kakao.skeleton.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.compatibility.BaseCompatibility;

public class BasePreferenceActivity extends PreferenceActivity implements ActivityHost {

    protected ActivityDelegate delegate;
    protected Handler handler;
    /**
     * Final reference to this instance, for code that needs the host as a plain Activity.
     */
    protected final Activity activity = this;
    protected BaseCompatibility compatHelper;

    public BasePreferenceActivity() {
        // createDelegate is invoked from the constructor, so an override runs before this
        // subclass's fields are initialized.
        delegate = createDelegate(this);
        delegate.onConstructed();
    }

    protected ActivityDelegate createDelegate(ActivityHost host) {
        return new ActivityDelegate(host);
    }

    @Override
    public final void handleKeyEvent(KeyEvent ev) {
        delegate.cleanupWindow();
    }

    @Override
    public final Visibility getVisibility() {
        return delegate.getVisibility();
    }

    @Override
    public void finish() {
        // If super.finish throws, delegate.onFinish is not reached.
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

        delegate.onCreate(savedInstanceState);
        // Null until delegate.onCreate has returned.
        handler = BaseGlobalApplication.getInstance().getHandler();

        compatHelper  = delegate.compat;
    }

    @Override
    protected void onDestroy() {
        // Unguarded: an exception here skips delegate.onDestroy.
        super.onDestroy();

        delegate.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true means the delegate consumed the key, so the preference screen's default
        // handling never sees it.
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
