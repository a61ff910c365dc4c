/*
 * Pairs each map backend with the activity class that SendLocationActivity.switchMap hosts in a
 * MapFragment.
 */
package com.kakao.talk.activity.media.location;

import com.kakao.talk.activity.media.location.naver.NaverMapActivity;

public enum MapProvider {
    GOOGLE(GoogleMapActivity.class), NAVER(NaverMapActivity.class);

    final Class<? extends MapEventListener> activityClass;

    MapProvider(Class<? extends MapEventListener> activityClass) {
        this.activityClass = activityClass;
    }
}
