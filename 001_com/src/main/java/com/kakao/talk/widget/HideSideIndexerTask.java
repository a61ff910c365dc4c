/*
 * Hides the side indexer and clears the widget's list-scrolling flag, but only when the indexer
 * itself is not being scrolled.
 */
package com.kakao.talk.widget;

import android.view.View;

final class HideSideIndexerTask implements Runnable {
    private final ExpandableListWidget widget;

    HideSideIndexerTask(ExpandableListWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        if (!widget.sideIndexer.isScolling()) {
            widget.listScrolling = false;
            // VISIBLE is 0, below INVISIBLE (4) and GONE (8), so only a visible indexer is hidden;
            // a gone one stays gone.
            if (widget.sideIndexer.getVisibility() < View.INVISIBLE) {
                widget.sideIndexer.setVisibility(View.INVISIBLE);
            }
        }
    }
}
