/*
 * Success handler for the block branch of BlockToggleListener, which relabels the toggled button
 * with the active-text label. On failure the label stays as it is, although the listener has
 * already flipped the button's Boolean tag to true.
 */
package com.kakao.talk.activity.chat;

import android.widget.Button;

import com.kakao.talk.R;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class BlockTextCallback extends ApiResponseHandler
{
    final Button button;
    final BlockToggleListener parent;
    
    BlockTextCallback(final BlockToggleListener parent, final Button button) {
        super(true);
        this.parent = parent;
        this.button = button;
    }
    
    @Override
    public final boolean onSuccess(final ResponseParser responseParser) {
        this.button.setText(R.string.label_for_active_text);
        return true;
    }
}
