/*
 * When the search field of an ExpandableListWidget is cleared, this hides the soft keyboard
 * through the field's window token and takes focus away from that field.
 */
package com.kakao.talk.widget;

final class ExpandableClearListener implements EditTextWithClearButtonWidget.OnClearListener {
    private final ExpandableListWidget widget;

    ExpandableClearListener(ExpandableListWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClear(EditTextWithClearButtonWidget editText) {
        widget.mgr.hideSoftInputFromWindow(widget.txtSearch.getWindowToken(), 0);
        widget.txtSearch.clearFocus();
    }
}
