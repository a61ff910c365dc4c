/*
 * Picks gift recipients, with the user's own profile shown in the list and checks routed through
 * GiftFriendLimitCallback. On confirm, it returns the checked friends to the caller as a JSON
 * string plus their count, then finishes. A JSON failure sets RESULT_CANCELED and shows a close
 * dialog instead.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.SessionParamsBuilder;

import java.util.List;

import org.json.JSONException;
import android.app.Activity;

public class GiftFriendsPickerFragmentActivity extends BaseFriendsPickerFragmentActivity {
    @Override
    protected final void setupPickerFragment() {
        FriendPickerFragment friendPickerFragment = FriendPickerFragment.newInstance();
        friendPickerFragment.setShowMyProfile(true);
        this.setPickerFragment(friendPickerFragment);
        friendPickerFragment.setCheckInterceptor(new GiftFriendLimitCallback(this, friendPickerFragment));
        this.getSupportFragmentManager().beginTransaction().add(R.id.base_friends_picker_view, friendPickerFragment).commit();
        // Only with the always-finish-activities option on: a message, then the picker closes.
        AppManager.getInstance().postWhenReady(this.activity, new GiftFinishTask(this));
    }

    @Override
    protected final void onConfirm() {
        List<ChatRoomFriendItem> checkedItems = this.getCheckedItems();
        int checkedCount = checkedItems.size();
        Logger.verbose("selectedItems size : " + checkedCount);
        try {
            Intent intent = new Intent();
            // The friends are passed as a JSON string because an Intent extra cannot carry a JSON
            // object directly.
            intent.putExtra(Constants.EXTRA_FRIENDS_JSON, SessionParamsBuilder.toFriendsJson(checkedItems).toString());
            intent.putExtra(Constants.EXTRA_FRIENDS_COUNT, checkedCount);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
            return;
        }
        catch (JSONException jSONException) {
            Logger.error(jSONException);
            this.setResult(Activity.RESULT_CANCELED);
            DialogHelper.showCloseDialog(this.activity);
            return;
        }
    }
}
