/*
 * Finds the R.id.term text view in the given view once and keeps it in a public field.
 */
package com.kakao.talk.activity.registration;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;

public final class TermsViewHolder {
    public TextView textView;

    public TermsViewHolder(View v) {
        this.textView = (TextView) v.findViewById(R.id.term);
    }
}
