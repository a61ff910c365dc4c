/*
 * Builds a single-text link message from the app name, the message and an optional URL, all in the
 * constructor.
 */
package com.kakao.talk.model.attachment;

import com.kakao.talk.config.Constants;
import com.kakao.talk.model.link.LinkMessage;
import com.kakao.talk.model.link.LinkMessageFactory;
import com.kakao.talk.model.link.LinkObject;
import com.kakao.talk.model.link.LinkTarget;
import com.kakao.talk.net.QueryParams;

import org.apache.commons.lang3.StringUtils;

import java.util.Arrays;

public class TextAttachment extends BaseAttachment {

	private LinkMessage template = null;
	private String text = null;

	public TextAttachment(final QueryParams params) {
		super(params);

		String extra = getParams().getParam(Constants.URL);
		String msg = getParams().getParam(Constants.MSG);

		// Example: app "Foo" with message "hi" gives "[Foo]\nhi" before the URL is appended.
		text = "";
		if (!StringUtils.isEmpty(getAppName())) {
			text += "[" + getAppName() + "]";
		}

		if (!StringUtils.isEmpty(msg)) {
			text += '\n' + msg;
		}

		if (!StringUtils.isEmpty(extra)) {
			// 전체 메시지는 1000자를 넘지 않도록 본문을 자른다
			int maxLimit = Math.max(0, 1000 - extra.length() - "\n".length());
			if (text.length() > maxLimit) {
				text = text.substring(0, maxLimit);
			}
			text += "\n" + extra;
		}

		template = LinkMessageFactory.create(getAppName(), getAppId(), getAppVer(),
				Arrays.asList(LinkObject.createText(LinkTarget.BOTH, text)));
	}

	@Override
	public final LinkMessage getTemplate() {
		return template;
	}

}
