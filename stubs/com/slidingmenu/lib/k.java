// Stand-in for the sliding-menu library's listener that the app calls as com.slidingmenu.lib.k: told when the menu has closed; own code.
package com.slidingmenu.lib;

public interface k {
    /** The menu has closed and the content shows. */
    void a();
}
