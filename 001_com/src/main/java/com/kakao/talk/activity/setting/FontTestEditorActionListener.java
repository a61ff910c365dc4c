/*
 * Editor-action handler that runs the same font-size apply step as the test button.
 */
package com.kakao.talk.activity.setting;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

final class FontTestEditorActionListener implements TextView.OnEditorActionListener {
    final EditText editText;
    final TextView textView;
    final FontTestActivity activity;

    FontTestEditorActionListener(final FontTestActivity activity, final EditText editText, final TextView textView) {
        this.activity = activity;
        this.editText = editText;
        this.textView = textView;
    }

    /**
     * It acts on Done (action 6) or an Enter key event (key code 66). It always returns false, so
     * the event is never consumed and the editor's default action still runs afterwards.
     */
    @Override public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        if (n == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
            FontTestActivity.applyFontSize(this.editText, this.textView);
        }
        return false;
    }
}
