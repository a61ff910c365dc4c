/*
 * A ViewPager whose swiping can be switched off, which takes and consumes every touch while the
 * proximity sensor is on. It also lets registered child views keep drags that start on them.
 * addChildId records view ids per page position. onInterceptTouchEvent looks up the current page's
 * ids and declines to intercept when the touch lands inside any visible one.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.manager.ProximitySensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtendedViewPager extends ViewPager {
    /**
     * Keyed by page position. The map is concurrent, but each list inside it is a plain ArrayList.
     */
    private Map<Integer, List<Integer>> resourceMap = new ConcurrentHashMap<Integer, List<Integer>>();
    private boolean swipeEnabled = true;

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dispose() {
        resourceMap.clear();
    }

    private List<Integer> getResourceList(int position) {
        return resourceMap.get(position);
    }

    /**
     * For example, viewId 5 and index 2 give "android:switcher:5:2".
     */
    public static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * pagerId is compared with getCurrentItem, so it must be a page position. Adding the same id
     * twice stores it twice.
     */
    public void addChildId(int pagerId, int res) {
        List<Integer> resources = getResourceList(pagerId);
        if (resources == null) {
            resources = new ArrayList<Integer>();
            resourceMap.put(pagerId, resources);
        }
        resources.add(res);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final ProximitySensorManager psm = ProximitySensorManager.getInstance();

        if(psm.isProximityOn()) {
            // 근접센서가 활성화되어 있는 상태에서는 터치이벤트를 가로채서 막아준다.
            return true;
        }

        // disable swipe event in ViewPager
        if (!swipeEnabled) {
            return false;
        }

        final List<Integer> tabResources = getResourceList(getCurrentItem());
        // Adding the scroll offset puts the touch in the same coordinate space as the child bounds
        // produced by offsetDescendantRectToMyCoords.
        final int x = (int) ev.getX() + getScrollX();
        final int y = (int) ev.getY() + getScrollY();

        if (tabResources != null && tabResources.size() > 0) {
            for (Integer res : tabResources) {
                View r = findViewById(res);
                if (r != null && r.getVisibility() == VISIBLE) {
                    Rect bounds = new Rect();
                    r.getDrawingRect(bounds);
                    offsetDescendantRectToMyCoords(r, bounds);
                    // A touch inside a visible registered child is never intercepted, so that
                    // child keeps the gesture.
                    if (bounds.contains(x, y)) {
                        return false;
                    }
                }
            }
        }
        // An exception from the base interception is logged and treated as no interception.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            Logger.error(e);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The touches taken above end here too, so they do not page while the sensor is on.
        if (ProximitySensorManager.getInstance().isProximityOn()) {
            return true;
        }
        // With swiping off, a drag that no child took does not page either.
        if (!swipeEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
