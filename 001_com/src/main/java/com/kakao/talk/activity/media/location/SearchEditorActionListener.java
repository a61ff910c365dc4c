/*
 * Runs a place search when the keyboard's search action fires in SendLocationActivity's search
 * field, then hides the keyboard.
 */
package com.kakao.talk.activity.media.location;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SendLocationActivity activity;
    final InputMethodManager inputMethodManager;

    SearchEditorActionListener(SendLocationActivity activity, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Code 3 : EditorInfo.IME_ACTION_SEARCH
        if (actionId == 3) {
            String query = activity.searchField.getText().toString();
            // Blank or whitespace-only input is ignored and the action is left unconsumed, so the
            // keyboard stays up.
            if (!StringUtils.isBlank(query)) {
                activity.searchLocation(query);
                inputMethodManager.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
                // Returning true consumes the action; other action ids fall through to false and
                // get the default handling.
                return true;
            }
        }
        return false;
    }
}
