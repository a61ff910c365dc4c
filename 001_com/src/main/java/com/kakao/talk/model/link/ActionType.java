/*
 * Maps each link action type to the string used for it in link JSON; ActionBuilder.getJson reads
 * the package-private value field directly.
 */
package com.kakao.talk.model.link;

import com.kakao.talk.config.Constants;

public enum ActionType {
    WEB(Constants.ACTION_TYPE_WEB),
    APP(Constants.ACTION_TYPE_APP),
    DIALOG(Constants.ACTION_TYPE_DIALOG),
    PAGE(Constants.ACTION_TYPE_PAGE),
    INWEB(Constants.ACTION_TYPE_INWEB);

    String value;

    ActionType(String value) {
        this.value = value;
    }


    /**
     * Uses an exact, case-sensitive match. Null or unmatched input returns null, which
     * ActionBuilder then rejects.
     */
    public static ActionType fromValue(String typeValue) {
        ActionType[] actionTypes = ActionType.values();
        int length = actionTypes.length;
        for (int i = 0; i < length; i++) {
            if (actionTypes[i].value.equals(typeValue))
                return actionTypes[i];
        }
        return null;
    }
}
