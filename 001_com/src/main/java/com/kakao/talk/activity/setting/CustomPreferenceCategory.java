/*
 * Restyles the title of a settings category header on each bind, giving it a theme background, a
 * theme text colour and padding taken from dimension resources.
 */
package com.kakao.talk.activity.setting;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;

public class CustomPreferenceCategory extends PreferenceCategory {
    public CustomPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Only the title text view is styled here, not the whole row view.
        TextView categoryTitle = (TextView) view.findViewById(16908310);
        Resources r = getContext().getResources();
        BaseCompatibility.getInstance().setBackground(categoryTitle, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_BG));
        // getDimension returns pixels as a float, and the int cast truncates them. Horizontal
        // padding is applied to both left and right, and vertical padding to both top and bottom.
        categoryTitle.setPadding((int) r.getDimension(R.dimen.settings_category_padding_horizontal), (int) r.getDimension(R.dimen.settings_category_padding_vertical), (int) r.getDimension(R.dimen.settings_category_padding_horizontal), (int) r.getDimension(R.dimen.settings_category_padding_vertical));
        categoryTitle.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
    }
}
