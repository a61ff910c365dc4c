/*
 * Models a link message in the V3 format: app name, id, version and an ordered list of link
 * objects. parseV3 reads the objs array and turns each entry into a text, button, image or
 * text-link object according to its vtype. Buttons, images and text links get their action from
 * parseAction. Objects not meant for this viewer are dropped through
 * LinkMessageFactory.shouldInclude. getJson writes the same keys back out, always with apiver set
 * to V3's value, and LegacyLinkMessage extends this class to reuse the model and serialization for
 * older formats.
 */
package com.kakao.talk.model.link;

import org.apache.commons.lang3.StringUtils;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.LinkParamKey;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.model.attachment.ErrorCode;
import com.kakao.talk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkMessageV3 implements LinkMessage {
    /**
     * Set to V3 by the only constructor, whatever format the data was read from.
     */
    private ApiVersion apiVersion = null;
    private String appName = null;
    private String appId = null;
    private String appVer = null;
    private List<LinkObject> objects = null;

    /**
     * Protected, so LegacyLinkMessage and the factory in this package can create instances. The
     * list is stored as passed and is what getObjects returns.
     */
    protected LinkMessageV3(String appName, String appId, String appVer, List<LinkObject> linkObjects) {
        this.apiVersion = ApiVersion.V3;
        this.appName = appName;
        this.appId = appId;
        this.appVer = appVer;
        this.objects = linkObjects;
    }

    /**
     * A missing action object gives a null action, not an error. The actionInfo array is optional;
     * when it is present, every entry must be an object, and a missing or unknown os string
     * becomes OsType.DEFAULT.
     */
    @SneakyThrows
    private static ActionBuilder parseAction(JSONObject jsonObject) {
        ActionInfo[] arr = null;
        if (jsonObject != null) {
            JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, LinkParamKey.action_actionInfo.getParamName());
            if (jsonArray != null) {
                arr = new ActionInfo[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = JsonUtils.getJsonObjectAt(jsonArray, i);
                    if (jsonObj == null) {
                        throw new AttachmentException();
                    }
                    arr[i] = ActionInfo.create(OsType.fromValue(JsonUtils.getStringOrDefault(jsonObj, Constants.KEY_OS, null)), JsonUtils.getStringOrDefault(jsonObj, Constants.KEY_PACKAGE_NAME, null), JsonUtils.getStringOrDefault(jsonObj, Constants.KEY_URL, null), JsonUtils.getStringOrDefault(jsonObj, Constants.KEY_EXEC_URL, null));
                }
            }
            // An absent or unrecognised type string makes ActionType.fromValue return null, so
            // ActionBuilder.create throws for the missing action.type. The type-specific URL and
            // actionInfo rules apply after that check.
            return ActionBuilder.create(ActionType.fromValue(JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.action_type.getParamName(), null)), JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.action_url.getParamName(), null), arr, JsonUtils.getBooleanOrFalse(jsonObject, LinkParamKey.action_auth.getParamName()), JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.action_dlgMsg.getParamName(), null));
        }
        return null;
    }

    /**
     * Requires the objs array; if it is absent, JSONException is thrown and reported as
     * AttachmentException. This parser does not use the message string.
     */
    @SneakyThrows
    protected static LinkMessage parseV3(String message, boolean isMine, JSONObject jsonObject) {
        if (jsonObject == null) {
            throw new AttachmentException();
        }

        try {
            LinkMessage linkMessage = new LinkMessageV3(JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.appname.getParamName(), null),
                    JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.appid.getParamName(), null),
                    JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.appver.getParamName(), null),
                    parseObjects(isMine, jsonObject.getJSONArray(LinkParamKey.objs.getParamName()))
            );
            return linkMessage;
        } catch (JSONException e) {
            throw new AttachmentException();
        }
    }

    @SneakyThrows
    private static List<LinkObject> parseObjects(boolean isMine, JSONArray jsonArray) {
        LinkObject linkObject;
        List<LinkObject> result = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Every entry must be a JSON object; any other entry aborts the whole parse rather
            // than being skipped.
            JSONObject jsonObject = JsonUtils.getJsonObjectAt(jsonArray, i);
            if (jsonObject == null) {
                throw new AttachmentException();
            }
            // A missing vtype reads as 0 and is mapped by LinkType.fromValue; UNKNOWN fails with
            // linkobject.vtype missing.
            LinkType vtype = LinkType.fromValue(JsonUtils.getIntOrZero(jsonObject, LinkParamKey.vtype.getParamName()));
            switch (vtype) {
                case UNKNOWN:
                    throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.vtype");
                case TEXT:
                    // The target code comes from the to key, read as 0 when absent, and is mapped
                    // by LinkTarget.fromCode.
                    linkObject = LinkObject.createText(LinkTarget.fromCode(JsonUtils.getIntOrZero(jsonObject, LinkParamKey.to.getParamName())),
                            JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.msg.getParamName(), null));
                    break;
                case BUTTON:
                    linkObject = LinkObject.createButton(LinkTarget.fromCode(JsonUtils.getIntOrZero(jsonObject, LinkParamKey.to.getParamName())),
                            JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.msg.getParamName(), null),
                            JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.src.getParamName(), null),
                            parseAction(JsonUtils.getJsonObject(jsonObject, LinkParamKey.action.getParamName())));
                    break;
                case IMAGE: {
                    String image = JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.src.getParamName(), null);
                    // Width and height default to 0 when missing, and the image source may be
                    // null.
                    linkObject = LinkObject.createImage(LinkTarget.fromCode(JsonUtils.getIntOrZero(jsonObject, LinkParamKey.to.getParamName())), image,
                            JsonUtils.getIntOrZero(jsonObject, LinkParamKey.width.getParamName()),
                            JsonUtils.getIntOrZero(jsonObject, LinkParamKey.height.getParamName()),
                            parseAction(JsonUtils.getJsonObject(jsonObject, LinkParamKey.action.getParamName())));
                    break;
                }
                case TEXT_LINK:
                    linkObject = LinkObject.createTextLink(LinkTarget.fromCode(JsonUtils.getIntOrZero(jsonObject, LinkParamKey.to.getParamName())),
                            JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.msg.getParamName(), null),
                            parseAction(JsonUtils.getJsonObject(jsonObject, LinkParamKey.action.getParamName())));
                    break;
                default:
                    linkObject = null;
                    break;
            }
            // Objects keep their input order, minus those that shouldInclude rejects for this
            // viewer.
            if (LinkMessageFactory.shouldInclude(isMine, linkObject)) {
                result.add(linkObject);
            }
        }
        return result;
    }

    @Override
    public final String getAppId() {
        return this.appId;
    }

    @Override
    public final List<LinkObject> getObjects() {
        return this.objects;
    }

    @Override
    public final JSONObject getJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // appName and appVer are passed to put unconditionally, while appId is left out when
            // null or empty.
            jsonObject.put(LinkParamKey.apiver.getParamName(), this.apiVersion.getValue());
            jsonObject.put(LinkParamKey.appname.getParamName(), this.appName);
            if (!StringUtils.isEmpty(this.appId)) {
                jsonObject.put(LinkParamKey.appid.getParamName(), this.appId);
            }
            jsonObject.put(LinkParamKey.appver.getParamName(), this.appVer);
            JSONArray arr = new JSONArray();
            // Requires a non-null object list; each object serializes itself, in list order.
            for (LinkObject linkObject : this.objects) {
                arr.put(linkObject.getJson());
            }
            jsonObject.put(LinkParamKey.objs.getParamName(), arr);
            return jsonObject;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
