/*
 * Scrolls the friends list to the top and opens the keyboard on the search box. After selecting
 * row 0, it finds the search widget, focuses its edit text and asks the activity to show the soft
 * input.
 */
package com.kakao.talk.activity.friend;

import android.widget.EditText;

import com.kakao.talk.R;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

final class SearchFocusRunnable implements Runnable {
    final FriendsListActivity activity;

    SearchFocusRunnable(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listWidget.getListView().setSelection(0);
        // The list widget's search header holds the search box.
        EditTextWithClearButtonWidget searchBar = (EditTextWithClearButtonWidget) activity.listWidget.findViewById(R.id.search_widget);
        EditText editText = searchBar.getEditText();
        editText.requestFocus();
        activity.showSoftInput(editText);
    }
}
