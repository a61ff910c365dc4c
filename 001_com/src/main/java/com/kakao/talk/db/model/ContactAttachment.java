/*
 * Shows a contact attachment as one fixed resource string, whatever the log holds.
 */
package com.kakao.talk.db.model;

import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;

public final class ContactAttachment extends ChatLog {
	public ContactAttachment() {
	}
	
	@Override
	public String getMessage(){
		final Resources resource = GlobalApplication.getInstance().getResources();
		try {
			return resource.getString(R.string.cstalk_ContactResourceFormat);
		} catch (NotFoundException e) {
			// Used only if the resource is missing.
			return super.getMessage();
		}
	}
}
