/*
 * Hosts a two-page picker: on page 0 the user checks friends, and on page 1 the user picks one
 * chat room. Toggle tabs, a cancel button and a confirm button are kept in step with the page on
 * screen. onCreate reads the broadcast type, the only-broadcast flag and the starting tab from the
 * intent. It then wires the ViewPager to the pager adapter and the page listener, and draws the
 * tabs and the confirm button for the starting page. The listener classes reach back into the
 * package-visible fields pickerFragment, chatHelper and viewPager, and subclasses decide what a
 * chosen target leads to by implementing the four startWith hooks.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.chat.ChatRoomListFragment;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.resend.MessageSender;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoom;
import android.app.Activity;

public abstract class BaseBroadcastFriendsPickerActivity extends BaseFragmentActivity implements View.OnClickListener {
    boolean isReady;
    /**
     * Friend list shown on page 0; updateConfirmButton treats a null value as zero checked
     * friends.
     */
    FriendPickerFragment pickerFragment;
    /**
     * Chat room list shown on page 1; a null value or no selected room leaves the confirm button
     * disabled on that page.
     */
    ChatRoomListFragment chatHelper;
    /**
     * Both flags are read once from the intent in onCreate and default to false and 0 when the
     * extras are absent.
     */
    boolean onlyBroadcastMode;
    int broadcastType;
    ViewPager viewPager;
    private View fragmentContainer;
    private ToggleButton friendsTab;
    private ToggleButton chatsTab;
    /**
     * Backgrounds that updateTabs swaps between the two tabs, built once in onCreate from the
     * screen background color and the unselected tab color.
     */
    private ColorDrawable selectedTabColor;
    private ColorDrawable unselectedTabColor;
    /**
     * Created with the activity and bound to the cancel and confirm buttons in onCreate.
     */
    private View.OnClickListener cancelClickListener = new BroadcastCancelClickListener(this);
    private View.OnClickListener confirmClickListener = new BroadcastPickerConfirmListener(this);

    // Stops the sender, closes the progress dialog and reports total and failed counts.
    static void showBroadcastResult(BaseBroadcastFriendsPickerActivity activity, MessageSender sender, BroadcastProgressDialog progressDialog) {
        sender.cancel();
        progressDialog.dismiss();
        int sentCount = sender.getSentIds().size();
        int failedCount = sender.getRemainingIds().size();
        // The first number is the total of sent plus remaining ids, and the failed count fills the
        // next two slots. For example, 7 sent and 3 remaining gives 10 and 3.
        String message = String.format(activity.getString(2131559143), sentCount + failedCount, failedCount, failedCount);
        // The confirm dialog hands the same sender to RetryBroadcastListener, and the other choice
        // goes to CloseBroadcastListener.
        activity.dialogHelper.showConfirm(message, new RetryBroadcastListener(activity, sender), new CloseBroadcastListener(activity));
    }

    // A broadcast needs between 2 and 10 checked friends.
    static boolean hasInvalidRecipientCount(BaseBroadcastFriendsPickerActivity activity) {
        // The result is inverted: true means the count is out of range. For example, 1 or 11
        // checked friends gives true, while 2 or 10 gives false. pickerFragment must be non-null
        // here.
        if (activity.pickerFragment.getCheckedItems().size() >= 2 && activity.pickerFragment.getCheckedItems().size() <= 10) {
            return false;
        }
        return true;
    }

    /**
     * Marks the tab for the given page as checked with the selected background, and the other tab
     * as unchecked with the unselected background. Any page other than 0 or 1 changes nothing.
     */
    final void updateTabs(int page) {
        switch (page) {
            case 0: {
                this.friendsTab.setChecked(true);
                BaseCompatibility.getInstance().setBackground(this.friendsTab, this.selectedTabColor);
                this.chatsTab.setChecked(false);
                BaseCompatibility.getInstance().setBackground(this.chatsTab, this.unselectedTabColor);
                return;
            }
            case 1: {
                this.friendsTab.setChecked(false);
                BaseCompatibility.getInstance().setBackground(this.friendsTab, this.unselectedTabColor);
                this.chatsTab.setChecked(true);
                BaseCompatibility.getInstance().setBackground(this.chatsTab, this.selectedTabColor);
                return;
            }
            default: {
                return;
            }
        }
    }

    final void updateConfirmButton(int page) {
        // The button is found inside fragmentContainer, so onCreate must have set that field
        // first.
        Button button = (Button)this.fragmentContainer.findViewById(R.id.button2_2);
        int checkedCount = this.pickerFragment == null ? 0 : this.pickerFragment.getCheckedItems().size();
        boolean roomSelected = this.chatHelper != null && this.chatHelper.getSelectedRoom() != null;
        switch (page) {
            case 0: {
                // With 3 checked friends, the label is the base text followed by the count text
                // formatted with 3, and the button is enabled. With none, only the base text shows
                // and the button is disabled.
                if (checkedCount > 0) {
                    button.setText(this.getString(2131558453) + this.getString(2131558679, new Object[]{checkedCount}));
                    button.setEnabled(true);
                    return;
                }
                button.setText(this.getString(2131558453));
                button.setEnabled(false);
                return;
            }
            case 1: {
                // Page 1 never shows a count, and only a selected room enables the button. Any
                // other page leaves the button as it was.
                button.setText(this.getString(2131558453));
                if (roomSelected) {
                    button.setEnabled(true);
                    return;
                }
                button.setEnabled(false);
                return;
            }
        }
    }

    protected static int getSubtitleResId() {
        return 2131559394;
    }

    protected static int getTitleResId() {
        return 2131559135;
    }

    /**
     * Subclass hooks that act on the chosen target; each one receives either user ids or a single
     * chat room.
     */
    protected abstract void startWithBroadcastUsers(long[] users);

    protected abstract void startWithChatRoom(ChatRoom chatRoom);

    protected abstract void startWithUsers(long[] users);

    protected abstract void startWithUsersAndForward(long[] users, MessageSender forward);

    /**
     * Starts the main tab screen only when MainTabActivity reports that it is not already running.
     */
    protected final void navigateToMainTab() {
        if (!MainTabActivity.isRunning()) {
            this.startActivity(MainTabActivity.createIntent(this.getApplicationContext()));
        }
    }

    /**
     * Resets navigation to the main screen through ActivityNavigator, then finishes this picker.
     */
    protected final void finishToHome() {
        ActivityNavigator.getInstance();
        ActivityNavigator.resetAndRedirectToMain((Context) this.activity);
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // The friends tab goes to page 0, and the chats tab falls through past the switch to page
        // 1; any other view returns with nothing changed. When the page actually changes,
        // setCurrentItem also fires BroadcastPageChangeListener.
        switch (view.getId()) {
            default: {
                return;
            }
            case R.id.friends_tab: {
                this.viewPager.setCurrentItem(0);
                this.updateTabs(0);
                return;
            }
            case R.id.chats_tab: 
        }
        this.viewPager.setCurrentItem(1);
        this.updateTabs(1);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.base_broadcast_friends_picker_activity);
        // The layout is the e-mail verification's last step too: its password fields, text and
        // button have no place here.
        for (int id : new int[] {2131493094, 2131493097, 2131493095, 2131492867}) {
            this.findViewById(id).setVisibility(View.GONE);
        }
        this.broadcastType = this.getIntent().getIntExtra("EXTRA_BROADCAST_TYPE", 0);
        this.onlyBroadcastMode = this.getIntent().getBooleanExtra("EXTRA_ONLY_BROADCAST_MODE", false);
        // Any non-zero broadcast type hides the broadcast picker view.
        if (this.broadcastType != 0) {
            this.findViewById(R.id.base_broadcast_friends_picker_view).setVisibility(View.GONE);
        }
        this.selectedTabColor = new ColorDrawable(this.getResources().getColor(R.color.screen_background));
        this.unselectedTabColor = new ColorDrawable(this.getResources().getColor(R.color.unselected_tab_color));
        this.friendsTab = (ToggleButton)this.findViewById(R.id.friends_tab);
        this.friendsTab.setOnClickListener(this);
        this.chatsTab = (ToggleButton)this.findViewById(R.id.chats_tab);
        this.chatsTab.setOnClickListener(this);
        // Starts on page 1 only when EXTRA_TAB is exactly "chats", and a missing or different
        // value starts on page 0. Calling equals on the literal keeps a null extra from throwing.
        int initialPage = "chats".equals(this.getIntent().getStringExtra(Constants.EXTRA_TAB)) ? 1 : 0;
        this.viewPager = (ViewPager)this.findViewById(R.id.view_pager);
        this.viewPager.setAdapter(new BroadcastPagerAdapter(this, this.getSupportFragmentManager()));
        this.viewPager.setCurrentItem(initialPage);
        // The listener is attached after the starting page is set, so that page never reaches it.
        // This is why onCreate calls updateTabs and updateConfirmButton itself at the end.
        this.viewPager.setOnPageChangeListener(new BroadcastPageChangeListener(this));
        // Must be assigned before updateConfirmButton runs, because that method looks up the
        // confirm button through this view.
        this.fragmentContainer = this.findViewById(R.id.picker_container);
        Button button = (Button)this.findViewById(R.id.button);
        Button button2 = (Button)this.findViewById(R.id.button2_2);
        button2.setOnClickListener(this.confirmClickListener);
        button.setOnClickListener(this.cancelClickListener);
        this.updateTabs(initialPage);
        this.updateConfirmButton(initialPage);
        // RESULT_OK is set up front, so the caller sees success unless later code replaces it.
        this.setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isReady();
    }
}
