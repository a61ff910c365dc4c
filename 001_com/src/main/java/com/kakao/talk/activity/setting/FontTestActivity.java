/*
 * Previews text at a typed size: the button, the keyboard action and onCreate all call
 * applyFontSize with the same input and preview views.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;

public class FontTestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_test_layout);
        EditText fontTestInput = (EditText) findViewById(R.id.font_test_input);
        TextView fontTestText = (TextView) findViewById(R.id.preview_text);
        ((Button) findViewById(R.id.font_test_button)).setOnClickListener(new FontTestClickListener(this, fontTestInput, fontTestText));
        fontTestInput.setOnEditorActionListener(new FontTestEditorActionListener(this, fontTestInput, fontTestText));
        // Applies whatever the input already holds, so the preview matches the initial text.
        applyFontSize(fontTestInput, fontTestText);
    }

    /**
     * The parsed value is a size in sp. Empty or non-numeric text leaves the size as it is.
     */
    static void applyFontSize(EditText fontScaleText, TextView targetText) {
        try {
            // For example, "18" sets 18 sp and "1e1" parses as 10.
            targetText.setTextSize(Float.parseFloat(String.valueOf(fontScaleText.getText())));
        } catch (NumberFormatException e) {
        }
    }
}
