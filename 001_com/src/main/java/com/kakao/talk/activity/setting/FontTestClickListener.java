/*
 * Click handler that passes the edit field and the text view to FontTestActivity.applyFontSize.
 * The stored activity reference is not used by the click.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class FontTestClickListener implements View.OnClickListener {
    final EditText editText;
    final TextView textView;
    final FontTestActivity activity;

    FontTestClickListener(final FontTestActivity activity, final EditText editText, final TextView textView) {
        this.activity = activity;
        this.editText = editText;
        this.textView = textView;
    }

    @Override public void onClick(final View view) {
        FontTestActivity.applyFontSize(this.editText, this.textView);
    }
}
