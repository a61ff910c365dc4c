/*
 * Relays the list widget's search events to the fragment's searchEvent. It copies this runnable's
 * isSearching flag onto that field and runs it, and does nothing when the field is null.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.widget.SearchEventRunnable;

final class SearchEventHandler extends SearchEventRunnable
{
    final BaseFriendPickerFragment fragment;

    SearchEventHandler(final BaseFriendPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.searchEvent != null) {
            this.fragment.searchEvent.isSearching = this.isSearching;
            this.fragment.searchEvent.run();
        }
    }
}
