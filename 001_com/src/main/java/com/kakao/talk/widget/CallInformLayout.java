/*
 * Shows a voice call's state over a chat room as a widget with a collapsed bar and an expanded
 * panel, holding the timer text, call controls and participant profile slots. initailizeWidget
 * must run first to store the context, room loader, orientation and VoxManager.
 * onConfigurationChange then inflates the portrait or landscape layout, wires one click listener
 * to the controls and calls onResume. Callers drive the widget through setMode, which records the
 * mode and restyles the views; onResume re-runs the per-state methods, each guarded by the call
 * status and three of them also by the stored mode, so rebuilt views pick up the current state.
 * setProfileInfo fills the profile slots and flips a profile image when that participant's voice
 * filter changes, while isCollapeWidget, isMinimizePausedWidget and prevModulationInfoList carry
 * state across rebuilds until resetLayout clears them.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.vox.model.VoxCallInfo;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.vox.manager.VoxParticipant;
import com.kakao.vox.jni.VoxException;

import java.util.ArrayList;

/**
 * View fields are assigned only in createLayoutByDirection, so they stay null until
 * onConfigurationChange has run once; many methods null-check them because findViewById returns
 * null for an id the inflated layout lacks.
 */
public class CallInformLayout extends RelativeLayout {
    /**
     * Modes passed to setMode; each value selects one setWidgetFor method, and the joining,
     * ask-joining and connected methods check the stored mode again so they do nothing when
     * another mode is stored.
     */
    public static final int CALLINFORMLAYOUT_MODE_DISCONNECTED = 0;
    public static final int CALLINFORMLAYOUT_MODE_JOINING = 1;
    public static final int CALLINFORMLAYOUT_MODE_ASK_JOINING = 2;
    public static final int CALLINFORMLAYOUT_MODE_CONNECTED = 3;
    public static final int CALLINFORMLAYOUT_MODE_PAUSED = 4;

    /**
     * Number of recipient profile slots in each of the collapsed and expanded views;
     * setProfileInfo hides the slots from the first unused index up to this bound.
     */
    public static final int MAX_RECIPIENTS_MEMBER = 4;

    /**
     * Return value of inflate with attachToRoot true, which is this layout itself, so the touch
     * listener set on it covers the whole widget.
     */
    private View root;

    // Units
    private View functionLayout;

    private ToggleButton toggleBtnBen;// 벤
    private ToggleButton toggleBtnSpeakerEx;// 스피커
    private ToggleButton toggleBtnMuteEx;// 음소거 버튼
    private Button btnInvite;// 멤버 초대
    private ToggleButton toogleBtnTom;// 톰

    private Button joinCallButton;
    private View collapsedView;// 펼쳐지지 않은 상태. 간단히 "통화 종료" 버튼과 다른 정보들.
    private View expandedView;// 펼쳐진 상태

    /**
     * Overlay shown while joining or asked to join; it gets its own click listener in
     * createLayoutByDirection.
     */
    private View dimView;

    /**
     * Reconnect and minimize are shown only in the paused state; the connected state hides them.
     */
    private Button reconnectButton;
    private Button minimizeButton;

    /**
     * Shown in place of the collapsed bar while the paused widget is minimized.
     */
    private Button btnRestoreMinimize;

    // 기본 화면
    private Button btnCollapse;// 소형화 버튼
    private Button btnExpand;// 확대 버튼
    private Button collapsedDropCallButton;// 통화종료 버튼
    private Button expandedDropCallButton;// 통화종료 버튼 (large)
    private Button expandedDropCallButtonForLandscape;// 통화종료 버튼 (large + landscape)

    private TextView joinCount; // 참석자 텍스트
    private TextView collapsedTimerText; // 접혔을 때 나오는 타이머
    private TextView expandedTimerText; // 펴졌을 때 나오는 타이머
    private ImageView expandedStatus; // 통화 상태 표기 이미지
    private View expandedBottomButtonLayout;
    private View outfitLogoLayout;
    private View collapsedCallersProfileLayout; // 자신의 프로파일
    private ArrayList<View> collapsedRecipientsProfileLayoutList; // 상대방 프로파일 List

    private View expandedCallersProfileLayout;
    /**
     * Four recipient slots in the expanded view, filled in the same order as
     * collapsedRecipientsProfileLayoutList, so index n in both lists belongs to the same
     * participant.
     */
    private ArrayList<View> expandedRecipientsProfileLayoutList;

    /**
     * Duration in milliseconds of each 0-to-90-degree flip started by the startFlip methods.
     */
    private static final int FLIP_ANIMATION_TIME = 200;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Joined and total member counts fed into bv_call_ui_join_text; both start at 1 and
     * resetLayout puts them back to 1.
     */
    private int activeMemberCount = 1;
    private int totalMemberCount = 1;
    /**
     * Read from the chat room in initailizeWidget and resetLayout; it picks the hang-off or
     * decline label, the join prompt text and whether the invite button is shown.
     */
    private boolean isGroupcall = false;

    /**
     * Last voice filter seen per participant index, created as five zeros by setProfileInfo; a
     * mismatch with a participant's current filter triggers the profile flip. It is null after
     * resetLayout, so the next setProfileInfo starts from zeros again.
     */
    private ArrayList<Integer> prevModulationInfoList;

    //UI를 변경시키기 위해 상태를 저장 (화살표 Mode)
    private int mode = CALLINFORMLAYOUT_MODE_DISCONNECTED;
    /**
     * Updated by onConfigurationChange; the state methods use it to choose which large drop button
     * is visible.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Cached member who holds the call in this room, reloaded on every layout build and cleared by
     * resetLayout; the ask-joining prompt shows its display name.
     */
    private ChatMember currentActiveMember = null;

    /**
     * Name color for participants shown as present; DIM_TEXT_COLOR marks the ones flagged as not
     * joined.
     */
    private static final int NORMAL_TEXT_COLOR = Color.argb(255, 0, 0, 0);
    private static final int DIM_TEXT_COLOR = Color.argb(255, 150, 150, 150);

    private VoxManager voxManager;// 보이스톡 관리자 인스턴스
    private ChatRoomLoader chatRoomManager;// 채팅방 관리자 인스턴스

    /**
     * Network quality passed to setCallStatus on each onResume; -1 falls to the default case and
     * shows the gray status icon.
     */
    private int voIPQuality = -1;
    /**
     * Black at alpha 210 of 255, put behind the widget while joining or being asked to join.
     */
    private static final int DIM_COLOR = Color.argb(210, 0, 0, 0);
    private View layoutRoot;

    /**
     * True while the paused widget shows only the restore button; setMode for PAUSED resets it to
     * false, while onResume keeps it, so a rotation during a pause stays minimized.
     */
    private boolean isMinimizePausedWidget = false;
    /**
     * Set by collapseCallInformLayout and cleared by expandCallInformLayout; onResume collapses
     * again when it is set, so the collapsed state survives a layout rebuild.
     */
    private boolean isCollapeWidget = false;

    /**
     * The constructors only call super; no views exist until initailizeWidget and then
     * onConfigurationChange have run.
     */
    public CallInformLayout(Context context) {
        super(context);
    }

    public CallInformLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CallInformLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Tears down the current views, inflates layoutId into this layout and looks up every view
     * field again. removeAllViews must come first, or the inflate would add a second copy of the
     * widget beside the old one while the fields point only at the new copy. Requires
     * initailizeWidget, since inflater and chatRoomManager are used. The fresh views start
     * expanded, with the dim view hidden and mute disabled, and the state methods adjust them
     * afterwards.
     */
    private void createLayoutByDirection(int layoutId, ArrayList<VoxParticipant> voxParticipants) {
        removeAllViews();

        NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomTyping);

        // Refreshed on each rebuild so the ask-joining text names the member currently holding the
        // call in this room.
        currentActiveMember = getActiveMember();

        root = inflater.inflate(layoutId, this, true);
        root.setOnTouchListener(new CallInformTouchListener(this));

        // Gets the dim background in the joining and ask-joining states and goes transparent in
        // the others.
        layoutRoot = root.findViewById(R.id.layout_root);

        collapsedView = root.findViewById(R.id.collapsed_view);
        collapsedView.setVisibility(View.GONE);
        collapsedTimerText = (TextView) collapsedView.findViewById(R.id.collapsed_timer);
        collapsedDropCallButton = (Button) root.findViewById(R.id.collapsed_drop_button);
        joinCallButton = (Button) root.findViewById(R.id.join_button);

        btnExpand = (Button) root.findViewById(R.id.expand_callinform_button);
        btnCollapse = (Button) root.findViewById(R.id.collapse_callinform_button);

        reconnectButton = (Button) root.findViewById(R.id.reconnect_button);
        minimizeButton = (Button) root.findViewById(R.id.minimize_callwidget_button);
        btnRestoreMinimize = (Button) root.findViewById(R.id.restore_callwidget_button);

        expandedView = root.findViewById(R.id.expanded_view);
        expandedView.setVisibility(View.VISIBLE);
        expandedTimerText = (TextView) expandedView.findViewById(R.id.expanded_timer);
        expandedBottomButtonLayout = expandedView.findViewById(R.id.bottom_button_layout);
        // The bottom button row and the second large drop button are null-checked here and
        // wherever they are used, since a layout may not contain them.
        if (expandedBottomButtonLayout != null) {
            expandedBottomButtonLayout.setVisibility(View.VISIBLE);
        }

        expandedDropCallButton = (Button) expandedView.findViewById(R.id.drop_callwidget_button);
        expandedDropCallButtonForLandscape = (Button) expandedView.findViewById(R.id.drop_callwidget_button2);
        // The second large drop button starts hidden; setWidgetForConnected shows it in landscape
        // and hides expandedDropCallButton instead.
        if (expandedDropCallButtonForLandscape != null) {
            expandedDropCallButtonForLandscape.setVisibility(View.GONE);
        }

        joinCount = (TextView) expandedView.findViewById(R.id.callwidget_join_count);
        // Uses the counts kept from before the rebuild, so a rotation does not reset the
        // participant numbers.
        joinCount.setText(String.format(getResources().getString(R.string.bv_call_ui_join_text), activeMemberCount, totalMemberCount));

        functionLayout = expandedView.findViewById(R.id.layout_callinform_function);

        toogleBtnTom = (ToggleButton) expandedView.findViewById(R.id.callwidget_function_tom);
        toggleBtnBen = (ToggleButton) expandedView.findViewById(R.id.callwidget_function_ben);

        toggleBtnMuteEx = (ToggleButton) expandedView.findViewById(R.id.voxtalk_mute_ex);

        toggleBtnSpeakerEx = (ToggleButton) expandedView.findViewById(R.id.voxtalk_speaker_ex);
        // Mute stays disabled until setWidgetForConnected enables it.
        toggleBtnMuteEx.setEnabled(false);

        btnInvite = (Button) expandedView.findViewById(R.id.callwidget_invite_button);

        expandedCallersProfileLayout = expandedView.findViewById(R.id.layout_user_callers);
        // Slots are added in order 1 to 4 so that index n matches the n-th unmuted participant in
        // setProfileInfo.
        expandedRecipientsProfileLayoutList = new ArrayList<View>();
        expandedRecipientsProfileLayoutList.add(expandedView.findViewById(R.id.layout_user_recipients1));
        expandedRecipientsProfileLayoutList.add(expandedView.findViewById(R.id.layout_user_recipients2));
        expandedRecipientsProfileLayoutList.add(expandedView.findViewById(R.id.layout_user_recipients3));
        expandedRecipientsProfileLayoutList.add(expandedView.findViewById(R.id.layout_user_recipients4));

        collapsedCallersProfileLayout = collapsedView.findViewById(R.id.layout_collapsed_user_callers);
        collapsedRecipientsProfileLayoutList = new ArrayList<View>();
        collapsedRecipientsProfileLayoutList.add(collapsedView.findViewById(R.id.layout_collapsed_user_recipients1));
        collapsedRecipientsProfileLayoutList.add(collapsedView.findViewById(R.id.layout_collapsed_user_recipients2));
        collapsedRecipientsProfileLayoutList.add(collapsedView.findViewById(R.id.layout_collapsed_user_recipients3));
        collapsedRecipientsProfileLayoutList.add(collapsedView.findViewById(R.id.layout_collapsed_user_recipients4));

        expandedStatus = (ImageView) expandedView.findViewById(R.id.callwidget_status);

        outfitLogoLayout = expandedView.findViewById(R.id.layout_callinfo_logo);

        dimView = root.findViewById(R.id.callwidget_dim_view);
        dimView.setVisibility(View.GONE);
        // Clicks on the dim overlay go to CallInformClickListener, separately from the listener
        // passed to setClickListener.
        dimView.setOnClickListener(new CallInformClickListener(this));

        // Syncs the toggles and profile slots with VoxManager and the given participants at once,
        // since newly inflated views hold only layout defaults.
        refreshSpeakerAndMuteButton();
        refreshVoiceFilterButton();
        setProfileInfo(voxParticipants);
    }

    /**
     * Routes every control to one listener, which must tell the buttons apart by view. It must run
     * after createLayoutByDirection, because the fields are assigned there and all except the
     * second large drop button are used without a null check.
     */
    private void setClickListener(View.OnClickListener clickListener) {
        collapsedDropCallButton.setOnClickListener(clickListener);
        joinCallButton.setOnClickListener(clickListener);

        btnExpand.setOnClickListener(clickListener);
        btnCollapse.setOnClickListener(clickListener);

        expandedDropCallButton.setOnClickListener(clickListener);
        if(expandedDropCallButtonForLandscape != null) {
            expandedDropCallButtonForLandscape.setOnClickListener(clickListener);
        }

        toogleBtnTom.setOnClickListener(clickListener);
        toggleBtnBen.setOnClickListener(clickListener);

        toggleBtnMuteEx.setOnClickListener(clickListener);
        toggleBtnSpeakerEx.setOnClickListener(clickListener);

        reconnectButton.setOnClickListener(clickListener);
        minimizeButton.setOnClickListener(clickListener);
        btnRestoreMinimize.setOnClickListener(clickListener);

        btnInvite.setOnClickListener(clickListener);
    }

    /**
     * Shows the prompt to join a call already running in this room. It does nothing unless the
     * stored mode is ASK_JOINING, VoxManager reports ASK_JOIN and the call's chat id equals this
     * room's id, which lets onResume call it every time.
     */
    private void setWidgetForAskJoining() {
        if (mode != CALLINFORMLAYOUT_MODE_ASK_JOINING || voxManager.getVoipStatus() != VoxCallState.ASK_JOIN || voxManager.getChatId() != chatRoomManager.getChatRoomId()) {
            return;
        }

        if (layoutRoot != null) {
            layoutRoot.setBackgroundColor(DIM_COLOR);
        }

        if (dimView != null) {
            dimView.setVisibility(View.VISIBLE);
        }

        // Loads the member lazily in case the layout was built before call info for this room
        // existed.
        if (currentActiveMember == null) {
            currentActiveMember = getActiveMember();
        }

        // String.format puts the member's display name into the format from
        // getMainTimerTextFormat, or an empty string when no member is known.
        setMainTimerText(String.format(getMainTimerTextFormat(), currentActiveMember == null ? "" : currentActiveMember.getDisplayName()));

        if (collapsedTimerText != null) {
            collapsedTimerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        }

        if (expandedTimerText != null) {
            expandedTimerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            expandedTimerText.setMaxLines(2);
        }

        if (joinCallButton != null) {
            joinCallButton.setVisibility(View.VISIBLE);
        }

        if (collapsedDropCallButton != null) {
            collapsedDropCallButton.setVisibility(View.VISIBLE);
        }

        if (outfitLogoLayout != null) {
            outfitLogoLayout.setVisibility(View.GONE);
        }

        if (functionLayout != null) {
            functionLayout.setVisibility(View.GONE);
        }

        if (btnCollapse != null) {
            btnCollapse.setVisibility(View.GONE);
        }

        // Invite stays enabled while asking to join, unlike the joining state, which disables it.
        if (btnInvite != null) {
            btnInvite.setEnabled(true);
        }

        if (expandedView != null) {
            expandedView.setVisibility(View.VISIBLE);
        }

        if (collapsedView != null) {
            collapsedView.setVisibility(View.GONE);
        }

        if (joinCount != null) {
            joinCount.setText(String.format(getResources().getString(R.string.bv_call_ui_join_text), activeMemberCount, totalMemberCount));
        }

        // A group call offers hang off, while a one-to-one call offers decline.
        if (isGroupcall) {
            if (collapsedDropCallButton != null) {
                collapsedDropCallButton.setText(R.string.bv_btn_hang_off);
            }

            if (expandedDropCallButton != null) {
                expandedDropCallButton.setText(R.string.bv_btn_hang_off);
            }

            if(expandedDropCallButtonForLandscape != null) {
                expandedDropCallButtonForLandscape.setText(R.string.bv_btn_hang_off);
            }
        } else {
            if (collapsedDropCallButton != null) {
                collapsedDropCallButton.setText(R.string.bv_btn_decline);
            }

            if (expandedDropCallButton != null) {
                expandedDropCallButton.setText(R.string.bv_btn_decline);
            }

            if(expandedDropCallButtonForLandscape != null) {
                expandedDropCallButtonForLandscape.setText(R.string.bv_btn_decline);
            }
        }

        // In landscape this prompt keeps the regular large drop button, the reverse of what the
        // connected state shows.
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (expandedDropCallButton != null) {
                expandedDropCallButton.setVisibility(View.VISIBLE);
            }

            if (expandedDropCallButtonForLandscape != null) {
                expandedDropCallButtonForLandscape.setVisibility(View.GONE);
            }
        }

        setVisibility(VISIBLE);

        // Joins only when the pending join room id matches this room's id. It is reset to 0 after
        // the attempt, whether it succeeded or failed, so a later refresh or rotation does not
        // join a second time.
        if (VoxManager.getInstance().getPendingJoinRoomId() == this.chatRoomManager.getChatRoomId()) {
            try {
                VoxManager.getInstance().joinVoxCall();
            } catch (VoxException e) {
                // A failed join is logged under the VOX category and reported with a short toast
                // instead of being rethrown.
                Logger.e(LogCategory.VOX, "error:%s", e.toString());
                NotificationHelper.makeToastFromResource(com.kakao.talk.R.string.bv_notice_call_fail, Toast.LENGTH_SHORT).show();
            }

            VoxManager.getInstance().setPendingJoinRoomId(0);
        }
    }

    /**
     * Styles an active call: transparent background, no dim, call functions and logo visible, drop
     * buttons labeled end. It applies only in CONNECTED mode while VoxManager reports CONNECTED or
     * UPDATE.
     */
    private void setWidgetForConnected() {
        if (mode != CALLINFORMLAYOUT_MODE_CONNECTED || (voxManager.getVoipStatus() != VoxCallState.CONNECTED && voxManager.getVoipStatus() != VoxCallState.UPDATE)) {
            return;
        }

        if (layoutRoot != null) {
            layoutRoot.setBackgroundResource(android.R.color.transparent);
        }

        if (dimView != null) {
            dimView.setVisibility(View.GONE);
        }

        if (outfitLogoLayout != null) {
            outfitLogoLayout.setVisibility(View.VISIBLE);
        }

        // These views are dereferenced here without a null check, so both layouts have to contain
        // them.
        joinCallButton.setVisibility(View.GONE);
        reconnectButton.setVisibility(View.GONE);
        minimizeButton.setVisibility(View.GONE);

        btnExpand.setVisibility(View.VISIBLE);
        collapsedDropCallButton.setVisibility(View.VISIBLE);

        if (collapsedTimerText != null) {
            // The one-argument setTextSize uses scaled pixels, the same unit the other state
            // methods pass explicitly.
            collapsedTimerText.setTextSize(14f);
        }

        if (expandedTimerText != null) {
            expandedTimerText.setTextSize(24f);
            expandedTimerText.setMaxLines(1);
        }

        if (expandedStatus != null) {
            expandedStatus.setVisibility(View.VISIBLE);
        }

        if (collapsedDropCallButton != null) {
            collapsedDropCallButton.setVisibility(View.VISIBLE);
        }

        if (btnCollapse != null) {
            btnCollapse.setVisibility(View.VISIBLE);
        }

        if (functionLayout != null) {
            functionLayout.setVisibility(View.VISIBLE);
        }

        if (toggleBtnMuteEx != null) {
            toggleBtnMuteEx.setEnabled(true);
        }

        if (btnInvite != null) {
            btnInvite.setEnabled(true);
        }

        if (btnCollapse != null) {
            btnCollapse.setVisibility(View.VISIBLE);
        }

        if (collapsedView != null) {
            collapsedView.setVisibility(View.GONE);
        }

        if (expandedView != null) {
            expandedView.setVisibility(View.VISIBLE);
        }

        if (joinCount != null) {
            joinCount.setText(String.format(getResources().getString(R.string.bv_call_ui_join_text), activeMemberCount, totalMemberCount));
        }

        if (collapsedDropCallButton != null) {
            collapsedDropCallButton.setText(R.string.bv_btn_end);
        }

        if (expandedDropCallButton != null) {
            expandedDropCallButton.setText(R.string.bv_btn_end);
        }

        if (expandedDropCallButtonForLandscape != null) {
            expandedDropCallButtonForLandscape.setText(R.string.bv_btn_end);
        }

        // Landscape swaps to the second large drop button and hides the bottom button row, so the
        // expanded view shows a single end control.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (expandedDropCallButton != null) {
                expandedDropCallButton.setVisibility(View.GONE);
            }

            if (expandedDropCallButtonForLandscape != null) {
                expandedDropCallButtonForLandscape.setVisibility(View.VISIBLE);
            }

            if (expandedBottomButtonLayout != null) {
                expandedBottomButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the ended state as a bare collapsed bar, with the dim, action buttons, function row,
     * logo and expand button all hidden. Unlike the other state methods it has no guard, so
     * setMode applies it every time DISCONNECTED is passed; onResume does not call it.
     */
    private void setWidgetForDisconnected(int disconnectCode) {
        if (layoutRoot != null) {
            layoutRoot.setBackgroundResource(android.R.color.transparent);
        }

        if (dimView != null) {
            dimView.setVisibility(View.GONE);
        }

        // If the status is still JOINNING when this runs, the join is reported as timed out rather
        // than as a plain disconnection.
        if (voxManager.getVoipStatus() == VoxCallState.JOINNING) {
            setMainTimerText(getResources().getString(R.string.bv_error_joining_time_out));
        } else {
            setMainTimerText(getResources().getString(R.string.bv_status_disconnected));
        }

        if (collapsedTimerText != null) {
            collapsedTimerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }

        if (expandedTimerText != null) {
            expandedTimerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }

        if (joinCallButton != null) {
            joinCallButton.setVisibility(View.GONE);
        }

        if (expandedDropCallButton != null) {
            expandedDropCallButton.setVisibility(View.GONE);
        }

        if (btnCollapse != null) {
            btnCollapse.setVisibility(View.GONE);
        }

        if (collapsedDropCallButton != null) {
            collapsedDropCallButton.setVisibility(View.GONE);
        }

        if (functionLayout != null) {
            functionLayout.setVisibility(View.GONE);
        }

        if (outfitLogoLayout != null) {
            outfitLogoLayout.setVisibility(View.GONE);
        }

        if (expandedView != null) {
            expandedView.setVisibility(View.GONE);
        }

        if (collapsedView != null) {
            collapsedView.setVisibility(View.VISIBLE);
        }

        if (btnExpand != null) {
            btnExpand.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the waiting-to-join state: dimmed, with the join, collapse and collapsed drop buttons
     * hidden, invite disabled and drop buttons labeled cancel join. It is guarded by JOINING mode,
     * JOINNING status and a matching chat id, like setWidgetForAskJoining.
     */
    private void setWidgetForJoining() {
        if (mode != CALLINFORMLAYOUT_MODE_JOINING || voxManager.getVoipStatus() != VoxCallState.JOINNING || voxManager.getChatId() != chatRoomManager.getChatRoomId()) {
            return;
        }

        // Posts the room leave event and then the join event, in that order, every time this state
        // is applied, including each onResume that passes the guard.
        NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomLeave);
        NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomJoin);

        if (layoutRoot != null) {
            layoutRoot.setBackgroundColor(DIM_COLOR);
        }

        if (dimView != null) {
            dimView.setVisibility(View.VISIBLE);
        }

        if (outfitLogoLayout != null) {
            outfitLogoLayout.setVisibility(View.GONE);
        }

        // The JOINNING format is shown as it is, with no argument formatted into it.
        setMainTimerText(getMainTimerTextFormat());

        if (collapsedTimerText != null) {
            collapsedTimerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        }

        if (expandedTimerText != null) {
            expandedTimerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            expandedTimerText.setMaxLines(2);
        }

        if (joinCallButton != null) {
            joinCallButton.setVisibility(View.GONE);
        }

        if (collapsedDropCallButton != null) {
            collapsedDropCallButton.setVisibility(View.GONE);
        }

        if (btnCollapse != null) {
            btnCollapse.setVisibility(View.GONE);
        }

        if (functionLayout != null) {
            functionLayout.setVisibility(View.GONE);
        }

        if (btnInvite != null) {
            btnInvite.setEnabled(false);
        }

        if (expandedView != null) {
            expandedView.setVisibility(View.VISIBLE);
        }

        if (collapsedView != null) {
            collapsedView.setVisibility(View.GONE);
        }

        if (joinCount != null) {
            joinCount.setText(String.format(getResources().getString(R.string.bv_call_ui_join_text), activeMemberCount, totalMemberCount));
        }

        if (collapsedDropCallButton != null) {
            collapsedDropCallButton.setText(R.string.bv_btn_cancel_join);
        }

        if (expandedDropCallButton != null) {
            expandedDropCallButton.setText(R.string.bv_btn_cancel_join);
        }

        if (expandedDropCallButtonForLandscape != null) {
            expandedDropCallButtonForLandscape.setText(R.string.bv_btn_cancel_join);
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (expandedDropCallButton != null) {
                expandedDropCallButton.setVisibility(View.VISIBLE);
            }

            if (expandedDropCallButtonForLandscape != null) {
                expandedDropCallButtonForLandscape.setVisibility(View.GONE);
            }
        }

        setVisibility(VISIBLE);
    }

    /**
     * Shows a paused or validating call. It checks only the VoxManager status and not the mode, so
     * onResume applies it in any mode while the status is PAUSE, GROUPCALL_VALIDATE or
     * VALIDATE_ON_DISCONNECTED.
     */
    private void setWidgetForPause() {
        if (voxManager.getVoipStatus() != VoxCallState.PAUSE && voxManager.getVoipStatus() != VoxCallState.GROUPCALL_VALIDATE && voxManager.getVoipStatus() != VoxCallState.VALIDATE_ON_DISCONNECTED) {
            return;
        }

        // Collapses first so the paused widget appears as the bar; when isMinimizePausedWidget is
        // already true, this also hides the bar behind the restore button.
        collapseCallInformLayout();

        // A new handler on the main looper gets an empty message after 1000 ms, with the dialing
        // prefix as the starting text; each call of this method starts another handler.
        Handler dotHandler = new TimerTextHandler(this, Looper.getMainLooper());
        setMainTimerText(getResources().getString(R.string.bv_status_dialing_prefix));
        dotHandler.sendEmptyMessageDelayed(0, 1000);

        if (layoutRoot != null) {
            layoutRoot.setBackgroundResource(android.R.color.transparent);
        }

        if (dimView != null) {
            dimView.setVisibility(View.GONE);
        }

        // Reconnect and minimize take the place of the expand and drop buttons while paused.
        reconnectButton.setVisibility(View.VISIBLE);
        minimizeButton.setVisibility(View.VISIBLE);

        btnExpand.setVisibility(View.GONE);
        collapsedDropCallButton.setVisibility(View.GONE);

        // Reapplies the last size choice, so a rebuild during a pause keeps the widget minimized
        // or shown as before.
        if (!isMinimizePausedWidget) {
            maximizePausedWidget();
        } else {
            minimizePausedWidget();
        }
    }

    /**
     * Switches to the collapsed bar and records isCollapeWidget. It is ignored during ASK_JOIN,
     * leaving the prompt expanded and the flag unset. When paused and minimized, the expanded view
     * is hidden and minimizePausedWidget keeps the bar hidden behind the restore button.
     */
    public void collapseCallInformLayout() {
        if (VoxManager.getInstance().getVoipStatus() == VoxCallState.ASK_JOIN) {
            return;
        }

        if ((VoxManager.getInstance().getVoipStatus() == VoxCallState.PAUSE || VoxManager.getInstance().getVoipStatus() == VoxCallState.GROUPCALL_VALIDATE || VoxManager.getInstance()
            .getVoipStatus() == VoxCallState.VALIDATE_ON_DISCONNECTED) && isMinimizePausedWidget) {
            if (expandedView != null) {
                expandedView.setVisibility(View.GONE);
            }

            minimizePausedWidget();
        } else {
            if (collapsedView != null) {
                collapsedView.setVisibility(View.VISIBLE);
            }

            if (expandedView != null) {
                expandedView.setVisibility(View.GONE);
            }
        }

        isCollapeWidget = true;
    }

    /**
     * Shows the expanded view except in the paused statuses, where the views stay as they are; the
     * collapse flag is cleared in every case, so the next onResume does not collapse again.
     */
    public void expandCallInformLayout() {
        if (VoxManager.getInstance().getVoipStatus() != VoxCallState.PAUSE && VoxManager.getInstance().getVoipStatus() != VoxCallState.GROUPCALL_VALIDATE && VoxManager.getInstance()
            .getVoipStatus() != VoxCallState.VALIDATE_ON_DISCONNECTED) {
            if (expandedView != null) {
                expandedView.setVisibility(View.VISIBLE);
            }

            if (collapsedView != null) {
                collapsedView.setVisibility(View.GONE);
            }
        }

        isCollapeWidget = false;
    }

    /** The member who started the call in this room (the call's active user), null without a call. */
    private ChatMember getActiveMember() {
        // Looks up the call for this room and maps its active user id to a member of the room's
        // member list.
        VoxCallInfo info = VoxManager.getInstance().getChatCallInfo(chatRoomManager.getChatRoomId());
        return info == null ? null : chatRoomManager.getChatRoom().getMemberList().getMember(info.getActiveUserId());
    }

    /**
     * Picks the main timer format from the VoxManager status; any status not listed returns "%s",
     * so formatting one argument into it yields just that argument, for example "abc" gives "abc".
     */
    public String getMainTimerTextFormat() {
        if (voxManager.getVoipStatus() == VoxCallState.DISCONNECTED) {
            return context.getResources().getString(R.string.bv_call_ui_finish_text);
        } else if (voxManager.getVoipStatus() == VoxCallState.CONNECTING) {
            return context.getResources().getString(R.string.bv_status_connecting);
        } else if (voxManager.getVoipStatus() == VoxCallState.ASK_JOIN) {
            return isGroupcall ? context.getResources().getString(R.string.bv_call_ui_join_groupcall_text) : context.getResources().getString(R.string.bv_call_ui_join_text_without_check);
        } else if (voxManager.getVoipStatus() == VoxCallState.JOINNING) {
            return context.getResources().getString(R.string.bv_status_joinning);
        }

        return "%s";
    }

    /**
     * Must be called before onConfigurationChange. It stores the context, room loader and
     * orientation, puts the mode back to DISCONNECTED, reads whether the room is a group chat and
     * gets the inflater that createLayoutByDirection needs.
     */
    public void initailizeWidget(Context context, ChatRoomLoader mgr, int curOrient) {
        this.context = context;
        this.chatRoomManager = mgr;
        this.orientation = curOrient;
        // 레이아웃 모드를 DISCONNECT 모드로 설정.
        this.mode = CALLINFORMLAYOUT_MODE_DISCONNECTED;

        // 채팅방이 그룹채팅중인지 확인
        if (chatRoomManager.getChatRoom().isGroupChat()) {
            this.isGroupcall = true;
        } else {
            this.isGroupcall = false;
        }

        this.voxManager = VoxManager.getInstance();
        // The inflater comes from this view's own context, not from the context argument.
        inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Shows the collapsed bar and hides the restore button. It acts only in the paused statuses,
     * so in other states both the views and isMinimizePausedWidget stay unchanged.
     */
    public void maximizePausedWidget() {
        if (VoxManager.getInstance().getVoipStatus() != VoxCallState.PAUSE && VoxManager.getInstance().getVoipStatus() != VoxCallState.GROUPCALL_VALIDATE && VoxManager.getInstance()
            .getVoipStatus() != VoxCallState.VALIDATE_ON_DISCONNECTED) {
            return;
        }

        isMinimizePausedWidget = false;
        collapsedView.setVisibility(View.VISIBLE);
        btnRestoreMinimize.setVisibility(View.GONE);
    }

    /**
     * Hides the collapsed bar behind the restore button, under the same paused-status check as
     * maximizePausedWidget.
     */
    public void minimizePausedWidget() {
        if (VoxManager.getInstance().getVoipStatus() != VoxCallState.PAUSE && VoxManager.getInstance().getVoipStatus() != VoxCallState.GROUPCALL_VALIDATE && VoxManager.getInstance()
            .getVoipStatus() != VoxCallState.VALIDATE_ON_DISCONNECTED) {
            return;
        }

        isMinimizePausedWidget = true;
        collapsedView.setVisibility(View.GONE);
        btnRestoreMinimize.setVisibility(View.VISIBLE);
    }

    /**
     * onConfigurationChanged 시 screen 화전과 관련해 재 configure.
     */
    public void onConfigurationChange(Configuration newConfig, View.OnClickListener clickListener, ArrayList<VoxParticipant> voxParticipants) {
        // Portrait and landscape each inflate their own layout; any other orientation value keeps
        // the current views and the stored orientation.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = Configuration.ORIENTATION_PORTRAIT;
                createLayoutByDirection(R.layout.callwidget_merge, voxParticipants);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = Configuration.ORIENTATION_LANDSCAPE;
                createLayoutByDirection(R.layout.callwidget_merge_landscape, voxParticipants);
                break;
        }

        // After the rebuild, the invite button is shown only for one-to-one rooms.
        if (btnInvite != null) {
            if (isGroupcall) {
                btnInvite.setVisibility(View.GONE);
            } else {
                btnInvite.setVisibility(View.VISIBLE);
            }
        }

        // Listeners must be set again after inflation, because removeAllViews dropped the previous
        // views along with their listeners.
        setClickListener(clickListener);
        onResume();
    }

    /**
     * Reapplies the stored state to the current views: first the status icon from voIPQuality,
     * then each state method, which returns early unless its mode and status match, then the
     * collapse flag. Any exception is caught and logged, so a failure leaves the widget partly
     * updated instead of propagating.
     */
    public void onResume() {
        try {
            setCallStatus(voIPQuality);
            setWidgetForConnected();
            setWidgetForAskJoining();
            setWidgetForJoining();
            setWidgetForPause();

            // Collapse is applied last so it overrides the expanded view the state methods have
            // just shown.
            if (isCollapeWidget) {
                collapseCallInformLayout();
            }
        } catch (Exception e) {
            Logger.c(e);
        }
    }

    /**
     * Leaves the toggles unchanged while they or voxManager are null, such as before
     * initailizeWidget or before the first layout build.
     */
    public void refreshSpeakerAndMuteButton() {
        if (toggleBtnSpeakerEx != null && voxManager != null) {
            if (voxManager.isMuted()) {
                toggleBtnSpeakerEx.setChecked(true);
            } else {
                toggleBtnSpeakerEx.setChecked(false);
            }
        }

        if (toggleBtnMuteEx != null && voxManager != null) {
            if (voxManager.isVolumeAdjusted()) {
                toggleBtnMuteEx.setChecked(true);
            } else {
                toggleBtnMuteEx.setChecked(false);
            }
        }
    }

    /**
     * Checks at most one of the two filter toggles: mode 3 checks Tom, mode 4 checks Ben, and any
     * other mode clears both. The same values 3 and 4 select the profile drawables in
     * setProfileInfo.
     */
    public void refreshVoiceFilterButton() {
        if (voxManager != null) {
            switch (voxManager.getVoiceFilterMode()) {
                case 3:
                    if (toogleBtnTom != null) {
                        toogleBtnTom.setChecked(true);
                    }
                    if (toggleBtnBen != null) {
                        toggleBtnBen.setChecked(false);
                    }
                    break;
                case 4:
                    if (toggleBtnBen != null) {
                        toggleBtnBen.setChecked(true);
                    }
                    if (toogleBtnTom != null) {
                        toogleBtnTom.setChecked(false);
                    }
                    break;
                default:
                    if (toogleBtnTom != null) {
                        toogleBtnTom.setChecked(false);
                    }
                    if (toggleBtnBen != null) {
                        toggleBtnBen.setChecked(false);
                    }
                    break;
            }
        }

    }

    /**
     * Clears per-call state: counts back to 1, collapse and minimize flags off, cached member,
     * quality and filter history dropped, and the group flag read again from the room, which needs
     * chatRoomManager. No views change here; the next onResume or setMode restyles them.
     */
    public void resetLayout() {
        activeMemberCount = 1;
        totalMemberCount = 1;
        isGroupcall = false;
        isCollapeWidget = false;
        isMinimizePausedWidget = false;

        // 채팅방이 그룹채팅중인지 확인
        if (chatRoomManager.getChatRoom().isGroupChat()) {
            isGroupcall = true;
        } else {
            isGroupcall = false;
        }

        currentActiveMember = null;
        voIPQuality = -1;
        prevModulationInfoList = null;
    }

    /**
     * Maps a network quality level to the status icon: 0 shows the excellent icon, 1 usable, 2
     * bad, and any other value, including the initial -1, the gray excellent icon.
     */
    public void setCallStatus(int network_status) {
        int status;

        switch (network_status) {
            case 0:
                status = R.drawable.common_call_status_excellent_gre;
                break;
            case 1:
                status = R.drawable.common_call_status_usable_yel;
                break;
            case 2:
                status = R.drawable.common_call_status_bad_red;
                break;
            default:
                status = R.drawable.common_call_status_excellent_gra;
                break;
        }

        if (expandedStatus != null) {
            expandedStatus.setImageResource(status);
        }
    }

    /**
     * Stores the counts used by later redraws of joinCount and redraws it now; a negative count is
     * stored as 1. Example: setJoinCount(2, 3) stores 2 joined of 3 participants.
     */
    public void setJoinCount(int count, int totalCount) {
        if (count < 0) {
            this.activeMemberCount = 1;
        } else {
            this.activeMemberCount = count;
        }

        this.totalMemberCount = totalCount;

        if (joinCount != null) {
            joinCount.setText(String.format(getResources().getString(R.string.bv_call_ui_join_text), count, totalCount));
        }
    }

    /**
     * Writes the same text to both timer views so the collapsed and expanded views always agree;
     * either may be null before a layout exists.
     */
    public void setMainTimerText(String string) {
        if (collapsedTimerText != null) {
            collapsedTimerText.setText(string);
        }

        if (expandedTimerText != null) {
            expandedTimerText.setText(string);
        }
    }

    /**
     * Stores the new mode and restyles for it, and the stored mode then limits which guarded
     * methods onResume applies. Values outside 0 to 4 are stored but change no views. PAUSED
     * resets the minimize flag so a new pause starts with the bar shown.
     */
    public void setMode(int mode, int disconnectCode) {
        this.mode = mode;

        switch (this.mode) {
            case CALLINFORMLAYOUT_MODE_DISCONNECTED:
                setWidgetForDisconnected(disconnectCode);
                break;
            case CALLINFORMLAYOUT_MODE_JOINING:
                setWidgetForJoining();
                break;
            case CALLINFORMLAYOUT_MODE_ASK_JOINING:
                setWidgetForAskJoining();
                break;
            case CALLINFORMLAYOUT_MODE_CONNECTED:
                setWidgetForConnected();
                break;
            case CALLINFORMLAYOUT_MODE_PAUSED:
                isMinimizePausedWidget = false;
                setWidgetForPause();
                break;
        }
    }

    /**
     * Fills the profile slots from the participant list: a muted participant goes to the callers
     * slot, each other one to the next recipient slot in list order, and unused recipient slots
     * are hidden. Index i also indexes prevModulationInfoList, which has five entries, and there
     * are four recipient slots, so the list must stay within those sizes. A null list returns
     * without change.
     */
    public void setProfileInfo(ArrayList<VoxParticipant> voxParticipants) {
        if (voxParticipants == null) {
            return;
        }

        // Starts each index at filter 0, so a first call sets images directly for filter 0 but
        // flips for filters 3 or 4.
        if (prevModulationInfoList == null) {
            prevModulationInfoList = new ArrayList<Integer>();

            for (int i = 0; i < 5; i++) {
                prevModulationInfoList.add(0);
            }
        }

        // Returns before any slot work if the slot lists were never built, as before the first
        // layout; the filter history already exists by then.
        if (collapsedRecipientsProfileLayoutList == null || collapsedRecipientsProfileLayoutList.size() <= 0) {
            return;
        }

        if (expandedRecipientsProfileLayoutList == null || expandedRecipientsProfileLayoutList.size() <= 0) {
            return;
        }

        int activeCount = 0;
        int audienceIndex = 0;

        for (int i = 0; i < voxParticipants.size(); i++) {
            VoxParticipant voxParticipant = voxParticipants.get(i);

            if (voxParticipant.isJoined()) {
                ++activeCount;
            }

            View collapsedMemberLayout;
            View expandedMemberLayout;

            if (voxParticipant.isMuted()) {
                // Every muted participant maps to the one callers slot, so with several muted
                // participants the last one processed is what that slot shows.
                collapsedMemberLayout = collapsedCallersProfileLayout;
                expandedMemberLayout = expandedCallersProfileLayout;
            } else {
                collapsedMemberLayout = collapsedRecipientsProfileLayoutList.get(audienceIndex);
                expandedMemberLayout = expandedRecipientsProfileLayoutList.get(audienceIndex);
                ++audienceIndex;
            }

            collapsedMemberLayout.setVisibility(View.VISIBLE);
            expandedMemberLayout.setVisibility(View.VISIBLE);

            ImageView collapsedMemberImg = (ImageView) collapsedMemberLayout.findViewById(R.id.profile_image);
            ImageView collapsedMemberStatusBedge = (ImageView) collapsedMemberLayout.findViewById(R.id.profile_status);

            View expandedMemberImgFrame = expandedMemberLayout.findViewById(R.id.profile_frame);
            ImageView expandedMemberImg = (ImageView) expandedMemberLayout.findViewById(R.id.profile_image);
            ImageView expandedMemberStatusBedge = (ImageView) expandedMemberLayout.findViewById(R.id.profile_status);
            TextView expandedMemberName = (TextView) expandedMemberLayout.findViewById(R.id.profile_name);

            // The badge and dimmed name mark a participant who has not joined, but only when the
            // call does not have exactly two participants and the status is past the asking,
            // joining, connecting, VSS and disconnected statuses.
            if (!voxParticipant.isJoined() && voxParticipants.size() != 2 && voxManager.getVoipStatus() != VoxCallState.ASK_JOIN && voxManager.getVoipStatus() != VoxCallState.JOINNING &&
                voxManager.getVoipStatus() != VoxCallState.JOINNING && voxManager.getVoipStatus() != VoxCallState.CONNECTING && voxManager.getVoipStatus() != VoxCallState.VSS_CONNECTED &&
                voxManager.getVoipStatus() != VoxCallState.VSS_CONNECTING && voxManager.getVoipStatus() != VoxCallState.DISCONNECTED) {
                collapsedMemberStatusBedge.setVisibility(View.VISIBLE);
                expandedMemberStatusBedge.setVisibility(View.VISIBLE);
                expandedMemberName.setTextColor(DIM_TEXT_COLOR);
            } else {
                collapsedMemberStatusBedge.setVisibility(View.GONE);
                expandedMemberStatusBedge.setVisibility(View.GONE);
                expandedMemberName.setTextColor(NORMAL_TEXT_COLOR);
            }

            // animation을 위해 status update
            if (voxParticipant.getVoiceFilter() == 3) {
                //Animation을 적용징행해야 할때
                if (prevModulationInfoList.get(i) != null && prevModulationInfoList.get(i) != voxParticipant.getVoiceFilter()) {
                    // Filter 3 uses the jellyton drawable: when participant i's stored filter
                    // differs, both images flip to it, otherwise they are set at once. Example:
                    // stored 0, now 3 flips; stored 3, now 3 sets directly. The collapsed flip
                    // turns the whole slot and the expanded flip turns only profile_frame, and
                    // both casts require those views to be RelativeLayouts.
                    startFlipAnimationForProfileImage((RelativeLayout) collapsedMemberLayout, collapsedMemberImg, R.drawable.chat_room_defaultprofile_jellyton);
                    startFlipAnimationForProfileImage((RelativeLayout) expandedMemberImgFrame, expandedMemberImg, R.drawable.chat_room_defaultprofile_jellyton);
                } else {
                    collapsedMemberImg.setImageResource(R.drawable.chat_room_defaultprofile_jellyton);
                    expandedMemberImg.setImageResource(R.drawable.chat_room_defaultprofile_jellyton);
                }
            } else if (voxParticipant.getVoiceFilter() == 4) {
                if (prevModulationInfoList.get(i) != null && prevModulationInfoList.get(i) != voxParticipant.getVoiceFilter()) {
                    // Filter 4 works the same way with the gary drawable.
                    startFlipAnimationForProfileImage((RelativeLayout) collapsedMemberLayout, collapsedMemberImg, R.drawable.chat_room_defaultprofile_gary);
                    startFlipAnimationForProfileImage((RelativeLayout) expandedMemberImgFrame, expandedMemberImg, R.drawable.chat_room_defaultprofile_gary);
                } else {
                    collapsedMemberImg.setImageResource(R.drawable.chat_room_defaultprofile_gary);
                    expandedMemberImg.setImageResource(R.drawable.chat_room_defaultprofile_gary);
                }
            } else {
                if (prevModulationInfoList.get(i) != null && prevModulationInfoList.get(i) != voxParticipant.getVoiceFilter()) {
                    // Any other filter goes back to the default profile image loaded from the
                    // nickname, again flipping only when the filter changed.
                    startFlipAnimationForProfileImage((RelativeLayout) collapsedMemberLayout, collapsedMemberImg, voxParticipant.getNickname());
                    startFlipAnimationForProfileImage((RelativeLayout) expandedMemberImgFrame, expandedMemberImg, voxParticipant.getNickname());
                } else {
                    ProfileImageLoader.loadDefaultProfileImage(collapsedMemberImg, voxParticipant.getNickname());
                    ProfileImageLoader.loadDefaultProfileImage(expandedMemberImg, voxParticipant.getNickname());
                }
            }

            expandedMemberName.setText(voxParticipant.getProfileUrl());

            // Records this participant's filter so the next call flips only on a change.
            prevModulationInfoList.set(i, voxParticipant.getVoiceFilter());
        }

        // Hides recipient slots from the first unused one up to MAX_RECIPIENTS_MEMBER; for
        // example, with two unmuted participants, slots at indexes 2 and 3 are hidden.
        for (int i = audienceIndex; i < MAX_RECIPIENTS_MEMBER; i++) {
            View collapsedMemberLayout = collapsedRecipientsProfileLayoutList.get(i);
            View expandedMemberLayout = expandedRecipientsProfileLayoutList.get(i);

            collapsedMemberLayout.setVisibility(View.GONE);
            expandedMemberLayout.setVisibility(View.GONE);
        }

        // With exactly two participants the count shows 2 only once CONNECTED and 1 in every other
        // status; otherwise it is the number of joined participants. Example: three participants
        // with two joined gives setJoinCount(2, 3).
        if (voxParticipants.size() == 2) {
            if (voxManager.getVoipStatus() == VoxCallState.CONNECTED) {
                setJoinCount(2, voxParticipants.size());
            } else {
                //CONNECTING 등 연결 되기 전 Status에서는 연결되기를 기다리기 위한 상태 표시 예외처리
                setJoinCount(1, voxParticipants.size());
            }
        } else {
            setJoinCount(activeCount, voxParticipants.size());
        }
    }

    /**
     * Rotates the container from 0 to 90 degrees about its centre over 200 ms with deceleration;
     * the listener receives the image view, resource id and container. Example: a 120 by 81 pixel
     * container pivots at (60, 40), since both halves use integer division.
     */
    public void startFlipAnimationForProfileDim(RelativeLayout container, ImageView imageview, int imageResId) {
        FlipAnimation rotation = new FlipAnimation(0, 90, container.getWidth() / 2, container.getHeight() / 2);
        rotation.setDuration(FLIP_ANIMATION_TIME);
        // Keeps the container at the 90-degree end pose after the animation ends instead of
        // snapping back.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        container.startAnimation(rotation);
        rotation.setAnimationListener(new VisibilityFlipListener(this, imageview, imageResId, container));
    }

    public void startFlipAnimationForProfileImage(RelativeLayout container, ImageView imageview, int imageResId) {
        // A hidden container would show no animation, so the image is set directly.
        if (container.getVisibility() != View.VISIBLE) {
            imageview.setImageResource(imageResId);
            return;
        }

        FlipAnimation rotation = new FlipAnimation(0, 90, container.getWidth() / 2, container.getHeight() / 2);
        rotation.setDuration(FLIP_ANIMATION_TIME);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        container.startAnimation(rotation);
        rotation.setAnimationListener(new ImageResourceFlipListener(this, imageview, imageResId, container));
    }

    /**
     * The same flip as the resource version, but the image is loaded through ProfileImageLoader
     * from the given string; setProfileInfo passes the participant nickname.
     */
    public void startFlipAnimationForProfileImage(RelativeLayout container, ImageView imageview, String imageUrl) {
        if (container.getVisibility() != View.VISIBLE) {
            ProfileImageLoader.loadDefaultProfileImage(imageview, imageUrl);
            return;
        }

        FlipAnimation rotation = new FlipAnimation(0, 90, container.getWidth() / 2, container.getHeight() / 2);
        rotation.setDuration(FLIP_ANIMATION_TIME);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        container.startAnimation(rotation);
        rotation.setAnimationListener(new ImageUrlFlipListener(this, imageview, imageUrl, container));
    }
}
