/*
 * A layout that toggles between an address line and a progress spinner, leaving exactly one of the
 * two visible after either call. Its child views are looked up only in onFinishInflate, so
 * showProgress and showAddress need a layout inflated from XML with address_display and
 * progress_bar children. Until then both fields are null.
 */
package com.kakao.talk.activity.media.location;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.talk.R;
import android.view.View;

public class LocationBubbleLayout extends LinearLayout {
    private TextView addressText;
    private ProgressBar progressBar;

    public LocationBubbleLayout(Context context) {
        super(context);
    }

    public LocationBubbleLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void showProgress() {
        this.addressText.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public final void showAddress(String address) {
        this.addressText.setText(address);
        this.addressText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.addressText = (TextView) findViewById(R.id.address_display);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }
}
