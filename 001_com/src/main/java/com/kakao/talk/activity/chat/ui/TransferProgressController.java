/*
 * Manages the transfer-status widgets of a row for a message being sent. bind inflates the status
 * layout on first use, registers a ProgressUpdateHandler with FileUploader for media messages, and
 * chooses the first visible widgets from the auto-resend setting, the resend flag and the send
 * status. Progress callbacks then move the row between updateProgress (progress bar), showLoading
 * (animated overlay) and showPending (pending picture, possibly with a count), and stopAnimation
 * hides the picture; animation starts and stops are posted to the application handler.
 * showLoading, updateProgress and showPending do nothing when the status captured at bind is
 * Failed, and otherwise dereference holder, so bind must run first.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.FileUploader;

public final class TransferProgressController {
    /**
     * Set by bind. ProgressUpdateHandler and the posted runnables read it through this field, so
     * they act on whichever row is bound when they run.
     */
    ChatViewHolder holder;
    private ChatRoom chatRoom;
    ChatSendingLog chatLog;
    /**
     * Stays null until setClickListener. bind hands the current value to pictureBadge, so it must
     * be set before bind to have any effect.
     */
    private View.OnClickListener clickListener = null;
    /**
     * Snapshot taken at bind. The show methods compare against it, so a later status change is not
     * seen until the next bind.
     */
    private SendingStatus sendStatus;

    public TransferProgressController(ChatRoom chatRoom, ChatSendingLog chatLog) {
        this.chatRoom = chatRoom;
        this.chatLog = chatLog;
    }

    protected final void bind(View view, ChatViewHolder bindHolder) {
        this.holder = bindHolder;
        if (this.chatLog.hasMedia()) {
            // Only media messages get progress callbacks. The handler is built on the main looper
            // so its callbacks can change views.
            FileUploader.getInstance().putHandler(this.chatLog, new ProgressUpdateHandler(this, GlobalApplication.getInstance2().getMainLooper()));
        }
        this.sendStatus = this.chatLog.getStatus();
        // The lookup finds a ViewStub only on the first bind of this row view. After inflate it is
        // no longer a ViewStub, so later binds skip this block and reuse the views the holder
        // found before.
        View vi = view.findViewById(R.id.transfer_progress_stub);
        if (vi instanceof ViewStub) {
            ((ViewStub) vi).setLayoutResource(R.layout.transfer_progress_item);
            ((ViewStub) vi).inflate();
            bindHolder.pictureView = (ImageView) view.findViewById(R.id.picture_view);
            bindHolder.pictureOverlay = (ImageView) view.findViewById(R.id.picture_overlay);
            bindHolder.pictureBadge = (ImageView) view.findViewById(R.id.picture_badge);
            bindHolder.retryButton = (ImageButton) view.findViewById(R.id.retry_button);
            bindHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_2);
            bindHolder.contentView = view.findViewById(R.id.content_view);
        }
        // Everything starts hidden, including countView, and the branches below show one state's
        // widgets, so a recycled row never keeps another message's state.
        bindHolder.pictureView.setVisibility(View.GONE);
        bindHolder.pictureOverlay.setVisibility(View.GONE);
        bindHolder.contentView.setVisibility(View.GONE);
        bindHolder.retryButton.setVisibility(View.GONE);
        bindHolder.progressBar.setVisibility(View.GONE);
        bindHolder.countView.setVisibility(View.GONE);
        bindHolder.pictureBadge.setVisibility(View.GONE);
        bindHolder.pictureBadge.setTag(view);
        bindHolder.pictureBadge.setOnClickListener(this.clickListener);
        // The retry button gets a new StickerClickListener for this controller on every bind.
        bindHolder.retryButton.setOnClickListener(new StickerClickListener(this));
        // With auto-resend on, a message marked for resend shows the content and picture views, a
        // Failed one shows the badge, and any other shows retry and progress, with or without
        // media.
        if (AppSettings.getInstance().isAutoResendable()) {
            bindHolder.pictureView.setImageResource(R.drawable.transfer_progress_picture_view_img);
            bindHolder.pictureBadge.setImageResource(R.drawable.transfer_progress_picture_badge_img_2);
            if (this.chatLog.shouldResend()) {
                bindHolder.contentView.setVisibility(View.VISIBLE);
                bindHolder.pictureView.setVisibility(View.VISIBLE);
                return;
            } else if (this.sendStatus == SendingStatus.Failed) {
                bindHolder.pictureBadge.setVisibility(View.VISIBLE);
                return;
            } else {
                bindHolder.retryButton.setVisibility(View.VISIBLE);
                bindHolder.progressBar.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Without auto-resend the other image pair is used. Failed shows the badge, media messages
        // show retry and progress, and all other messages show contentView.
        bindHolder.pictureView.setImageResource(R.drawable.transfer_progress_picture_view_img_2);
        bindHolder.pictureBadge.setImageResource(R.drawable.transfer_progress_picture_badge_img);
        if (this.sendStatus == SendingStatus.Failed) {
            bindHolder.pictureBadge.setVisibility(View.VISIBLE);
        } else if (this.chatLog.hasMedia()) {
            bindHolder.retryButton.setVisibility(View.VISIBLE);
            bindHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            bindHolder.contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the bar and retry button for the overlay image. The cast requires
     * transfer_progress_picture_view_img_2 to be an AnimationDrawable. Because the start is
     * posted, it runs after the visibility change below when this is called on the handler's
     * thread.
     */
    final void showLoading() {
        if (this.sendStatus != SendingStatus.Failed) {
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.retryButton.setVisibility(View.GONE);
            this.holder.pictureOverlay.setImageResource(R.drawable.transfer_progress_picture_view_img_2);
            AnimationDrawable drawable = (AnimationDrawable) this.holder.pictureOverlay.getDrawable();
            GlobalApplication.getInstance2().getHandler().post(new StartAnimationRunnable(this, drawable));
            this.holder.pictureOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While FileUploader reports progress below 100, the overlay animation is stopped and the bar
     * is shown with max 100; for example, progress 42 sets the bar to 42. Retry is shown only when
     * the room is not new. No recorded progress, or 100 and above, falls through to showLoading.
     */
    public final void updateProgress() {
        if (this.sendStatus != SendingStatus.Failed) {
            int progress = FileUploader.getInstance().getProgress(this.chatLog);
            AnimationDrawable animation;
            if (FileUploader.getInstance().hasProgress(this.chatLog) && progress < 100) {
                if (this.holder != null) {
                    this.holder.pictureOverlay.setVisibility(View.GONE);
                    animation = (AnimationDrawable) this.holder.pictureOverlay.getDrawable();
                    GlobalApplication.getInstance2().getHandler().post(new StopProgressAnimationRunnable(this, animation));
                }
                this.holder.progressBar.setVisibility(View.VISIBLE);
                if (this.chatRoom.isNewRoom()) {
                    this.holder.retryButton.setVisibility(View.GONE);
                } else {
                    this.holder.retryButton.setVisibility(View.VISIBLE);
                }
                this.holder.progressBar.setMax(100);
                this.holder.progressBar.setProgress(progress);
                return;
            }
            showLoading();
        }
    }

    /**
     * With an AnimationDrawable on pictureView, it posts ShowPendingRunnable, which later hides
     * countView, shows pictureView and starts the animation. Before that runs, if a room is set
     * and the animation is not running, countView shows the member count minus one; 5 members give
     * 4. With any other drawable it just shows pictureView.
     */
    public final void showPending() {
        if (this.sendStatus != SendingStatus.Failed) {
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.retryButton.setVisibility(View.GONE);
            Drawable dr = this.holder.pictureView.getDrawable();
            if (dr instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) dr;
                GlobalApplication.getInstance2().getHandler().post(new ShowPendingRunnable(this, animation));
                if (this.chatRoom == null || animation.isRunning()) {
                    this.holder.pictureView.setVisibility(View.VISIBLE);
                    return;
                }
                this.holder.countView.setText(String.valueOf(this.chatRoom.getMemberList().getCount() - 1));
                this.holder.countView.setVisibility(View.VISIBLE);
                return;
            }
            this.holder.pictureView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while holder is null, so it may be called before bind. It hides pictureView and
     * posts a stop for its animation, if the drawable is one.
     */
    public final void stopAnimation() {
        if (this.holder != null) {
            this.holder.pictureView.setVisibility(View.GONE);
            Drawable dr = this.holder.pictureView.getDrawable();
            if (dr instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) dr;
                GlobalApplication.getInstance2().getHandler().post(new StopPendingAnimationRunnable(this, drawable));
            }
        }
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
