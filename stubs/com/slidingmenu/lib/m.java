// Stand-in for the sliding-menu library's listener that the app calls as com.slidingmenu.lib.m: told when the menu starts to open; own code.
package com.slidingmenu.lib;

public interface m {
    /** The menu is about to show. */
    void a();
}
