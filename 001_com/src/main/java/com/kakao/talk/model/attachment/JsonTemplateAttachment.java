/*
 * Builds a two-part link message from query parameters: a text part holding "[appName]" and the
 * message, and a button whose app action comes from a JSON list of per-OS launch entries. The
 * constructor composes the text, parses the action list and calls buildTemplate, storing the
 * result that send and getTemplate use.
 */
package com.kakao.talk.model.attachment;

import com.kakao.talk.config.Constants;
import com.kakao.talk.model.link.ActionBuilder;
import com.kakao.talk.model.link.ActionInfo;
import com.kakao.talk.model.link.LinkMessage;
import com.kakao.talk.model.link.LinkMessageFactory;
import com.kakao.talk.model.link.LinkObject;
import com.kakao.talk.model.link.LinkTarget;
import com.kakao.talk.model.link.OsType;
import com.kakao.talk.net.QueryParams;
import com.kakao.talk.util.JsonUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTemplateAttachment extends BaseAttachment {

	private LinkMessage template = null;
	private String text = null;

	public JsonTemplateAttachment(final QueryParams params) {
		super(params);

		try {
			String msg = StringUtils.defaultString(getParams().getParam(Constants.MSG), "");

			// Example: app name "Foo" and message "hi" give "[Foo]\nhi"; with no app name the text
			// starts with the newline.
			text = "";
			if (!StringUtils.isEmpty(getAppName())) {
				text += "[" + getAppName() + "]";
			}

			if (!StringUtils.isEmpty(msg)) {
				text += '\n' + msg;
			}

			try {
				// The parameter is a JSON object whose array sits under the same key as the
				// parameter itself.
				JSONArray attachments = new JSONObject(getParams().getParam(Constants.ACTION_INFOS)).getJSONArray(Constants.ACTION_INFOS);
				template = buildTemplate(getAppName(), getAppId(), getAppVer(), text, attachments);
			} catch (JSONException e) {
				// Malformed JSON surfaces as an AttachmentException with code UNKNOWN.
				throw new AttachmentException();
			}

		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public static LinkMessage buildTemplate(String appName, String appId, String appVer, String text, JSONArray attachments) {
		try {
			ActionInfo[] actionInfos = new ActionInfo[attachments.length()];
			for(int index = 0; index < attachments.length(); index++) {
				JSONObject jo = attachments.getJSONObject(index);
				if (jo != null) {
					// An entry without an OS field is treated as Android; a missing device type or
					// URL becomes null.
					String osType = JsonUtils.getStringOrDefault(jo, Constants.OS, "android");
					actionInfos[index] = ActionInfo.create(OsType.fromValue(osType),
							JsonUtils.getStringOrDefault(jo, Constants.DEVICE_TYPE, null),
							JsonUtils.getStringOrDefault(jo, Constants.INSTALL_URL, null),
							JsonUtils.getStringOrDefault(jo, Constants.EXECUTE_URL, null));
				} else {
					throw new AttachmentException();
				}
			}
			// The button has no label or style; its only content is the app action built from
			// every entry.
			return LinkMessageFactory.create(appName, appId, appVer, Arrays.asList(
					LinkObject.createText(LinkTarget.BOTH, text),
					LinkObject.createButton(LinkTarget.BOTH, null, null, ActionBuilder.createApp(actionInfos))));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public final LinkMessage getTemplate() {
		return template;
	}

	// checked 예외를 선언 없이 그대로 던진다
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
