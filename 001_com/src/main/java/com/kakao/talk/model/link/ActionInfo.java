/*
 * Holds one platform-specific launch target for an APP action: an OS, an optional package name, a
 * URL and an exec URL. create requires only the OS. Both parsers resolve OS strings through
 * OsType.fromValue, which never returns null, so that check fails only for direct callers passing
 * null.
 */
package com.kakao.talk.model.link;

import org.apache.commons.lang3.StringUtils;
import com.kakao.talk.config.Constants;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.model.attachment.ErrorCode;
import com.kakao.talk.util.JsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionInfo implements JsonProvider {
    private OsType os;
    private String url;
    private String execUrl;
    private String packageName;

    /**
     * The other three fields may be null; no URL is required at this level.
     */
    private ActionInfo(OsType os, String packageName, String url, String execUrl) throws AttachmentException {
        if (os == null) {
            throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "actioninfo.os");
        }
        this.os = os;
        this.url = url;
        this.execUrl = execUrl;
        this.packageName = packageName;
    }


    public static ActionInfo create(OsType os, String packageName, String url, String execUrl) throws AttachmentException {
        return new ActionInfo(os, packageName, url, execUrl);
    }

    public final OsType getOs() {
        return this.os;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getExecUrl() {
        return this.execUrl;
    }


    @Override
    public final JSONObject getJson() {
        try {
            JSONObject actionInfoObj = new JSONObject();
            // url and packageName are skipped when null or empty, while execUrl is passed to put
            // without any check.
            actionInfoObj.put(Constants.KEY_OS, this.os.value);
            if (!StringUtils.isEmpty(this.url))
                actionInfoObj.put(Constants.KEY_URL, this.url);
            actionInfoObj.put(Constants.KEY_EXEC_URL, this.execUrl);
            if (!StringUtils.isEmpty(this.packageName))
                actionInfoObj.put(Constants.KEY_PACKAGE_NAME, this.packageName);
            return actionInfoObj;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
