/*
 * Entry points for building and reading link messages. create wraps objects in a LinkMessageV3 and
 * enforces a size limit, and parse dispatches on apiver. shouldInclude is the visibility filter
 * that both parsers apply to each object.
 */
package com.kakao.talk.model.link;

import com.kakao.talk.db.model.KakaoLinkJsonConverter;
import com.kakao.talk.db.model.LinkParamKey;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.model.attachment.ErrorCode;
import com.kakao.talk.util.JsonUtils;

import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkMessageFactory {
    @SneakyThrows
    public static LinkMessage create(String appName, String appId, String appVer, List<LinkObject> linkObjects) {
        LinkMessage linkMessage;

        // FIXME: content size checker hard-coded
        linkMessage = new LinkMessageV3(appName, appId, appVer, linkObjects);
        int len;
        try {
            // Size is measured on the serialized JSON, encoded in the platform default charset. A
            // serialization failure becomes AttachmentException.
            len = linkMessage.getJson().toString().getBytes().length;
        } catch (IllegalStateException e) {
            throw new AttachmentException();
        }

        // The limit is exclusive: 3071 bytes is accepted, while 3072 fails with
        // MAXIMUM_MESSAGE_SIZE_EXCEEDED and a detail of "3072bytes".
        if (len >= 3072) {
            throw new AttachmentException(ErrorCode.MAXIMUM_MESSAGE_SIZE_EXCEEDED, len + "bytes");
        }
        return linkMessage;
    }

    public static LinkMessage parse(String message, boolean isMine, JSONObject jsonObject) {
        LinkMessage linkMessage;
        ApiVersion version = ApiVersion.fromValue(JsonUtils.getStringOrDefault(jsonObject, LinkParamKey.apiver.getParamName(), null));
        switch (version) {
            case V3:
                linkMessage = LinkMessageV3.parseV3(message, isMine, jsonObject);

                // Runs only after parsing, so the returned message is built from the object as it
                // was before this call.
                KakaoLinkJsonConverter.convertJson(jsonObject);
                break;
            default: // v1, v2
                linkMessage = LegacyLinkMessage.parseV3(message, isMine, jsonObject);
                break;
        }

        return linkMessage;
    }

    public static boolean shouldInclude(boolean isMine, LinkObject linkObject) {
        // For your own messages, RECEIVER-only objects are dropped; for others' messages,
        // SENDER-only ones are dropped. BOTH passes in either case.
        return (isMine && linkObject.getTarget() != LinkTarget.RECEIVER) || (!isMine && linkObject.getTarget() != LinkTarget.SENDER);
    }
}
