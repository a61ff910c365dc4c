/*
 * Models an attachment link in one of four kinds (plain text, image, text with an action, or
 * button), addressed to a LinkTarget and serialized to a JSONObject. Callers build instances only
 * through the static factories, which check the required fields and set the unused ones to null or
 * zero. No shown code changes a field afterwards. getJson writes only the fields that are set, so
 * each kind yields its own key set. A failed check throws AttachmentException with a
 * CORE_PARAMETER_MISSING or MINIMUM_IMAGE_SIZE_REQUIRED code and the name of the field at fault.
 */
package com.kakao.talk.model.link;

import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.LinkParamKey;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.model.attachment.ErrorCode;
import com.kakao.talk.util.JsonProvider;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONObject;

public final class LinkObject implements JsonProvider {

    private LinkType type;

    private LinkTarget target;

    private String src;

    /**
     * Optional for TEXT and IMAGE; createTextLink and createButton reject a null action.
     */
    private ActionBuilder action;

    /**
     * Width and height are nonzero only for IMAGE, where both are above 70.
     */
    private int width;

    private int height;

    private String msg;

    /**
     * Private so that objects come only from the factories and their checks.
     */
    private LinkObject(final LinkType type, final LinkTarget target, final String msg, final String src, final int width, final int height, final ActionBuilder action) {
        this.type = type;
        this.target = target;
        this.src = src;
        this.action = action;
        this.width = width;
        this.height = height;
        this.msg = msg;
    }

    public static LinkObject createText(final LinkTarget target, final String msg) {
        // Unlike the other factories this one declares no checked exception, so the catch below
        // passes its AttachmentException on unchanged through sneakyThrow.
        try {
            if (target == null) {
                throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.to");
            }

            if (StringUtils.isEmpty(msg)) {
                throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.msg");
            }

            // Text longer than 1000 characters is cut to its first 1000, so a 1500-character msg
            // keeps indexes 0 to 999; createTextLink and createButton keep msg whole.
            String text = msg;
            if (msg.length() > 1000) {
                text = msg.substring(0, 1000);
            }

            return new LinkObject(LinkType.TEXT, target, text, null, 0, 0, null);
        } catch (final Throwable thrown) {
            throw LinkObject.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public static LinkObject createImage(final LinkTarget target, final String src, final int width, final int height, final ActionBuilder action)
            throws AttachmentException {

        if (target == null) {
            throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.to");
        }

        if (StringUtils.isEmpty(src)) {
            throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.src");
        }

        // Both sides must be strictly greater than 70: 70 by 200 fails here on width, while 71 by
        // 71 passes.
        if (width <= 70) {
            throw new AttachmentException(ErrorCode.MINIMUM_IMAGE_SIZE_REQUIRED, "linkobject.width<=70");
        }

        if (height <= 70) {
            throw new AttachmentException(ErrorCode.MINIMUM_IMAGE_SIZE_REQUIRED, "linkobject.height<=70");
        }

        return new LinkObject(LinkType.IMAGE, target, null, src, width, height, action);
    }

    public static LinkObject createTextLink(final LinkTarget target, final String msg, final ActionBuilder action) throws AttachmentException {
        if (target == null) {
            throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.to");
        }

        if (StringUtils.isEmpty(msg)) {
            throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.msg");
        }

        if (action == null) {
            throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.action");
        }

        return new LinkObject(LinkType.TEXT_LINK, target, msg, null, 0, 0, action);
    }

    /**
     * msg and src may be null or empty here; only target and action are required.
     */
    public static LinkObject createButton(final LinkTarget target, final String msg, final String src, final ActionBuilder action) throws AttachmentException {
        if (target == null) {
            throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.to");
        }

        if (action == null) {
            throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "linkobject.action");
        }

        return new LinkObject(LinkType.BUTTON, target, msg, src, 0, 0, action);
    }

    public final LinkType getType() {
        return type;
    }

    public final LinkTarget getTarget() {
        return target;
    }

    public final String getSrc() {
        return src;
    }

    public final ActionBuilder getAction() {
        return action;
    }

    public final int getHeight() {
        return height;
    }

    @Override
    public final JSONObject getJson() {
        try {
            // Keys come from LinkParamKey, and vtype and to are always written; for example, a
            // TEXT object for RECEIVER gives vtype 0 and to 2 plus its msg.
            JSONObject json = new JSONObject();
            json.put(LinkParamKey.vtype.getParamName(), type.value);
            json.put(LinkParamKey.to.getParamName(), target.code);

            if (!StringUtils.isEmpty(msg)) {
                json.put(LinkParamKey.msg.getParamName(), msg);
            }

            if (!StringUtils.isEmpty(src)) {
                json.put(LinkParamKey.src.getParamName(), src);
            }

            // Factories leave width at zero for every kind but IMAGE, so non-image objects carry
            // no width key.
            if (width > 0) {
                json.put(LinkParamKey.width.getParamName(), width);
            }

            if (width > 0) {
                json.put(LinkParamKey.height.getParamName(), height);
            }

            // The action is nested as its own JSON object under Constants.KEY_ACTION.
            if (action != null) {
                json.put(Constants.KEY_ACTION, action.getJson());
            }

            return json;
        } catch (final Throwable thrown) {
            // JSONObject.put declares the checked JSONException; sneakyThrow lets it escape
            // although getJson declares none.
            throw LinkObject.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public final int getWidth() {
        return width;
    }

    public final String getMsg() {
        return msg;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
