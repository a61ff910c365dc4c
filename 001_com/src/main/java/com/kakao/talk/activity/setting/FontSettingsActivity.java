/*
 * Shows one row per FontSize constant, each previewing its scale, with a checkbox marking the
 * current size. Rows are bound to constants by order: the constant at index i of values() uses
 * child i+1 of the option container. selectFontSize saves the chosen size and walks the same rows
 * to leave only the chosen checkbox ticked. Both loops rely on this mapping and on the container
 * having a child for every constant.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.plusfriend.FontSize;
import com.kakao.talk.plusfriend.FontSizeManager;

public class FontSettingsActivity extends BaseSettingActivity {
    ViewGroup fontOptionContainer;
    FontSizeManager fontManager;
    FontSize[] fontSizes;

    static void selectFontSize(FontSettingsActivity activity, FontSize selected) {
        // The size is saved first, then the checkboxes are updated.
        FontSizeManager.setFontSize(selected);
        // Option rows start at child index 1
        int row = 1;
        for (FontSize fontSize : activity.fontSizes) {
            int nextRow = row + 1;
            CheckBox checkbox = (CheckBox) activity.fontOptionContainer.getChildAt(row).findViewById(R.id.selected_font_checkbox);
            // Enum constants are compared by identity, so exactly the chosen row ends up checked.
            if (selected == fontSize) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
            row = nextRow;
        }
    }

    @Override
    public final String getPageId() {
        return "S026";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_font_container);
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            findViewById(R.id.fontsize_setting_layout).setBackgroundColor(getResources().getColor(R.color.off_white_gb_color));
        }
        this.fontManager = FontSizeManager.getInstance();
        // values() sets the row order used here and in selectFontSize.
        this.fontSizes = FontSize.values();
        this.fontOptionContainer = (ViewGroup) findViewById(R.id.font_option_container);
        int row = 1;
        for (FontSize fontSize : this.fontSizes) {
            int nextRow = row + 1;
            // A container with fewer children than constants plus one makes getChildAt return null
            // here.
            View fontItem = this.fontOptionContainer.getChildAt(row);
            fontItem.setOnClickListener(new FontSettingsClickListener(this, fontSize));
            ((TextView) fontItem.findViewById(R.id.preview_text)).setTextSize(fontSize.getScale());
            CheckBox checkbox = (CheckBox) fontItem.findViewById(R.id.selected_font_checkbox);
            // Uses the same exact-equality test as the chat room screen. If the stored scale
            // matches no constant, every box stays unchecked.
            if (FontSizeManager.getFontScale() == fontSize.getScale()) {
                checkbox.setChecked(true);
                row = nextRow;
            } else {
                checkbox.setChecked(false);
                row = nextRow;
            }
        }
    }
}
