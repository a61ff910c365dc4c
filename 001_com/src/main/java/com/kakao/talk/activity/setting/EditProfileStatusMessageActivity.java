/*
 * Edits the status message in a multi-line field of up to six lines and 60 characters, pre-filled
 * with the stored message and showing a live counter. saveStatusMessage reads the field and sends
 * it, with EditProfileStatusMessageSaveTask handling the response. Unlike the name screen there is
 * no blank check, so an empty message is sent as it is.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.R;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class EditProfileStatusMessageActivity extends BaseSettingActivity implements TextWatcher {
    /**
     * The filter and the counter use a literal 60 rather than this field, so all three values must
     * agree.
     */
    private final int maxLength = 60;
    EditTextWithClearButtonWidget messageInput;

    private TextView lengthCountText;

    static void saveStatusMessage(EditProfileStatusMessageActivity activity) {
        // Reads the field when saving, so the text current at the click is sent.
        String message = activity.messageInput.getEditText().getText().toString();
        ApiClient.updateStatusMessage(new EditProfileStatusMessageSaveTask(activity, message), message);
    }

    public void afterTextChanged(Editable editable) {
        // The counter text is the label followed by formatLength(text, 60).
        this.lengthCountText.setText(getString(R.string.label_for_change_statusmessage_length) + StringUtils.formatLength(editable.toString(), 60));
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_message_edit_layout);
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            findViewById(R.id.profile_message_edit_layout).setBackgroundColor(getResources().getColor(R.color.off_white_gb_color));
        }
        Button rightBtn = (Button) findViewById(R.id.right_btn);
        this.messageInput = (EditTextWithClearButtonWidget) findViewById(R.id.message_editor);
        rightBtn.setOnClickListener(new EditProfileStatusMessageClickListener(this));
        // Assigned before the watcher is attached, because setText below fires afterTextChanged,
        // which writes to this view.
        this.lengthCountText = (TextView) findViewById(R.id.message_length_text);
        EditText messageText = this.messageInput.getEditText();
        messageText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        messageText.addTextChangedListener(this);
        // The length filter also applies to this text, so a longer stored message is cut to 60
        // characters.
        messageText.setText(userSettings.getStatusMessage());
        // setSingleLine(false) resets the maximum line count, so setMaxLines(6) has to come after
        // it.
        messageText.setSingleLine(false);
        messageText.setMaxLines(6);
        showSoftInput(messageText);
    }
}
