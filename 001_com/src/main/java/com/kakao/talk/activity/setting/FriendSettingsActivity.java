/*
 * Friend settings screen with toggles for hiding friends and showing thumbnails, an optional
 * contact import toggle, a last-updated line, and rows for hidden, blocked, export and restore
 * actions. Each row uses a listener holding this activity. The toggles are set from the stored
 * user settings, and the last-updated text comes from formatLastUpdated. onCreate ends by calling
 * sendRequest with the friends list event and a listener that holds the last-updated text view.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.SyncMode;
import org.apache.commons.lang3.StringUtils;

public class FriendSettingsActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_setting_layout);
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            findViewById(R.id.friend_settings).setBackgroundColor(getResources().getColor(R.color.off_white_gb_color));
        }
        View hideFriendsContainer = findViewById(R.id.hide_friends_toggle_container);
        CheckBox hideFriendsCheckBox = (CheckBox) findViewById(R.id.hide_friends_toggle_checkbox);
        hideFriendsCheckBox.setChecked(userSettings.isHideFriendsEnabled());
        hideFriendsContainer.setOnClickListener(new FriendSettingsClickListener(this, hideFriendsCheckBox));
        TextView updateText = (TextView) findViewById(R.id.last_updated_text);
        String updateDateString = formatLastUpdated();
        // A blank string means no update time was recorded, and the layout's own text stays.
        if (!StringUtils.isBlank(updateDateString)) {
            updateText.setText(updateDateString);
        }
        findViewById(R.id.update_info_container).setOnClickListener(new FriendHideClickListener(this));
        View thumbnailContainer = findViewById(R.id.show_thumbnail_toggle_container);
        CheckBox thumbnailCheckBox = (CheckBox) findViewById(R.id.show_thumbnail_toggle_checkbox);
        thumbnailCheckBox.setChecked(userSettings.isShowThumbnailEnabled());
        // The thumbnail listener is also given the hide-friends checkbox.
        thumbnailContainer.setOnClickListener(new FriendSettingsCheckListener(this, hideFriendsCheckBox, thumbnailCheckBox));
        // The contact import row is made visible and wired only when sync is available. Otherwise
        // it keeps the visibility set in the layout.
        if (userSettings.isContactSyncAvailable()) {
            View contactImportContainer = findViewById(R.id.contact_import_toggle_container);
            contactImportContainer.setVisibility(View.VISIBLE);
            CheckBox contactImportCheckBox = (CheckBox) findViewById(R.id.contact_import_toggle_checkbox);
            // Checked only when the mode is SYNC. Any other mode shows the box unchecked.
            contactImportCheckBox.setChecked(userSettings.getContactSyncMode() == SyncMode.SYNC);
            contactImportContainer.setOnClickListener(new ContactSyncClickListener(this, contactImportCheckBox));
        }
        findViewById(R.id.hidden_friends_container).setOnClickListener(new HiddenFriendsClickListener(this));
        findViewById(R.id.blocked_friends_container).setOnClickListener(new BlockedFriendsClickListener(this));
        findViewById(R.id.export_friends_container).setOnClickListener(new ExportContactsClickListener(this));
        findViewById(R.id.restore_friends_container).setOnClickListener(new RestoreFriendsClickListener(this));
        sendRequest(FriendManager.EVENT_FRIENDS_LIST, new FriendsUpdatedListener(this, updateText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than -1 is logged at debug level. Nothing else changes.
        if (resultCode != -1) {
            Logger.debug("result code : %d", new Object[]{Integer.valueOf(resultCode)});
        }
    }

    @Override
    public final String getPageId() {
        return "S011";
    }

    final String formatLastUpdated() {
        String formatDate;
        long time = userSettings.getLastFriendsUpdateTime();
        // A zero or negative time means no update was recorded, which gives "".
        if (time > 0) {
            // The pattern gives a two-digit month and day, a 12-hour time and an AM/PM marker,
            // followed by a space and the update label.
            formatDate = String.format("%s %s", new Object[]{DateFormat.format("MM-dd hh:mm aa", time).toString(), getString(R.string.text_menu_update)});
        } else {
            formatDate = "";
        }
        return formatDate;
    }
}
