/*
 * When the search widget's clear button is pressed, takes focus off SendLocationActivity's search
 * field; no search is run.
 */
package com.kakao.talk.activity.media.location;

import com.kakao.talk.widget.EditTextWithClearButtonWidget;

final class SearchClearListener implements EditTextWithClearButtonWidget.OnClearListener {
    final SendLocationActivity activity;

    SearchClearListener(SendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClear(EditTextWithClearButtonWidget widget) {
        activity.searchField.clearFocus();
    }
}
