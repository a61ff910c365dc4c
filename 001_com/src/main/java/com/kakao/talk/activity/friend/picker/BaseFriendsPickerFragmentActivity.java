/*
 * Provides a one-page friend picker with back and confirm buttons, and leaves what confirm does to
 * subclasses through onConfirm. onCreate inflates the layout, wires the buttons, starts with
 * confirm disabled and then calls setupPickerFragment. Subclasses override that method to build
 * their own fragment and register it with setPickerFragment. The list accessors and
 * updateConfirmButton all go through pickerFragment, so they need the setup step to have run
 * first.
 */
package com.kakao.talk.activity.friend.picker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.util.NotificationHelper;

import java.util.List;

public abstract class BaseFriendsPickerFragmentActivity extends BaseFragmentActivity {
    /**
     * Container that holds the buttons; updateConfirmButton finds the confirm button inside it.
     */
    protected View pickerContainer;
    BaseFriendPickerFragment pickerFragment;
    private View.OnClickListener backClickListener = new CancelClickListener(this);
    private View.OnClickListener confirmClickListener = new FriendsConfirmClickListener(this);

    /**
     * By default adds a plain FriendPickerFragment into base_friends_picker_view. An override must
     * set pickerFragment before anything reads it.
     */
    protected void setupPickerFragment() {
        this.pickerFragment = FriendPickerFragment.newInstance();
        this.getSupportFragmentManager().beginTransaction().add(R.id.base_friends_picker_view, this.pickerFragment).commit();
    }

    protected final void setPickerFragment(BaseFriendPickerFragment pickerFragment) {
        this.pickerFragment = pickerFragment;
    }

    public final void invalidateList() {
        this.pickerFragment.invalidateList();
    }

    public final List<ChatRoomFriendItem> getCheckedItems() {
        return this.pickerFragment.getCheckedItems();
    }

    protected final List<ChatRoomFriendItem> getSelectedList() {
        return this.pickerFragment.getSelectedList();
    }

    /**
     * Empty by default; FriendsConfirmClickListener calls it only when at least one friend is
     * checked.
     */
    protected void onConfirm() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.base_friends_picker_fragment_activity);
        this.pickerContainer = this.findViewById(R.id.picker_container);
        Button button = (Button)this.findViewById(R.id.button);
        Button button2 = (Button)this.findViewById(R.id.button2_2);
        button.setOnClickListener(this.backClickListener);
        button2.setOnClickListener(this.confirmClickListener);
        // Confirm stays disabled until updateConfirmButton sees a checked friend.
        button2.setEnabled(false);
        this.dialogHelper = new NotificationHelper(this);
        this.setupPickerFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A height of -2 is ViewGroup.LayoutParams.WRAP_CONTENT, reapplied on every resume so the
        // container fits its content.
        if (this.pickerContainer != null) {
            ViewGroup.LayoutParams layoutParams = this.pickerContainer.getLayoutParams();
            layoutParams.height = -2;
            this.pickerContainer.setLayoutParams(layoutParams);
        }
        this.isReady();
    }

    public final void updateConfirmButton() {
        Button button = (Button)this.pickerContainer.findViewById(R.id.button2_2);
        // With 2 checked friends, the label is the base text plus the count text formatted with 2,
        // and the button is enabled. With none, only the base text shows and the button is
        // disabled.
        int checkedCount = this.pickerFragment.getCheckedItems().size();
        if (checkedCount > 0) {
            button.setText(this.getString(2131558453) + this.getString(2131558679, new Object[]{checkedCount}));
            button.setEnabled(true);
            return;
        }
        button.setText(this.getString(2131558453));
        button.setEnabled(false);
    }
}
