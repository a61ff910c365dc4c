package com.kakao.talk.background;

import android.content.DialogInterface;

/**
 * A dialog button listener that first runs its own work (execute), then hands the click on to
 * the wrapped listener, if any.
 */
public abstract class DialogTask implements DialogInterface.OnClickListener {
    private final DialogInterface.OnClickListener listener;

    protected DialogTask(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public abstract void execute();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        execute();
        if (this.listener != null) {
            this.listener.onClick(dialog, which);
        }
    }
}
