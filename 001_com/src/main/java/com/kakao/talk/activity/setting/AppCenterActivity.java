/*
 * Hosts AppCenterFragment in the appcenter_fragment container, reusing an instance the fragment
 * manager already holds after recreation and otherwise creating one from the intent extras. The
 * back key first steps back through the fragment's web history and only closes the activity when
 * there is none.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;

public class AppCenterActivity extends BaseFragmentActivity {
    private AppCenterFragment   appCenterFragment;
    private FragmentManager fragmentManager;

    @Override
    public void onBackPressed() {
        // tryGoBackInWebView returns true only when the web view has no history left, so the
        // activity closes only then; with a null fragment the key is ignored.
        if ((appCenterFragment != null) && (appCenterFragment.tryGoBackInWebView())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_center_activity);

        findViewById(R.id.appcenter_fragment).setVisibility(View.VISIBLE);

        fragmentManager = getSupportFragmentManager();
        appCenterFragment = (AppCenterFragment) fragmentManager.findFragmentById(R.id.appcenter_fragment);

        // Only created when the manager holds no fragment for the container, e.g. on first launch;
        // after recreation the restored one is kept.
        if (appCenterFragment == null) {
            appCenterFragment = AppCenterFragment.newInstance(getIntent().getExtras());
        }

        // The replace runs even when the fragment was found, committing the same instance into the
        // container again.
        getSupportFragmentManager().beginTransaction().replace(R.id.appcenter_fragment, appCenterFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isReady runs on every resume, with no pass-lock restore path as in the other screens.
        isReady();
    }
}
