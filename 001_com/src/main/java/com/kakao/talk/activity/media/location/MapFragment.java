/*
 * Embeds a whole map Activity inside a fragment by running it in a LocalActivityManager and using
 * its window's decor view as the fragment's view. newInstance stores the activity class in the
 * arguments. onCreate reads that class and creates the manager from any saved state, and
 * onCreateView starts the activity. The other lifecycle callbacks forward pause, resume, stop,
 * destroy and state saving so the hosted activity follows the fragment.
 */
package com.kakao.talk.activity.media.location;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.kakao.talk.activity.BaseDialogFragment;

public final class MapFragment extends BaseDialogFragment {
    private Class<? extends MapEventListener> mapActivityClass;
    private LocalActivityManager activityManager;

    public static MapFragment newInstance(Class<? extends MapEventListener> mapActivityClass) {
        MapFragment instance = new MapFragment();
        Bundle args = new Bundle();
        args.putSerializable("map_activity_class", mapActivityClass);
        instance.setArguments(args);
        return instance;
    }

    public final MapEventListener getMapActivity() {
        // Casts the manager's current activity, which exists only after onCreateView has started
        // it.
        return (MapEventListener)activityManager.getCurrentActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle activityManagerState = null;
        if (savedInstanceState != null) {
            activityManagerState = savedInstanceState
                    .getBundle("localActivityManagerState");
        }
        Bundle args = getArguments();
        if (args != null){
            mapActivityClass = (Class<? extends MapEventListener>)args.getSerializable("map_activity_class");
        }
        // The true flag is single mode: only one embedded activity is kept resumed at a time.
        activityManager = new LocalActivityManager(getActivity(), true);
        activityManager.dispatchCreate(activityManagerState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intent intent = new Intent(getActivity(), mapActivityClass);
        // The picker's own extras too: a location bubble opens it on its place (LocationClickListener).
        intent.putExtras(getActivity().getIntent());
        if (getArguments() != null) {
            // The fragment arguments are added after the host's extras, so a key present in both,
            // such as map_activity_class, takes the argument's value.
            intent.putExtras(getArguments());
        }
        Window window = activityManager.startActivity("tag", intent);
        View view = window.getDecorView();

        // The decor view may still be attached from an earlier onCreateView; it is detached first
        // so the fragment container can adopt it.
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(view);
        }

        view.setVisibility(View.VISIBLE);
        view.setFocusableInTouchMode(true);
        // FOCUS_AFTER_DESCENDANTS lets the map and other children take focus before the root view
        // does.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view)
                    .setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // isFinishing tells the manager whether the embedded activity should finish too.
        activityManager.dispatchDestroy(getActivity().isFinishing());
    }

    @Override
    public final void onPause() {
        super.onPause();
        activityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public final void onResume() {
        super.onResume();
        activityManager.dispatchResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("localActivityManagerState", activityManager
                .saveInstanceState());
    }

    @Override
    public final void onStop() {
        super.onStop();
        activityManager.dispatchStop();
    }
}
