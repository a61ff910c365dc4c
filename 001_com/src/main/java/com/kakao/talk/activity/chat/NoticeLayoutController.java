/*
 * Drives a chat room notice that is shown as NONE, an ICON, a SUMMARY or a DETAIL view. The notice
 * view is inflated from a ViewStub, and every status change goes through setStatus, which sets
 * visibility for the notice, its detail part and the icon, binds the profile in SUMMARY and
 * DETAIL, and then tells each registered ChatInjectable. updateNotice picks a status from a
 * ChatProfile, and the click listeners set up in initViews move between statuses with slide
 * animations whose listeners receive follow-up runnables.
 */
package com.kakao.talk.activity.chat;

import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ui.ChatInjectable;
import com.kakao.talk.activity.chat.ui.ChatProfile;

import java.util.HashSet;
import java.util.Set;
import android.view.View;

public final class NoticeLayoutController {
    ChatRoomActivity activity;
    ViewGroup iconView;
    private ViewGroup detailView;
    private Button expandButton;
    private Button closeButton;
    ViewGroup noticeView;
    private ViewStub viewStub;
    /**
     * Current display mode, first set by the updateNotice call at the end of initViews during
     * construction.
     */
    DisplayMode status;
    ChatProfile noticeInfo;
    private ChatRoomItemViewHolder animator;
    ChatRoomMenuController detailHelper;
    /**
     * A HashSet, so adding the same listener twice notifies it once, and the order in which
     * listeners are told is not defined.
     */
    private Set<ChatInjectable> listeners = new HashSet<>();

    public NoticeLayoutController(ChatRoomActivity chatRoomActivity, ViewStub viewStub, ViewGroup viewGroup, ChatProfile chatProfile) {
        this.activity = chatRoomActivity;
        this.viewStub = viewStub;
        this.iconView = viewGroup;
        this.noticeInfo = chatProfile;
        initViews();
    }

    /**
     * Only attaches the listener; the animation does not start here, which is why each caller
     * starts it afterwards.
     */
    private void animate(Animation animation, Runnable runnable) {
        animation.setAnimationListener(new NoticeAnimationListener(this, runnable));
    }

    /**
     * A null profile forces NONE whatever mode was asked for, so this path never binds a null
     * profile.
     */
    private void setStatusWithInfo(DisplayMode displayMode, ChatProfile chatProfile) {
        this.noticeInfo = chatProfile;
        if (chatProfile == null) {
            setStatus(DisplayMode.NONE);
        } else {
            setStatus(displayMode);
        }
    }

    // Shows the summary and slides the notice out, collapsing it to the icon.
    void minimizeToIcon() {
        // SUMMARY is set before the slide so the notice is visible while it moves up, and
        // ChatRoomIconModeRunnable is handed to that animation's listener.
        this.iconView.startAnimation(createSlideInAnimation());
        setStatus(DisplayMode.SUMMARY);
        Animation createIconAnimation = createIconAnimation();
        animate(createIconAnimation, new ChatRoomIconModeRunnable(this));
        this.noticeView.startAnimation(createIconAnimation);
    }

    /**
     * Inflating the ViewStub replaces it in the layout, so the same stub cannot be inflated again;
     * setStatus calls this only while noticeView is null.
     */
    private void initViews() {
        this.noticeView = (ViewGroup) this.viewStub.inflate();
        this.animator = new ChatRoomItemViewHolder(this, this.noticeView);
        this.detailView = (ViewGroup) this.noticeView.findViewById(R.id.detail_view);
        this.closeButton = (Button) this.noticeView.findViewById(R.id.close_button_2);
        this.expandButton = (Button) this.noticeView.findViewById(R.id.expand_button);
        this.detailHelper = new ChatRoomMenuController(this, this.activity);
        this.closeButton.setText(this.activity.getString(R.string.notice_layout_init_views));
        this.noticeView.setOnClickListener(new NoticeDetailClickListener(this));
        this.expandButton.setOnClickListener(new NoticeSummaryClickListener(this));
        this.iconView.setOnClickListener(new ChatRoomToggleClickListener(this));
        this.closeButton.setOnClickListener(new ChatRoomRefreshClickListener(this));
        // Ends by applying the constructor's profile with showSummary false, which sets the first
        // status and may start a slide-in.
        updateNotice(this.noticeInfo, false);
    }

    /**
     * Slides the icon away and hands IconAnimationEndRunnable to the animation's listener; the
     * status itself is not changed here.
     */
    void hideIcon() {
        Animation createIconAnimation = createIconAnimation();
        animate(createIconAnimation, new IconAnimationEndRunnable(this));
        this.iconView.startAnimation(createIconAnimation);
    }

    static Animation createIconAnimation() {
        // Type 1 is relative to self, so Y goes from 0 to -2.0: the view moves up by twice its own
        // height over 250 ms.
        Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -2.0f);
        translateAnimation.setDuration(250);
        return translateAnimation;
    }

    void hideNotice() {
        setStatus(DisplayMode.NONE);
    }

    static Animation createSlideInAnimation() {
        // The reverse of createIconAnimation: the view starts two of its own heights above and
        // lands in place over 250 ms.
        Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -2.0f, 1, 0.0f);
        translateAnimation.setDuration(250);
        return translateAnimation;
    }

    boolean canEditNotice() {
        return this.activity.isNoticeEditable();
    }

    /**
     * Clears only the activity reference; views, listeners and status are kept.
     */
    public final void release() {
        this.activity = null;
    }

    public final void setStatus(DisplayMode displayMode) {
        this.status = displayMode;
        // Views are inflated only when a visible mode is asked for and noticeView is null; NONE
        // never inflates.
        if (this.status != DisplayMode.NONE && this.noticeView == null) {
            initViews();
        }
        switch (this.status) {
            case DETAIL:
                this.animator.bind(this.status, this.noticeInfo);
                this.detailView.setVisibility(View.VISIBLE);
                this.noticeView.setVisibility(View.VISIBLE);
                this.iconView.setVisibility(View.INVISIBLE);
                break;
            case SUMMARY:
                this.animator.bind(this.status, this.noticeInfo);
                this.detailView.setVisibility(View.GONE);
                this.noticeView.setVisibility(View.VISIBLE);
                this.iconView.setVisibility(View.INVISIBLE);
                break;
            // ICON and NONE leave the detail view and the bound profile as they were.
            case ICON:
                this.iconView.setVisibility(View.VISIBLE);
                this.noticeView.setVisibility(View.INVISIBLE);
                break;
            case NONE:
                this.noticeView.setVisibility(View.INVISIBLE);
                this.iconView.setVisibility(View.INVISIBLE);
                break;
        }
        Object[] args = new Object[]{this.status};
        Logger.debug("changed notice layout status:%s", args);
        // Listeners run after the visibility changes, so they see the new status in place.
        for (ChatInjectable inject : this.listeners) {
            inject.inject(this.status);
        }
    }

    /**
     * Forces SUMMARY for any non-null profile, even one updateNotice with false would hide or show
     * as an icon, and starts no slide animation.
     */
    public final void showNotice(ChatProfile chatProfile) {
        updateNotice(chatProfile, true);
    }

    /**
     * When showSummary is true, SUMMARY is shown whenever there is a profile.
     */
    public final void updateNotice(ChatProfile chatProfile, boolean showSummary) {
        if (showSummary) {
            setStatusWithInfo(DisplayMode.SUMMARY, chatProfile);
        } else if (chatProfile == null || chatProfile.isNotice()) {
            setStatus(DisplayMode.NONE);
        } else if (chatProfile.isHidden()) {
            this.iconView.startAnimation(createSlideInAnimation());
            setStatusWithInfo(DisplayMode.ICON, chatProfile);
        } else {
            this.noticeView.startAnimation(createSlideInAnimation());
            setStatusWithInfo(DisplayMode.SUMMARY, chatProfile);
        }
    }

    public final void addListener(ChatInjectable chatInjectable) {
        this.listeners.add(chatInjectable);
    }

    public final DisplayMode getStatus() {
        return this.status;
    }

    public final void showSummary() {
        setStatus(DisplayMode.SUMMARY);
    }
}
