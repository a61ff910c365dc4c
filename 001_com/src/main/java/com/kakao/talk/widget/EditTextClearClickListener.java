/*
 * Handles clicks on the clear button of an EditTextWithClearButtonWidget: it empties the widget's
 * text field and then notifies its clear listener, if one is set.
 */
package com.kakao.talk.widget;

import android.view.View;

final class EditTextClearClickListener implements View.OnClickListener {
    private final EditTextWithClearButtonWidget widget;

    EditTextClearClickListener(EditTextWithClearButtonWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        widget.editMessage.setText("");

        if (widget.listener != null) {
            widget.listener.onClear(widget);
        }
    }
}
