/*
 * A chat log whose content is a link message template, parsed lazily from the attachment JSON.
 * getTemplate parses once and then clears the inherited message field, so getRawMessage rebuilds
 * the message from the first text object. When there is no text, it falls back to a placeholder
 * that depends on whether an image was present. getText separately joins the text of every
 * non-button object and caches the result. Parse failures become logged errors and placeholders
 * rather than exceptions to callers of the text getters.
 */
package com.kakao.talk.db.model;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.model.link.LinkMessage;
import com.kakao.talk.model.link.LinkMessageFactory;
import com.kakao.talk.model.link.LinkObject;
import com.kakao.talk.model.link.LinkType;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkTextModel extends ChatLog {
    /**
     * Cached parse of the attachment; null until getTemplate succeeds.
     */
    private LinkMessage template;
    /**
     * Cache for getText; a blank value makes the next call recompute it.
     */
    private String text;

    /**
     * Joins the texts of all non-button objects line by line, or returns null when there is none.
     */
    private String collectObjectText() {
        try {
            LinkMessage linkMessage = this.getTemplate();
            if (linkMessage == null || linkMessage.getObjects() == null) {
                return null;
            }
            List<LinkObject> objects = linkMessage.getObjects();
            // Example: objects TEXT "Hi", IMAGE with no msg and BUTTON "Go" give "Hi"; the final
            // trim drops the trailing newline.
            StringBuilder builder = new StringBuilder();
            for (LinkObject linkObject : objects) {
                if (linkObject.getType() != LinkType.BUTTON) {
                    String msg = linkObject.getMsg();
                    if (!StringUtils.isBlank(msg)) {
                        builder.append(msg).append("\n");
                    }
                }
            }
            if (builder.length() <= 0) {
                return null;
            }
            return builder.toString().trim();
        }
        catch (AttachmentException e) {
            Logger.error(e);
            return null;
        }
    }

    public final LinkMessage getTemplate() throws AttachmentException {
        // A parse is tried only while template is null, so a failed parse is tried again on the
        // next call.
        if (this.template == null) {
            String attachment = this.getAttachment();
            try {
                // An empty attachment parses as an empty object instead of failing.
                JSONObject json = StringUtils.isEmpty(attachment) ? new JSONObject() : new JSONObject(attachment);
                this.template = LinkMessageFactory.parse(this.message, AppSettings.getInstance().isAccountId(this.getUserId()), json);
                // Once parsed, the stored message is cleared, so a later getRawMessage rebuilds it
                // from the template objects.
                this.message = null;
            }
            catch (JSONException e) {
                throw new AttachmentException();
            }
        }
        return this.template;
    }

    public final String getText() {
        if (StringUtils.isBlank(this.text)) {
            this.text = this.collectObjectText();
            if (StringUtils.isBlank(this.text)) {
                // The fallback goes into the cache, so later calls return it without reading the
                // template again.
                this.text = GlobalApplication.getInstance2().getString(2131559584);
            }
        }
        return this.text.trim();
    }

    public final boolean hasText() {
        // Recomputes on every call and, unlike getText, has no placeholder, so it is false when
        // there are only buttons or blank texts.
        return !StringUtils.isBlank(this.collectObjectText());
    }

    @Override
    public final String getMessage() {
        // Synced logs and logs with a non-blank raw message both return getRawMessage; the
        // superclass message is used only for an unsynced log whose raw message is blank.
        if (this.isSynced()) {
            return this.getRawMessage();
        }
        if (!StringUtils.isBlank(this.getRawMessage())) {
            return this.getRawMessage();
        }
        return super.getMessage();
    }

    @Override
    public final String getRawMessage() {
        // Only an empty message is rebuilt; a non-empty one that exists before the template is
        // parsed is returned as stored.
        if (StringUtils.isEmpty(this.message)) {
            boolean hasImage = false;
            try {
                LinkMessage linkMessage = this.getTemplate();
                if (linkMessage != null && linkMessage.getObjects() != null) {
                    List<LinkObject> objects = linkMessage.getObjects();
                    for (LinkObject linkObject : objects) {
                        // The first TEXT object with non-empty text wins; an image matters only
                        // when no such text exists. Example: [IMAGE, TEXT "hello"] gives "hello",
                        // and [IMAGE] gives the image placeholder.
                        switch (linkObject.getType()) {
                            case TEXT:
                                this.message = linkObject.getMsg();
                                break;
                            case IMAGE:
                                hasImage = true;
                                break;
                            default:
                                continue;
                        }
                        if (!StringUtils.isEmpty(this.message)) {
                            break;
                        }
                    }
                }
            }
            catch (AttachmentException e) {
                Logger.warn(e);
            }
            finally {
                // Without any text, fall back to a placeholder that depends on whether an image was found
                if (StringUtils.isEmpty(this.message)) {
                    String noText = GlobalApplication.getInstance2().getString(2131559584);
                    String imageText = GlobalApplication.getInstance2().getString(2131559585);
                    this.message = hasImage ? imageText : noText;
                }
            }
        }
        // The rebuilt value is cached untrimmed; only the returned copy is trimmed.
        return this.message.trim();
    }
}
