/*
 * Builds the chat room settings screen: two toggle rows bound to stored user settings, a font size
 * row whose label follows the current font scale, and a row that opens emoticon settings. Each
 * click goes to a separate listener object that is given this activity. The font label is computed
 * once in onCreate and again in onActivityResult, so it shows any change made while another screen
 * was in front.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.plusfriend.FontSize;
import com.kakao.talk.plusfriend.FontSizeManager;

public class ChatRoomSettingsActivity extends BaseSettingActivity {
    private FontSizeManager fontManager;
    private TextView fontSizeText;

    /**
     * Compares the current scale with each of the four FontSize constants in turn and shows the
     * matching label. The comparison uses ==, so the stored scale must equal an enum's value
     * exactly. If it matches none of them, the text view keeps whatever it showed before.
     */
    private void updateFontSizeText() {
        if (FontSizeManager.getFontScale() == FontSize.Small.getScale()) {
            this.fontSizeText.setText(R.string.label_for_smallsize);
        } else {
            if (FontSizeManager.getFontScale() == FontSize.Normal.getScale()) {
                this.fontSizeText.setText(R.string.label_for_standard);
            } else {
                if (FontSizeManager.getFontScale() == FontSize.Large.getScale()) {
                    this.fontSizeText.setText(R.string.label_for_largesize);
                } else {
                    if (FontSizeManager.getFontScale() == FontSize.ExtraLarge.getScale()) {
                        this.fontSizeText.setText(R.string.label_for_very_largesize);
                    }
                }
            }
        }
    }

    @Override
    public final String getPageId() {
        return "S025";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every returned result, whatever the request or result code. It runs before
        // super, so the label is already current.
        updateFontSizeText();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room_settings_layout);
        DeviceIdentifier.getInstance();
        // Legacy devices get a flat background colour on the root view.
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            findViewById(R.id.chatroom_settings).setBackgroundColor(getResources().getColor(R.color.off_white_gb_color));
        }
        View checkBoxContainer = findViewById(R.id.enter_key_toggle_container);
        CheckBox toggleCheckBox = (CheckBox) findViewById(R.id.enter_key_toggle_checkbox);
        // Each checkbox is set from the stored setting before its container gets a click listener.
        // The listener is given the checkbox itself.
        toggleCheckBox.setChecked(userSettings.isEnterKeySendEnabled());
        checkBoxContainer.setOnClickListener(new ChatRoomFlagToggleListener(this, toggleCheckBox));
        View checkBoxContainer2 = findViewById(R.id.option_key_toggle_container);
        CheckBox toggleCheckBox2 = (CheckBox) findViewById(R.id.option_key_toggle_checkbox);
        toggleCheckBox2.setChecked(userSettings.isOptionKeyEnabled());
        checkBoxContainer2.setOnClickListener(new ChatRoomOptionToggleListener(this, toggleCheckBox2));
        findViewById(R.id.fontsize_container).setOnClickListener(new OpenFontSettingsClickListener(this));
        // fontSizeText must be assigned before updateFontSizeText runs, because that method writes
        // to it.
        this.fontSizeText = (TextView) findViewById(R.id.fontsize_value);
        this.fontManager = FontSizeManager.getInstance();
        updateFontSizeText();
        findViewById(R.id.emoticon_settings).setOnClickListener(new OpenEmoticonSettingsClickListener(this));
    }
}
