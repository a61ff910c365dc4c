/*
 * Shows a progress dialog while a broadcast is sent. It pairs a frame-animated loading icon with a
 * 0 to 100 bar and swaps between them as the response handler reports upload progress or a
 * finished step. It also shows a sent-of-total count read from the MessageSender. The icon
 * animation starts 200 ms after construction on the activity handler and is stopped on dismissal
 * through the application handler.
 */
package com.kakao.talk.activity.friend.picker;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.resend.MessageSender;
import com.kakao.talk.widget.CustomDownloadProgressBar;

final class BroadcastProgressDialog {
    final BaseBroadcastFriendsPickerActivity activity;
    private Dialog dialog;
    private long[] friendIds;
    private ImageView loadingIcon;
    private TextView countText;
    private CustomDownloadProgressBar progressBar;
    MessageSender request;

    public BroadcastProgressDialog(final BaseBroadcastFriendsPickerActivity activity, final long[] friendIds, final MessageSender request) {
        this.activity = activity;
        this.request = request;
        this.friendIds = friendIds;

        // Not cancelable, so the back key does not close it; dismiss() and the stop button path
        // are the shown ways out.
        dialog = new Dialog(activity.activity, R.style.ProgressDialogTheme);
        dialog.setCancelable(false);

        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");

        final View contentView = inflater.inflate(R.layout.kakaotalk_dialog_progress, null);
        progressBar = (CustomDownloadProgressBar) contentView.findViewById(R.id.file_upload_progress_bar);

        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Stopping the upload reports results through BroadcastProgressCancelListener, which
        // receives this dialog in both arguments.
        progressBar.setUploadStopListener(new BroadcastProgressCancelListener(this, this));

        countText = (TextView) contentView.findViewById(R.id.file_upload_progress_count);
        loadingIcon = (ImageView) contentView.findViewById(R.id.loading);

        dialog.setContentView(contentView);

        final AnimationDrawable frameAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        // The cast requires the loading icon's drawable to be an AnimationDrawable; starting is
        // deferred by 200 ms on the activity handler.
        activity.handler.postDelayed(new LoadingAnimationStartTask(this, frameAnimation), 200);

        updateCountText();
    }

    private void updateCountText() {
        // Fills both format arguments: for example, 3 ids already sent out of 10 friends gives the
        // arguments 3 and 10.
        final int sentIdsSize = request.getSentIds().size();
        final String format = activity.getString(R.string.text_for_broadcast_awhile);
        final Object[] args = new Object[2];
        args[0] = sentIdsSize;
        args[1] = friendIds.length;
        countText.setText(String.format(format, args));
    }

    public final void show() {
        dialog.show();
    }

    public final void updateProgress(final Message msg) {
        loadingIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // msg.obj must be a Double percentage; for example, 42.7 becomes 42 by truncation on the 0
        // to 100 scale.
        final int progressAmount = ((Double) msg.obj).intValue();
        progressBar.setMax(100);
        progressBar.setProgress(progressAmount);
    }

    /**
     * Refreshes the sent count and swaps the bar back to the animated icon.
     */
    public final void showLoading() {
        updateCountText();
        progressBar.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);
    }

    public final void dismiss() {
        loadingIcon.setVisibility(View.GONE);
        final AnimationDrawable frameAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        // Stopping the animation is posted to the application handler, while cancel closes the
        // dialog at once.
        GlobalApplication.getInstance2().getHandler().post(new LoadingAnimationStopTask(this, frameAnimation));
        dialog.cancel();
    }
}
