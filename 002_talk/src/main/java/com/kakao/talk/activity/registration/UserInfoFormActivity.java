/*
 * Asks for the chat name. onCreate wires the name field and next button to listeners and shows a
 * length hint, which a FormatTextWatcher holding the hint view receives. It then opens the
 * keyboard. submitUserInfo saves a non-blank name as the nickname and launches the next screen
 * under a loading dialog. onActivityResult closes the dialog, restarts and finishes on success
 * from request 0, reports errors carried back on cancel, and frees the submit lock.
 */
package com.kakao.talk.activity.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ResultCode;

public class UserInfoFormActivity extends BaseRegistrationActivity {

    final String formatLengthHint(String text) {
    	// The text's character count is put into the localized hint, and null text gives null.
    	// onCreate passes the empty string, which shows a count of 0.
    	return text == null ? null : String.format(getString(R.string.hint_input_chatusername_length), text.length());
    }

    static void submitUserInfo(UserInfoFormActivity activity) {
        AppManager.refresh();
        if (AppManager.isAvailable()) {
            String chatName = ((EditText) activity.findViewById(R.id.chat_name)).getText().toString();
            // The name is saved, as the nickname the register request reads, before the next
            // screen launches. The lock is held until onActivityResult releases it.
            if (!StringUtils.isBlank(chatName) && activity.acquireSubmitLock()) {
                AppSettings.getInstance().setNickname(chatName);
                activity.progress.showProgress(R.string.message_loading, false);
                ForegroundChecker.launchNext(activity);
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        progress.dismissProgress();
    	// -1 and 0 are RESULT_OK and RESULT_CANCELED. OK with any other request code leaves this
    	// screen open.
    	if (resultCode == -1 && requestCode == 0) {
            ForegroundChecker.restart((Context) this);
            finish();
        } else if (resultCode == 0 && data != null) {
            int code = data.getIntExtra(PrefKeys.ERROR_CODE, ResultCode.Success.getCode());
            String url = data.getStringExtra(PrefKeys.ERROR_MESSAGE);
            ErrorReporter reporter = new ErrorReporter();
            try {
                reporter.report(url, code);
            } catch (Exception e) {
                Logger.errorStack(e);
            }
        }
    	// The lock is released on every path, so the name can be submitted again.
    	releaseSubmitLock();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        TextView lengthText = (TextView) findViewById(R.id.name_length);
        Button nextButton = (Button) findViewById(R.id.btn_submit);
        EditText chatNameEditText = (EditText) findViewById(R.id.chat_name);
        lengthText.setText(formatLengthHint(""));
        nextButton.setOnClickListener(new UserInfoClickListener(this));
        chatNameEditText.setOnEditorActionListener(new UserInfoEditorActionListener(this));
        chatNameEditText.addTextChangedListener(new FormatTextWatcher(this, lengthText));
        showSoftInput(chatNameEditText);
    }

}
