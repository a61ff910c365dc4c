/*
 * Settings screen of notification switches, each row a layout whose click listener toggles the
 * checkbox it was given. Every checkbox starts from the matching flag in `appSettings`. The group
 * push pair and the multigroup push pair each pass both checkboxes to their listeners, so a click
 * on one row can also update its linked row. Whether the screen was opened from a push is read
 * from the intent, and in that case key events first make sure the main tab exists before the base
 * class handles them.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.util.IntentFactory;

public class AlertSettingsActivity extends BaseSettingActivity {
    /**
     * Taken from the FROM_PUSH intent extra; false when the extra is absent.
     */
    private boolean openedFromPush = false;

    @Override
    public final void handleKeyEvent(KeyEvent event) {
        // Runs before the base handler so the main tab is set up before the key is processed;
        // screens opened normally skip this.
        if (openedFromPush) {
            IntentFactory.ensureMainTab(activity);
        }
        super.handleKeyEvent(event);
    }

    @Override
    public final String getUrl() {
        return "S027";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_settings_activity);

        openedFromPush = getIntent().getBooleanExtra(Constants.FROM_PUSH, false);

        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            View mainLayout = (View) findViewById(R.id.alert_settings_main_layout);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.screen_background));
        }

        View messagePreviewLayout = (View) findViewById(R.id.alert_settings_message_preview_layout);
        CheckBox messagePreviewCheckbox = (CheckBox) findViewById(R.id.alert_settings_message_preview_checkbox);
        messagePreviewCheckbox.setChecked(appSettings.isMessagePreviewEnabled());
        // The click target is the whole row, not the checkbox itself; the listener receives the
        // checkbox so it can flip and persist it.
        messagePreviewLayout.setOnClickListener(new AlertToggleListener(this, messagePreviewCheckbox));

        View pushLayout = (View) findViewById(R.id.alert_settings_push_layout);
        CheckBox pushCheckBox = (CheckBox) findViewById(R.id.alert_settings_push_checkbox);
        pushCheckBox.setChecked(appSettings.isPushEnabled());
        // Push uses the async listener variant, unlike the message preview row above.
        pushLayout.setOnClickListener(new AlertToggleAsyncListener(this, pushCheckBox));

        View groupPushlinkLayout = (View) findViewById(R.id.alert_settings_group_pushlink_layout);
        CheckBox groupPushlinkCheckBox = (CheckBox) findViewById(R.id.alert_settings_group_pushlink_checkbox);
        // Looked up here, before its own row is set up, because the pushlink listener built just
        // below needs a reference to it.
        CheckBox groupPushCheckBox = (CheckBox) findViewById(R.id.alert_settings_group_push_checkbox);
        groupPushlinkCheckBox.setChecked(appSettings.isGroupPushLinkEnabled());
        // Gets its own checkbox first and the group push checkbox second, so one click can change
        // both.
        groupPushlinkLayout.setOnClickListener(new AlertPreviewToggleListener(this, groupPushlinkCheckBox,
                groupPushCheckBox));

        View groupPushLayout = (View) findViewById(R.id.alert_settings_group_push_layout);
        groupPushCheckBox.setChecked(appSettings.isGroupPushEnabled());
        // The same pair as above with the order reversed: own checkbox first, linked pushlink
        // checkbox second.
        groupPushLayout.setOnClickListener(new AlertLinkedToggleListener(this, groupPushCheckBox, groupPushlinkCheckBox));

        View multigroupPushLayout = (View) findViewById(R.id.alert_settings_multigroup_push_layout);
        CheckBox multigroupPushCheckBox = (CheckBox) findViewById(R.id.alert_settings_multigroup_push_checkbox);
        // Fetched early for the same reason as the group pair: the multigroup push listener needs
        // it before its row is set up.
        CheckBox multigroupPushlinkCheckBox = (CheckBox) findViewById(R.id.alert_settings_multigroup_pushlink_checkbox);
        multigroupPushCheckBox.setChecked(appSettings.isMultiGroupPushEnabled());
        multigroupPushLayout.setOnClickListener(new AlertPushToggleListener(this, multigroupPushCheckBox,
                multigroupPushlinkCheckBox));

        View multigroupPushlinkLayout = (View) findViewById(R.id.alert_settings_multigroup_pushlink_layout);
        multigroupPushlinkCheckBox.setChecked(appSettings.isMultiGroupPushLinkEnabled());
        // Own checkbox first and the multigroup push checkbox second, mirroring the listener on
        // the row above.
        multigroupPushlinkLayout.setOnClickListener(new AlertPushLinkedToggleListener(this, multigroupPushlinkCheckBox,
                multigroupPushCheckBox));

        View singlePushLayout = (View) findViewById(R.id.alert_settings_single_push_layout);
        CheckBox singlePushCheckbox = (CheckBox) findViewById(R.id.alert_settings_single_push_checkbox);
        singlePushCheckbox.setChecked(appSettings.isSinglePushEnabled());
        singlePushLayout.setOnClickListener(new AlertSingleToggleListener(this, singlePushCheckbox));

        View autoAddFriendLayout = (View) findViewById(R.id.alert_settings_added_to_friends_layout);
        CheckBox autoAddFriendCheckBox = (CheckBox) findViewById(R.id.alert_settings_added_to_friends_checkbox);
        autoAddFriendCheckBox.setChecked(appSettings.isAddedToFriendsAlertEnabled());
        // The added-to-friends row uses an async single-toggle listener, while the single push row
        // above uses the synchronous one.
        autoAddFriendLayout.setOnClickListener(new AlertSingleAsyncToggleListener(this, autoAddFriendCheckBox));
    }
}
