/*
 * Dialog task that, when executed, logs the check box state and stores a boolean derived from it
 * under KEY_EDIT_REFERENCE.
 */
package com.kakao.talk.activity.chat.item;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.kakao.talk.background.DialogTask;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;
import com.kakao.skeleton.log.Logger;

/**
 * 수정하기 다시 보지 않을 것인지
 *
 */
final class EditReferenceListener extends DialogTask {
	private CheckBox checkBox;

	EditReferenceListener(DialogInterface.OnClickListener aListener, CheckBox aCheckBox) {
		super(aListener);
		checkBox = aCheckBox;
	}

	@Override
	public final void execute() {
		Logger.verboseFormat("---------- EDIT REFERENCE : %s", new Object[] { Boolean.valueOf(checkBox.isChecked()) });

		// The stored value is the inverse of the box: checked saves false and unchecked saves
		// true.
		AppPreferences.getInstance().saveBoolean(PrefKeys.KEY_EDIT_REFERENCE, checkBox.isChecked() ? false : true);
	}
}
