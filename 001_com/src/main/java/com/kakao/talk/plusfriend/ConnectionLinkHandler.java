/*
 * Wraps a shared link in a Shareable attachment chosen from the query's API version. Both building
 * the outgoing intent and sending to a room or contacts are delegated to that attachment. The MIME
 * type is fixed to Link, so the chat type is KakaoLink.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import org.apache.commons.lang3.StringUtils;

import com.kakao.talk.config.Constants;
import com.kakao.talk.model.attachment.ApiVersion;
import com.kakao.talk.model.attachment.ChatRoomAttachment;
import com.kakao.talk.model.attachment.JsonTemplateAttachment;
import com.kakao.talk.model.attachment.Shareable;
import com.kakao.talk.model.attachment.ShareChatAttachment;
import com.kakao.talk.model.attachment.TemplateAttachment;
import com.kakao.talk.model.attachment.TextAttachment;
import com.kakao.talk.net.QueryParams;

public final class ConnectionLinkHandler extends IntentHandler implements ViralMessageSender {
    private Shareable linkMessage;

    protected ConnectionLinkHandler(final Intent intent) {
        super(intent);
        type = MimeType.Link;
        final QueryParams queryParams = new QueryParams(getData().getEncodedQuery());

        // A missing version parameter becomes an empty string before fromValue, so it falls
        // through to the template-JSON or text branches below.
        ApiVersion api = ApiVersion.fromValue(StringUtils.defaultString(queryParams.getParam(Constants.KEY_API_VERSION), ""));

        // The order decides the attachment. V3 gives a template, V2_1 a share-chat and V2_2 a
        // chat-room attachment. With no version match, a template JSON parameter gives a JSON
        // template. Anything else becomes plain text. A query with no version and a template JSON
        // parameter therefore yields JsonTemplateAttachment.
        if (api == ApiVersion.V3) {
            linkMessage = new TemplateAttachment(queryParams);
        } else if (api == ApiVersion.V2_1) {
            linkMessage = new ShareChatAttachment(queryParams);
        } else if (api == ApiVersion.V2_2) {
            linkMessage = new ChatRoomAttachment(queryParams);
        } else if (queryParams.hasParam(Constants.KEY_TEMPLATE_JSON)) {
            linkMessage = new JsonTemplateAttachment(queryParams);
        } else {
            linkMessage = new TextAttachment(queryParams);
        }
    }

    @Override
    public final Intent createIntent(final Context context) {
        return linkMessage.createIntent(context, getIntent());
    }

    @Override
    public final void send(final Handler handler, long receiptRoomId, long[] contactIds) {
        // The attachment takes its arguments in a different order, with the room id and contact
        // ids first and the handler last.
        linkMessage.send(receiptRoomId, contactIds, handler);
    }

    @Override
    public final boolean isValid() {
        // Validity has no meaning for this handler. Asking for it throws, so callers must not call
        // isValid on a link handler.
        throw new UnsupportedOperationException("Not supported at ConnectionLink");
    }

    public final Shareable getMessage() {
        return linkMessage;
    }
}
