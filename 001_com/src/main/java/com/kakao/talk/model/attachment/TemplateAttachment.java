/*
 * Builds a link message from a JSON array of typed template items. After the base checks, the
 * constructor also requires a known API version and an app name. It then hands the TEMPLATE
 * parameter to parseItems, which turns each item into a LinkObject and reorders them, while
 * parseItem and parseActionInfo supply the link and action parts. Any failure leaves the
 * constructor as the original exception.
 */
package com.kakao.talk.model.attachment;

import com.kakao.talk.config.Constants;
import com.kakao.talk.model.link.ActionBuilder;
import com.kakao.talk.model.link.ActionInfo;
import com.kakao.talk.model.link.ActionType;
import com.kakao.talk.model.link.LinkMessage;
import com.kakao.talk.model.link.LinkMessageFactory;
import com.kakao.talk.model.link.LinkObject;
import com.kakao.talk.model.link.LinkTarget;
import com.kakao.talk.model.link.OsType;
import com.kakao.talk.net.QueryParams;
import com.kakao.talk.util.JsonUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TemplateAttachment extends BaseAttachment {

	private LinkMessage template = null;

	public TemplateAttachment(final QueryParams params) {
		super(params);

		try {
			// An unrecognised or absent apiVer maps to UNKNOWN and is rejected here, unlike the
			// base class, which accepts it.
			if (getVersion() == ApiVersion.UNKNOWN) {
				throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "attachment.apiVer");
			}

			if (StringUtils.isEmpty(getAppName())) {
				throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "attachment.appName");
			}

			try {
				JSONArray template = new JSONArray(getParams().getParam(Constants.TEMPLATE));
				this.template = LinkMessageFactory.create(getAppName(), getAppId(), getAppVer(), parseItems(template));
			} catch (JSONException e) {
				throw new AttachmentException();
			}

		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Builds a text link from the item's target, text and optional action; a missing action yields
	 * a null builder.
	 */
	private static LinkObject parseItem(JSONObject attachItem) throws AttachmentException {
		if (attachItem == null) {
			throw new AttachmentException();
		}
		return LinkObject.createTextLink(
				LinkTarget.fromLabel(JsonUtils.getStringOrDefault(attachItem, Constants.TARGET, null)),
				JsonUtils.getStringOrDefault(attachItem, Constants.TEXT, null), parseActionInfo(JsonUtils.getJsonObject(attachItem, Constants.ACTION)));
	}

	/**
	 * Returns items in input order, except that a button moves to the end and an internal link
	 * moves after it; an empty array gives an empty list.
	 */
	private static List<LinkObject> parseItems(JSONArray templateItems) {
		List<LinkObject> items = null;
		try {

			if (templateItems == null) {
				throw new AttachmentException();
			}

			items = new ArrayList<LinkObject>();
			Set<ItemType> linkTypes = new HashSet<ItemType>();
			LinkObject btn = null;
			LinkObject textLkObject = null;

			for (int i = 0; i < templateItems.length(); ++i) {
				LinkObject lk = null;
				JSONObject attachItem = JsonUtils.getJsonObjectAt(templateItems, i);

				if (attachItem == null) {
					throw new AttachmentException();
				}

				// A missing type label maps to UNKNOWN, which is recorded and then rejected in the
				// switch.
				ItemType linkType = ItemType.fromValue(JsonUtils.getStringOrDefault(attachItem, Constants.OBJ_TYPE, null));
				// Each type may appear once; for example, two "button" items fail with
				// DUPLICATE_OBJECTS_USED and the message "button".
				if (linkTypes.contains(linkType)) {
					throw new AttachmentException(ErrorCode.DUPLICATE_OBJECTS_USED, linkType.value);
				}

				linkTypes.add(linkType);
				switch (linkType) {
					case TEXT_LINK:
						lk = parseItem(attachItem);
					break;
					case TEXT:
						lk = LinkObject.createText(
								LinkTarget.fromLabel(JsonUtils.getStringOrDefault(attachItem, Constants.TARGET,
										null)), JsonUtils.getStringOrDefault(attachItem, Constants.TEXT, null));
					break;
					case INTERNAL_TEXT_LINK:
						lk = parseItem(attachItem);
						// Kept so the internal link can be moved last after the loop.
						textLkObject = lk;
					break;
					case BUTTON:
						lk = LinkObject.createButton(
								LinkTarget.fromLabel(JsonUtils.getStringOrDefault(attachItem, Constants.TARGET,
										null)), JsonUtils.getStringOrDefault(attachItem, Constants.TEXT, null),
										JsonUtils.getStringOrDefault(attachItem, Constants.BUTTON_STYLE, null),
										parseActionInfo(JsonUtils.getJsonObject(attachItem, Constants.ACTION)));
						// Kept so the button can be moved behind the other items.
						btn = lk;
					break;
					case IMAGE:
						// A missing width or height becomes 0.
						String url = JsonUtils.getStringOrDefault(attachItem, Constants.IMAGE_URL, null);
						lk = LinkObject.createImage(
								LinkTarget.fromLabel(JsonUtils.getStringOrDefault(attachItem, Constants.TARGET,
										null)), url,
										JsonUtils.getIntOrZero(attachItem, Constants.WIDTH),
										JsonUtils.getIntOrZero(attachItem, Constants.HEIGHT),
										parseActionInfo(JsonUtils.getJsonObject(attachItem, Constants.ACTION)));
					break;
					case UNKNOWN:
						throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, Constants.OBJ_TYPE);
				}

				items.add(lk);
			}

			// 버튼을 뒤로 보내고, 내부 링크는 그보다 더 뒤에 둔다
			if (btn != null) {
				items.remove(btn);
				items.add(btn);
			}

			if(textLkObject != null) {
				items.remove(textLkObject);
				items.add(textLkObject);
			}

		} catch (Throwable e) {
			throw rethrow(e);
		}

		return items;
	}

	/**
	 * Returns null when the item has no action object; otherwise every action info entry must
	 * carry an executeUrl, and a missing actionInfo array passes null infos to ActionBuilder.
	 */
	private static ActionBuilder parseActionInfo(JSONObject jsonObject) {
		ActionBuilder actionBuilder = null;
		try {

			if (jsonObject == null) {
				return null;
			}

			ActionInfo[] actionInfos = null;

			JSONArray infoJsonArray = JsonUtils.getJsonArray(jsonObject, Constants.ACTION_INFO);
			if (infoJsonArray != null) {
				actionInfos = new ActionInfo[infoJsonArray.length()];

				for (int i = 0; i < infoJsonArray.length(); ++i) {
					JSONObject actionObject = JsonUtils.getJsonObjectAt(infoJsonArray, i);

					if (actionObject == null) {
						throw new AttachmentException();
					}

					String executeUrl = JsonUtils.getStringOrDefault(actionObject, Constants.EXECUTE_URL, null);
					if (StringUtils.isEmpty(executeUrl)) {
						throw new AttachmentException(ErrorCode.CORE_PARAMETER_MISSING, "actioninfo.executeUrl");
					}

					// A missing OS value reaches OsType.fromValue as null, unlike
					// JsonTemplateAttachment, which defaults to Android.
					ActionInfo actionInfo = ActionInfo.create(OsType.fromValue(JsonUtils.getStringOrDefault(actionObject,
							Constants.OS, null)), JsonUtils.getStringOrDefault(actionObject, Constants.DEVICE_TYPE, null),
							JsonUtils.getStringOrDefault(actionObject, Constants.INSTALL_URL, null),
							JsonUtils.getStringOrDefault(actionObject, Constants.EXECUTE_URL, null));

					actionInfos[i] = actionInfo;
				}
			}
			// A missing auth flag counts as false; a missing type, URL or extras value becomes
			// null.
			actionBuilder = ActionBuilder.create(ActionType.fromValue(JsonUtils.getStringOrDefault(jsonObject,
					Constants.ACTION_TYPE, null)), JsonUtils.getStringOrDefault(jsonObject, Constants.URL, null), actionInfos, JsonUtils.getBooleanOrFalse(jsonObject,
					Constants.AUTH), JsonUtils.getStringOrDefault(jsonObject, Constants.EXTRAS, null));
		} catch (Throwable e) {
			throw rethrow(e);
		}
		return actionBuilder;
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
