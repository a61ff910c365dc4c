/*
 * Routes taps on settings rows to their actions. SettingExpandableAdapter stores a ChildViewHolder
 * as each row's tag, and that holder yields the bound SettingChildItem, whose id picks the branch.
 * Most branches first call showMessage with a per-branch code. The branch then starts a screen, or
 * starts one for a result that comes back to the settings activity, or flips a check item,
 * refreshes the adapter and stores the new state in the activity's database.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.kakaoaccount.KakaoAccountSettingsActivity;
import com.kakao.talk.activity.nettest.NetworkTestActivity;
import com.kakao.talk.activity.passlock.PassLockPreferenceActivity;
import com.kakao.talk.activity.shop.MyShopActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.vox.manager.VoiceTalkSettingActivity;

final class SettingChildClickListener implements ExpandableListView.OnChildClickListener {
    final SettingActivity activity;

    SettingChildClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        Logger.log("++ onChildClick(groupPosition=%d, childPosition=%d)", new Object[]{groupPosition, childPosition});
        // The tag is the ChildViewHolder from getChildView. Its item is rebound on every bind, so
        // it matches the row that was tapped.
        SettingChildItem item = ((ChildViewHolder)view.getTag()).item;
        // A row with no bound item does nothing, but the click is still reported as handled.
        if (item == null) {
            return true;
        } else {
            // The long id is cast to int. Ids with no case, such as 14, fall to default and do
            // nothing.
            switch((int)item.getId()) {
            case 0:
                this.activity.showMessage(3);
                this.activity.startActivity(new Intent(this.activity.activity, AboutActivity.class));
                break;
            case 1:
                this.activity.showMessage(2);
                this.activity.startActivity(new Intent(this.activity.activity, HelpActivity.class));
                break;
            case 2:
                this.activity.showMessage(7);
                this.activity.startActivity(new Intent(this.activity.activity, FriendSettingsActivity.class));
                break;
            case 3:
                this.activity.showMessage(19);
                // Status 1 opens the wallet at the coupon URL. Any other status asks first, and on
                // confirm ChildClickConfirmListener opens account settings.
                if (AppSettings.getInstance().getAccountStatus() != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
                    builder.setMessage(this.activity.getResources().getString(R.string.setting_child_click_on_child_click));
                    builder.setPositiveButton(17039370, new ChildClickConfirmListener(this));
                    // The negative button has no listener, so it only closes the dialog.
                    builder.setNegativeButton(17039360, null);
                    builder.create().show();
                } else {
                    Intent walletIntent = new Intent();
                    walletIntent.putExtra(Constants.KEY_WALLET_URL, UrlFactory.getCouponUrl());
                    walletIntent.setClass(this.activity, MyWalletActivity.class);
                    this.activity.startActivity(walletIntent);
                }
                break;
            case 4:
                this.activity.showMessage(6);
                Intent storeIntent = IntentFactory.createItemStoreWithIdIntent(this.activity.activity, UrlFactory.getEmoticonNoticeUrl());
                // Request code 101 carries the result back to the settings activity's
                // onActivityResult; the theme branch below uses the same code.
                this.activity.startActivityForResult(storeIntent, 101);
                break;
            case 5:
                this.activity.showMessage(5);
                this.activity.startActivity(new Intent(this.activity.activity, MyShopActivity.class));
                break;
            case 6:
                this.activity.showMessage(8);
                this.activity.startActivity(new Intent(this.activity.activity, PassLockPreferenceActivity.class));
                break;
            case 7:
                this.activity.showMessage(13);
                this.activity.startActivity(new Intent(this.activity.activity, AlertSettingsActivity.class));
                break;
            case 8:
                this.activity.showMessage(14);
                Intent soundIntent = new Intent(this.activity.activity, NotificationSoundDialog.class);
                // Request code 100 marks the notification sound pick when its result comes back.
                this.activity.startActivityForResult(soundIntent, 100);
                break;
            case 9:
                this.activity.showMessage(11);
                this.activity.startActivity(new Intent(this.activity.activity, BackgroundSettingsActivity.class));
                break;
            case 10:
                this.activity.showMessage(12);
                this.activity.startActivity(new Intent(this.activity.activity, ChatRoomSettingsActivity.class));
                break;
            case 11:
                this.activity.showMessage(18);
                Intent themeIntent = new Intent(this.activity.activity, ThemeSelectActivity.class);
                this.activity.startActivityForResult(themeIntent, 101);
                break;
            case 12:
                this.activity.showMessage(10);
                this.activity.startActivity(new Intent(this.activity.activity, DeleteAccountActivity.class));
                break;
            case 13:
                this.activity.showMessage(15);
                // The new state is the inverse of the current one. For example, a checked item
                // becomes false; that value is set on the item, the list is redrawn, then the
                // value is saved as the typing indicator flag.
                boolean checked = !item.isChecked();
                item.setChecked(checked);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.database.setTypingIndicatorEnabled(checked);
                break;
            case 15:
                // Branches 15 and 17 to 20 skip the showMessage call.
                SettingActivity.showPreviewModeDialog(this.activity);
                break;
            case 16:
                this.activity.showMessage(17);
                this.activity.startActivity(new Intent(this.activity.activity, NetworkTestActivity.class));
                break;
            case 17:
                this.activity.startActivity(new Intent(this.activity.activity, VoiceTalkSettingActivity.class));
                break;
            case 18:
                SettingActivity.toggleCheckItem(this.activity, item);
                break;
            case 19:
                this.activity.startActivity(new Intent(this.activity.activity, PCSettingsActivity.class));
                break;
            case 20:
                // Here the stored read-receipt value is read back from the item after the flip,
                // which gives the same value as in branch 13.
                item.setChecked(!item.isChecked());
                this.activity.adapter.notifyDataSetChanged();
                this.activity.database.setReadReceiptEnabled(item.isChecked());
                break;
            case 21:
                this.activity.showMessage(20);
                this.activity.startActivity(new Intent(this.activity.activity, KakaoAccountSettingsActivity.class));
                break;
            default:
                break;
            }

            // Returning true marks every child click as handled here, including clicks on unknown
            // ids.
            return true;
        }
    }
}
