// Stand-in for the sliding-menu activity helper that the app calls as com.slidingmenu.lib.g: puts the activity's content and a menu into one SlidingMenu; own code.
package com.slidingmenu.lib;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public final class g {
    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View menuView;
    private View contentView;
    private boolean attached;

    public g(Activity activity) {
        this.activity = activity;
    }

    /** onCreate: makes the sliding menu. */
    public void a() {
        slidingMenu = new SlidingMenu(activity);
    }

    /** onPostCreate: puts the sliding menu where the content view stood. */
    public void b() {
        if (attached || slidingMenu == null || contentView == null || menuView == null) {
            return;
        }
        ViewGroup parent = contentView.getParent() instanceof ViewGroup ? (ViewGroup) contentView.getParent() : null;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int index = parent == null ? -1 : parent.indexOfChild(contentView);
        slidingMenu.setMenu(menuView);
        slidingMenu.setContent(contentView);
        if (parent != null) {
            if (params != null) {
                parent.addView(slidingMenu, index, params);
            } else {
                parent.addView(slidingMenu, index);
            }
        } else {
            activity.setContentView(slidingMenu);
        }
        attached = true;
    }

    /** Sets the content that shows above the menu. */
    public void a(View view) {
        contentView = view;
    }

    /** Sets the menu that shows behind the content. */
    public void b(View view) {
        menuView = view;
    }

    /** The sliding menu. */
    public SlidingMenu c() {
        return slidingMenu;
    }

    /** Finds a view in the menu or the content. */
    public View a(int id) {
        return slidingMenu == null ? null : slidingMenu.findViewById(id);
    }

    /** Shows the menu. */
    public void d() {
        if (slidingMenu != null) {
            slidingMenu.showMenu();
        }
    }

    /** Shows the content. */
    public void e() {
        if (slidingMenu != null) {
            slidingMenu.showContent();
        }
    }

    /** Toggles between menu and content. */
    public void f() {
        if (slidingMenu != null) {
            slidingMenu.toggle();
        }
    }

    /** onDestroy: lets go of the views. */
    public void g() {
        slidingMenu = null;
        menuView = null;
        contentView = null;
    }

    /** onKeyUp: BACK while the menu shows closes it and is consumed. */
    public boolean b(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu != null && slidingMenu.c()) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }
}
