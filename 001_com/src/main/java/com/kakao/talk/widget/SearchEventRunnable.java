package com.kakao.talk.widget;

/**
 * Posted to the UI handler when the search is cleared, with isSearching already reset to false.
 */
public abstract class SearchEventRunnable implements Runnable {

    /** 현재 서치이빈트가 돌고 있는지를 알려준다. */
    public boolean isSearching;
}
