// Stand-in for the sliding-menu view (com.slidingmenu.lib.SlidingMenu): a plain layout that shows either the menu or the content, with no sliding animation; own code.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private View menu;
    private View content;
    private boolean menuShowing;
    private boolean slidingEnabled = true;
    private boolean fadeEnabled = true;
    private float fadeDegree;
    private int touchMode;
    private Drawable shadow;
    private k closedListener;
    private m openListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** Sets the view shown behind the content, the menu. */
    public final void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        if (view != null) {
            detach(view);
            addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        apply();
    }

    /** Sets the content view, shown above the menu. */
    public final void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        if (view != null) {
            detach(view);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        apply();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void apply() {
        if (menu != null) {
            menu.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
        }
        if (content != null) {
            content.setVisibility(menuShowing ? View.GONE : View.VISIBLE);
        }
    }

    /** Sets whether a swipe may open the menu. */
    public final void a(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** Whether a swipe may open the menu. */
    public final boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    /** Sets how far the content dims while the menu shows (0 none, 1 black). */
    public final void a(float degree) {
        fadeDegree = degree;
    }

    /** Sets the touch mode for the content (0 margin, 1 fullscreen, 2 none). */
    public final void a(int mode) {
        touchMode = mode;
    }

    /** Sets the listener told when the menu has closed. */
    public final void a(k listener) {
        closedListener = listener;
    }

    /** Sets the listener told when the menu starts to open. */
    public final void a(m listener) {
        openListener = listener;
    }

    /** Sets the shadow drawn at the content's edge, by resource id. */
    public final void b(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    /** Sets whether the content fades while the menu shows. */
    public final void b(boolean enabled) {
        fadeEnabled = enabled;
    }

    /** Whether the menu is showing. */
    public final boolean c() {
        return menuShowing;
    }

    /** Shows the menu on the left side (the only mode of this stand-in). */
    public final void d() {
        touchMode = 0;
    }

    /** Uses the default shadow width; with no animation the shadow is never drawn. */
    public final void e() {
        shadow = null;
    }

    /** Uses the default offset of the menu; with no animation the menu fills the view. */
    public final void f() {
        fadeDegree = 0f;
    }

    /** Shows the menu. */
    public final void showMenu() {
        if (!menuShowing) {
            if (openListener != null) {
                openListener.a();
            }
            menuShowing = true;
            apply();
        }
    }

    /** Shows the content. */
    public final void showContent() {
        if (menuShowing) {
            menuShowing = false;
            apply();
            if (closedListener != null) {
                closedListener.a();
            }
        }
    }

    /** Shows the menu when the content shows and the other way round. */
    public final void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }
}
