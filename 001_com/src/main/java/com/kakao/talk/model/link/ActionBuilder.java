/*
 * Describes what happens when a link object is tapped: an action type, an optional URL, optional
 * per-OS ActionInfo entries, an auth flag and a dialog message. Instances come only from the two
 * factories, which run the constructor's checks, so each builder already meets the rules for its
 * type. getJson writes the fields under LinkParamKey names and leaves out the ones that are unset.
 */
package com.kakao.talk.model.link;

import org.apache.commons.lang3.StringUtils;
import com.kakao.talk.db.model.LinkParamKey;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.model.attachment.ErrorCode;
import com.kakao.talk.util.JsonProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionBuilder implements JsonProvider {
    private ActionType actionType;
    private String url;
    private ActionInfo[] actionInfos;
    private boolean auth;
    private String dlgMsg;

    /**
     * Checks depend on the type: WEB, DIALOG and PAGE need a non-empty URL, APP needs at least one
     * ActionInfo, and INWEB needs neither. A null type, which ActionType.fromValue returns for an
     * unknown string, fails first with "action.type".
     */
    private ActionBuilder(ActionType actionType, String url, ActionInfo[] actionInfos, boolean auth, String dlgMsg) throws AttachmentException {
        if (actionType == null)
            throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "action.type");

        this.actionType = actionType;

        if ((actionType == ActionType.WEB ||
            actionType == ActionType.DIALOG ||
            actionType == ActionType.PAGE) && StringUtils.isEmpty(url)) {
                throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "action.url");
        }

        this.url = url;

        if (actionType == ActionType.APP && (actionInfos == null || actionInfos.length == 0)) {
            throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "action.actionInfo");
        }

        this.actionInfos = actionInfos;
        if (auth)
            this.auth = auth;
        // An empty dialog message is stored as null, so getDlgMsg returns null for both empty and
        // missing input.
        if (!StringUtils.isEmpty(dlgMsg))
            this.dlgMsg = dlgMsg;
    }

    public static ActionBuilder create(ActionType actionType, String url, ActionInfo[] actionInfos, boolean auth, String dlgMsg) throws AttachmentException {
        return new ActionBuilder(actionType, url, actionInfos, auth, dlgMsg);
    }

    /**
     * Used by the legacy button parser; a null or empty array throws for the missing
     * "action.actionInfo".
     */
    public static ActionBuilder createApp(ActionInfo[] actionInfos) throws AttachmentException {
        return new ActionBuilder(ActionType.APP, null, actionInfos, false, null);
    }

    public final ActionType getActionType() {
        return this.actionType;
    }

    public final ActionInfo[] getActionInfos() {
        return this.actionInfos;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean getAuth() {
        return this.auth;
    }

    public final String getDlgMsg() {
        return this.dlgMsg;
    }

    @Override
    public final JSONObject getJson() {
        try {
            JSONObject actionObj = new JSONObject();
            actionObj.put(LinkParamKey.action_type.getParamName(), this.actionType.value);
            // The URL is written whenever it is set, even for APP or INWEB actions that do not
            // require one. The actionInfo array is likewise written whenever it is not null, even
            // if it is empty.
            if (this.url != null)
                actionObj.put(LinkParamKey.action_url.getParamName(), this.url);
            if (this.actionInfos != null) {
                JSONArray array = new JSONArray();
                for (ActionInfo actionInfo : this.actionInfos) {
                    array.put(actionInfo.getJson());
                }
                actionObj.put(LinkParamKey.action_actionInfo.getParamName(), array);
            }
            // auth is emitted only when true, so an absent key stands for false.
            if (this.auth)
                actionObj.put(LinkParamKey.action_auth.getParamName(), this.auth);
            if (!StringUtils.isEmpty(this.dlgMsg))
                actionObj.put(LinkParamKey.action_dlgMsg.getParamName(), this.dlgMsg);
            return actionObj;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
