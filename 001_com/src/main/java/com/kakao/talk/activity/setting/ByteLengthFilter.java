/*
 * Input filter for the delete-account text field that rejects an insertion once the text would
 * exceed 300 bytes as measured by StringUtils.getByteLength.
 */
package com.kakao.talk.activity.setting;

import android.text.InputFilter;
import android.text.Spanned;

import com.kakao.talk.background.StringUtils;

final class ByteLengthFilter extends InputFilter.LengthFilter {
    final DeleteAccountActivity activity;

    ByteLengthFilter(DeleteAccountActivity activity) {
        // Passing 300 to the parent sets a character limit, but filter is overridden, so the byte
        // check below decides.
        super(300);
        this.activity = activity;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The candidate text is the current content followed by the whole incoming source.
        final String concatenated = String.format("%s%s", dest, source);
        if (StringUtils.getByteLength(concatenated) > 300) {
            // Returning an empty string drops the insertion, while returning source unchanged
            // accepts it.
            source = "";
        }
        return source;
    }
}
