package com.kakao.talk.messenger;

import android.content.Context;

/**
 * Base of the messenger's managers and presenters that work with the context they were made in.
 */
public abstract class ContextHolder {
    protected final Context context;

    protected ContextHolder(Context context) {
        this.context = context;
    }
}
