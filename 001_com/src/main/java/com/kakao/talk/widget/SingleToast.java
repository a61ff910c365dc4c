package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;

/**
 * One toast-like text shown in its own window over the activity, at (centerX, centerY). Showing it
 * again moves and updates the same window instead of stacking toasts.
 */
class SingleToast {
    WindowManager windowManager;
    /** The shown view, added to the window manager by ToastShowRunnable. */
    View dialogPosition;
    int centerX;
    int centerY;
    private TextView textView;
    private final Handler handler = new Handler();

    /** The context must be an activity, whose window the toast's window is attached to. */
    final void attach(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.textView = new TextView(context);
        this.textView.setTextSize(40);
        this.textView.setTextColor(Color.WHITE);
        this.textView.setBackgroundColor(0xAA000000);
        this.textView.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        this.textView.setPadding(padding, padding, padding, padding);
        this.dialogPosition = this.textView;
    }

    final void show(String text, int x, int y) {
        if (this.textView == null) {
            return;
        }
        this.textView.setText(text);
        this.centerX = x;
        this.centerY = y;
        setVisibility(View.VISIBLE);
        this.handler.post(new ToastShowRunnable(this));
    }

    /** Hides the toast after delayMillis. */
    final void hide(long delayMillis) {
        this.handler.removeCallbacksAndMessages(this);
        this.handler.postAtTime(new ToastRemoveRunnable(this), this, SystemClock.uptimeMillis() + delayMillis);
    }

    final void setVisibility(int visibility) {
        if (this.dialogPosition != null) {
            this.dialogPosition.setVisibility(visibility);
        }
    }

    /** Takes the toast's window away. */
    public void removeWindow() {
        dismiss();
    }

    /** Removes the window for good, e.g. when the owner goes away. */
    final void dismiss() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.windowManager != null && this.dialogPosition != null) {
            try {
                this.windowManager.removeView(this.dialogPosition);
            } catch (Exception e) {
                // Not attached: nothing to remove.
                Logger.debug(e);
            }
        }
    }
}
