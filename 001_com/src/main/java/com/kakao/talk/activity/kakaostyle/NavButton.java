/*
 * Actions the style page can assign to the native buttons, each with a label resource; fromName
 * matches a name case-insensitively.
 */
package com.kakao.talk.activity.kakaostyle;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;

enum NavButton {
    HOME(R.string.Label_Title_MainView), BACK(R.string.label_for_back), CANCEL(R.string.Cancel);

    final int labelRes;

    NavButton(int labelRes) {
        this.labelRes = labelRes;
    }

    /**
     * Null or empty names return null. So do names that match no constant, after a warning is
     * logged.
     */
    static NavButton fromName(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        try {
            return NavButton.valueOf(name.toUpperCase());
        } catch (Exception e) {
            Logger.warn(e);
        }
        return null;
    }
}
