/*
 * Themes a standard checkbox preference row: each time the row view is bound, its background and
 * title colour are replaced with a drawable and colours from the theme manager.
 */
package com.kakao.talk.activity.setting;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;

public class CustomCheckBoxPreference extends CheckBoxPreference {
    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        // Super binds first, so the theme values override what the default binding set. This runs
        // on every bind, so recycled row views are themed again too.
        super.onBindView(view);
        BaseCompatibility.getInstance().setBackground(view, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
        ((TextView) view.findViewById(16908310)).setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
    }
}
