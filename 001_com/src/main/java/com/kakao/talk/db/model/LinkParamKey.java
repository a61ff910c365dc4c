/*
 * Pairs readable names with the JSON keys of a link message, grouped into top-level, item and
 * action fields. KakaoLinkJsonConverter uses the pairs to make logged JSON readable.
 */
package com.kakao.talk.db.model;

import com.kakao.talk.config.Constants;

public enum LinkParamKey {
    /**
     * 최상위 타입
     */
    apiver(Constants.KEY_API_VER),
    appname(Constants.KEY_APP_NAME),
    appid(Constants.KEY_APP_ID),
    appver(Constants.KEY_APP_VER),
    objs(Constants.KEY_OBJS),
    vtype(Constants.KEY_VTYPE),

    /**
     * 아이템
     */
    msg(Constants.KEY_MSG),
    to(Constants.KEY_TO),
    src(Constants.KEY_SRC),
    width(Constants.KEY_WIDTH),
    height(Constants.KEY_HEIGHT),
    action(Constants.KEY_ACTION),

    /**
     * 액션
     */
    action_actionInfo(Constants.KEY_APP_ID),
    action_type(Constants.KEY_TYPE),
    action_url(Constants.KEY_URL),
    action_dlgMsg(Constants.KEY_DLG_MSG),
    action_auth(Constants.KEY_AUTH);

    private final String paramName;

    private LinkParamKey(String paramName) {
        this.paramName = paramName;
    }

    public final String getParamName() {
        return paramName;
    }
}
