/*
 * Registration step where the user enters a nickname. The view has an input widget capped at 20
 * characters, a length label refreshed on every edit, and a submit button plus an editor action
 * that both check the text and start account creation. onActivityResult hides the progress dialog,
 * reports a cancelled result's error code through a new ApiResponseHandler and releases the submit
 * lock.
 */
package com.kakao.talk.activity.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.TextHelper;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResultCode;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class NameInputFragment extends AuthenticatorBaseFragment implements TextWatcher {
    /**
     * Used both for the input filter and for the length label, so the two limits stay the same.
     */
    private final int maxLength = 20;
    EditTextWithClearButtonWidget inputWidget;
    TextView errorView;
    private TextView lengthText;

    public static NameInputFragment newInstance() {
        NameInputFragment fragment = new NameInputFragment();
        return fragment;
    }

    public void afterTextChanged(Editable editable) {
        // formatLength renders the current text's length against the limit. The call runs after
        // every change, including the setText("") in onCreateView, so the label is filled in
        // before the first keystroke.
        final String truncated = TextHelper.formatLength(editable.toString(), maxLength);
        String text = getString(R.string.title_for_nickname) + truncated;
        lengthText.setText(text);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dialogHelper.dismissProgress();
        // Only a cancelled result that carries data counts as a failure; if no status code is
        // present, the code defaults to Success's code.
        if (resultCode == Activity.RESULT_CANCELED && data != null) {
            int code = data.getIntExtra(Constants.EXTRA_STATUS_CODE, ResultCode.Success.getCode());
            String errorMessage = data.getStringExtra(Constants.KEY_MESSAGE);
            ApiResponseHandler handler = new ApiResponseHandler();
            try {
                // Exceptions from the error handler are logged instead of thrown, so
                // releaseSubmitLock below still runs.
                handler.handleErrorCode(errorMessage, code);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        // The lock is released for every result, success or not, so the user can submit again.
        releaseSubmitLock();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        authenticatorActivity.setTitleText(getString(R.string.title_for_profile));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View content = layoutInflater.inflate(R.layout.f_profile_input, null);

        Button button = (Button) content.findViewById(R.id.btn_input_next);
        inputWidget = (EditTextWithClearButtonWidget) content.findViewById(R.id.nick_name);
        inputWidget.setSubmitButton(button);
        button.setOnClickListener(new SubmitClickListener(this));

        View userInfo = content.findViewById(R.id.user_info);
        // If a user id is stored, it is shown above the input; otherwise that block is hidden.
        if (AppSettings.getInstance().hasUserId()) {
            final String userId = AppSettings.getInstance().getUserId();
            userInfo.setVisibility(View.VISIBLE);
            TextView useridText = (TextView) userInfo.findViewById(R.id.user_id);
            useridText.setText(userId);
        } else {
            userInfo.setVisibility(View.GONE);
        }

        lengthText = (TextView) content.findViewById(R.id.length);

        final EditText editText = inputWidget.getEditText();
        // The LengthFilter stops typing or pasting past 20 characters, so the text stays within
        // the limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
        // This runs after the listener is attached, so afterTextChanged fires and sets up the
        // length label.
        editText.setText("");

        editText.setOnEditorActionListener(new SubmitEditorListener(this));
        authenticatorActivity.showSoftInput(editText);
        return content;
    }
}
