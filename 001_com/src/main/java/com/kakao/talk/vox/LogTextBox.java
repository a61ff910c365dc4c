/*
 * A TextView for log output that scrolls its text by default and keeps its content in an editable
 * buffer.
 */
package com.kakao.talk.vox;

import android.content.Context;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class LogTextBox extends TextView {
    public LogTextBox(Context context) {
        this(context, null);
    }

    public LogTextBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LogTextBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        // Scrolling movement lets long log text scroll inside the view without any extra setup by
        // the caller.
        return ScrollingMovementMethod.getInstance();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The caller's buffer type is ignored, so the text is always stored as EDITABLE and can
        // later be changed in place.
        super.setText(text, TextView.BufferType.EDITABLE);
    }
}
