/*
 * Reads older, non-V3 link attachments into the V3 model. parseV3 picks a JSON source, either the
 * given object or the message text parsed as JSON. It then either hands a content payload to
 * JsonTemplateAttachment or converts the legacy link objects array into text links, dialog links
 * and app buttons. Each converted object passes through LinkMessageFactory.shouldInclude, so the
 * result depends on whether the viewer sent the message. Malformed input surfaces as
 * AttachmentException, rethrown undeclared through @SneakyThrows.
 */
package com.kakao.talk.model.link;

import org.apache.commons.lang3.StringUtils;
import com.kakao.talk.config.Constants;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.model.attachment.ErrorCode;
import com.kakao.talk.model.attachment.JsonTemplateAttachment;
import com.kakao.talk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LegacyLinkMessage extends LinkMessageV3 {



    /**
     * Private: instances are created only by parseV3 below, and they get apiver V3 from the
     * superclass constructor.
     */
    private LegacyLinkMessage(String appName, String appId, String appVer, List<LinkObject> linkObjects) {
        super(appName, appId, appVer, linkObjects);
    }

    /**
     * Has the same signature as LinkMessageV3.parseV3, so it hides that static method;
     * LinkMessageFactory chooses between the two by naming the class.
     */
    @SneakyThrows
    protected static LinkMessage parseV3(String message, boolean isMine, JSONObject jsonObject) {
        if (jsonObject == null) {
            throw new AttachmentException();
        }

        JSONObject attachJsonObj;
        try {
            // If the given object lacks the link objects key, the message string is taken to be
            // the legacy JSON. A message that is not valid JSON then throws JSONException, which
            // is reported as AttachmentException.
            if (jsonObject.has(Constants.KEY_LINK_OBJECTS)) {
                attachJsonObj = jsonObject;
            } else {
                attachJsonObj = new JSONObject(message);
            }

            // A content entry is a string holding JSON whose own content key is the button array,
            // so it is parsed a second time before the template attachment is built. Any link
            // objects are then ignored.
            if(attachJsonObj.has(Constants.KEY_CONTENT)) {
                String content = JsonUtils.getStringOrDefault(attachJsonObj, Constants.KEY_CONTENT, null);

                JSONArray buttonJsonArray = new JSONObject(content).getJSONArray(Constants.KEY_CONTENT);

                return JsonTemplateAttachment.buildTemplate(
                        JsonUtils.getStringOrDefault(attachJsonObj, Constants.KEY_APP_NAME, null),
                        JsonUtils.getStringOrDefault(attachJsonObj, Constants.KEY_APP_ID, null),
                        JsonUtils.getStringOrDefault(attachJsonObj, Constants.KEY_APP_VER, null),
                        JsonUtils.getStringOrDefault(attachJsonObj, Constants.KEY_MESSAGE, null),
                        buttonJsonArray
                );
            }

            // The raw message is passed on only when it was not itself the JSON source.
            // getJSONArray throws when the link objects array is missing, and that also ends as
            // AttachmentException.
            return new LegacyLinkMessage(JsonUtils.getStringOrDefault(attachJsonObj, Constants.KEY_APP_NAME, null), JsonUtils.getStringOrDefault(attachJsonObj, Constants.KEY_APP_ID, null), JsonUtils.getStringOrDefault(attachJsonObj, Constants.KEY_APP_VER, null), parseObjects(attachJsonObj == jsonObject ? message : "", isMine, attachJsonObj.getJSONArray(Constants.KEY_LINK_OBJECTS)));
        } catch (JSONException e) {
            throw new AttachmentException();
        }
    }

    private static LinkObject parseLinkObject(ActionType actionType, JSONObject jsonObject) throws AttachmentException {
        if(jsonObject == null) {
            throw new AttachmentException();
        }

        // A true receiver-only flag limits the link to the receiver; any other value, including a
        // missing key, gives BOTH.
        LinkTarget linkTarget = LinkTarget.BOTH;
        if (JsonUtils.getBooleanOrFalse(jsonObject, Constants.KEY_RECEIVER_ONLY)) {
            linkTarget = LinkTarget.RECEIVER;
        }

        // No actionInfos are passed, so DIALOG links need a non-empty link URL to pass
        // ActionBuilder's check, while INWEB links do not.
        return LinkObject.createTextLink(
                linkTarget,
                JsonUtils.getStringOrDefault(jsonObject, Constants.KEY_MESSAGE, null),
                ActionBuilder.create(actionType,
                        JsonUtils.getStringOrDefault(jsonObject, Constants.KEY_LINK_URL, null), null,
                        JsonUtils.getBooleanOrFalse(jsonObject, Constants.KEY_AUTH),
                        JsonUtils.getStringOrDefault(jsonObject, Constants.KEY_DIALOG_MESSAGE, null))
        );
    }

    @SneakyThrows
    private static List<LinkObject> parseObjects(String message, boolean isMine, JSONArray jsonArray) {
        LinkObject linkObject;
        List<LinkObject> result = new ArrayList();

        // The raw message, when h.a is false for it, becomes a leading BOTH text object. This
        // is skipped when that same string was parsed as JSON above, as an empty message is passed.
        if (!StringUtils.isEmpty(message)) {
            result.add(LinkObject.createText(LinkTarget.BOTH, message));
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObjectAt(jsonArray, i);
            if (jsonObject == null) {
                throw new AttachmentException();
            }
            // A missing view type reads as 0, which is LinkObjectType.TEXT. TEXT is not handled
            // here, so like UNKNOWN it falls to the default case and throws.
            switch (LinkObjectType.fromCode(JsonUtils.getIntOrZero(jsonObject, Constants.KEY_VIEW_TYPE))) {
                case BUTTON:
                    JSONArray jsonArr = JsonUtils.getJsonArray(jsonObject, Constants.KEY_CONTENT);
                    // Each content entry becomes one ActionInfo, in order. An empty content array
                    // makes createApp throw for the missing actionInfo.
                    ActionInfo[] actionInfos = new ActionInfo[jsonArr.length()];

                    for (int j = 0; j < jsonArr.length(); j++) {
                        JSONObject jsonObj = JsonUtils.getJsonObjectAt(jsonArr, j);
                        if (jsonObj == null) {
                            throw new AttachmentException();
                        }
                        actionInfos[j] = ActionInfo.create(OsType.fromValue(JsonUtils.getStringOrDefault(jsonObj, Constants.KEY_OS, null)), JsonUtils.getStringOrDefault(jsonObj, Constants.KEY_PACKAGE_NAME, null), JsonUtils.getStringOrDefault(jsonObj, Constants.KEY_URL, null), JsonUtils.getStringOrDefault(jsonObj, Constants.KEY_EXEC_URL, null));
                    }
                    // Legacy buttons always target BOTH and carry no message or source.
                    linkObject = LinkObject.createButton(LinkTarget.BOTH, null, null, ActionBuilder.createApp(actionInfos));
                    break;
                case TEXT_LINK:
                    linkObject = parseLinkObject(ActionType.INWEB, jsonObject);
                    break;
                case DIALOG:
                    linkObject = parseLinkObject(ActionType.DIALOG, jsonObject);
                    break;
                default:
                    throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.vtype");
            }

            if (LinkMessageFactory.shouldInclude(isMine, linkObject)) {
                result.add(linkObject);
            }
        }
        return result;
    }
}
