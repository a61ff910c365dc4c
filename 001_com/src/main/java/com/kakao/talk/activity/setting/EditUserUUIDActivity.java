/*
 * Lets the user choose an id of 4 to 15 letters and digits. saveUuid validates the input locally
 * and asks the server to check it through checkUUID. updateUuid shows a confirmation that names
 * the id and records a page id, and applyUuid sends the final update. These static methods take
 * the activity so other classes in the package can call each step. The edit mode from the intent
 * sets the title and a counter prefix that afterTextChanged reuses on every edit.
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
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.config.Constants;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class EditUserUUIDActivity extends BaseSettingActivity implements TextWatcher {
    /**
     * Enforced by the input filter. The counter passes a literal 15 on its own.
     */
    private final int maxLength = 15;
    /**
     * Passed to the input widget. saveUuid checks a literal 4 on its own.
     */
    private final int minLength = 4;
    private String prefix;
    private TextView lengthCountText;
    EditTextWithClearButtonWidget uuidInput;

    static void saveUuid(EditUserUUIDActivity activity) {
        // Examples: "ab1" fails the length test, "abc_1" fails the pattern because of the
        // underscore, and "abc1" passes. The pattern alone would accept empty text, but the
        // earlier tests reject it.
        String uuid = activity.uuidInput.getEditText().getText().toString();
        // Only alphanumeric IDs of at least 4 characters are sent for checking
        if (!org.apache.commons.lang3.StringUtils.isBlank(uuid) && uuid.length() >= 4 && uuid.matches("^[0-9a-zA-Z]*$")) {
            ApiClient.checkUUID(new EditUserUUIDChangeTask(activity, uuid), uuid);
            return;
        }
        // Every failed check shows this same toast.
        NotificationHelper.showToast(R.string.edit_user_uuid_submit_uuid, 0);
    }

    static void updateUuid(EditUserUUIDActivity activity, String uuid) {
        // The candidate id is formatted into the confirmation text.
        String message = String.format(activity.getString(R.string.edit_user_uuid_show_confirm_dialog), uuid);
        PageTracker.getInstance().enqueuePageId("S010");
        // The runnable is given the id. The third argument is null.
        activity.dialogHelper.showConfirm(message, new EditUserUUIDRunnable(activity, uuid), null);
    }

    static void applyUuid(EditUserUUIDActivity activity, String uuid) {
        // EditUserUUIDSaveTask, built with the id, receives the update response.
        ApiClient.updateUUID(new EditUserUUIDSaveTask(activity, uuid), uuid);
    }

    static void showUuidError() {
        NotificationHelper.showToast(R.string.edit_user_uuid_submit_uuid, 0);
    }

    public void afterTextChanged(Editable editable) {
        // The counter text is the mode prefix plus formatLength(text, 15).
        this.lengthCountText.setText(this.prefix + StringUtils.formatLength(editable.toString(), 15));
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final String getPageId() {
        return "S008";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uuid_edit_layout);
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            findViewById(R.id.uuid_edit_layout).setBackgroundColor(getResources().getColor(R.color.off_white_gb_color));
        }
        // A missing extra defaults to 103. Mode 104 puts the account id into the prefix, and any
        // other value sets neither the title nor the prefix.
        switch (getIntent().getIntExtra(Constants.EXTRA_UUID_EDIT_MODE, 103)) {
            case 103:
                setTitleText(getString(R.string.title_for_setting_kakaoid));
                this.prefix = getString(R.string.label_for_setting_length);
                break;
            case 104:
                setTitleText(getString(R.string.title_for_setting_kakaotalkid));
                this.prefix = String.format(getString(R.string.label_for_setting_recommend_length), new Object[]{userSettings.getAccountId()});
                break;
        }
        // Only the prefix is shown until the first text change.
        this.lengthCountText = (TextView) findViewById(R.id.uuid_length_text);
        this.lengthCountText.setText(this.prefix);
        this.uuidInput = (EditTextWithClearButtonWidget) findViewById(R.id.uuid_editor);
        EditText uuidText = this.uuidInput.getEditText();
        Button checkButton = (Button) findViewById(R.id.uuid_submit_button);
        this.uuidInput.setMinLength(this.minLength);
        this.uuidInput.setSubmitButton(checkButton);
        checkButton.setOnClickListener(new EditUserUUIDClickListener(this));
        uuidText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        uuidText.addTextChangedListener(this);
        // Clearing the field fires afterTextChanged once, so the counter starts from the prefix
        // plus the empty-text count. lengthCountText and prefix must already be set by this point.
        uuidText.setText("");
        uuidText.setOnEditorActionListener(new EditUserUUIDEditorActionListener(this));
        showSoftInput(uuidText);
    }
}
