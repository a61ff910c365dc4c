/*
 * Edits the user's nickname in a field that starts with the stored nickname, is capped at 20
 * characters and shows a live length counter. Saving goes through saveName, which rejects blank
 * input with an inline warning and otherwise sends the name, with EditProfileNameSaveTask handling
 * the response. Both the button listener and the editor action listener are built with this
 * activity.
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
import android.view.View;

public class EditProfileNameActivity extends BaseSettingActivity implements TextWatcher {
    /**
     * Used by the input filter. The counter passes a literal 20 on its own, so both values must
     * change together.
     */
    private final int maxLength = 20;
    EditTextWithClearButtonWidget nameInput;
    /**
     * Looked up on the first blank submit, then reused.
     */
    TextView warningText = null;

    private TextView lengthCountText;

    static void saveName(EditProfileNameActivity activity) {
        // Reads the field's text when saving, not a cached copy.
        String name = activity.nameInput.getEditText().getText().toString();
        // isBlank treats null, empty and whitespace-only text such as "   " as blank.
        if (org.apache.commons.lang3.StringUtils.isBlank(name)) {
            // Blank names are rejected before any request is made
            if (activity.warningText == null) {
                activity.warningText = (TextView) activity.findViewById(R.id.warning_text);
            }
            activity.warningText.setText(R.string.edit_profile_name_submit_name);
            activity.warningText.setVisibility(View.VISIBLE);
            return;
        }
        ApiClient.updateNickname(new EditProfileNameSaveTask(activity, name), name);
    }

    public void afterTextChanged(Editable editable) {
        // formatLength with limit 20 builds the counter suffix that follows the label.
        String inputText = StringUtils.formatLength(editable.toString(), 20);
        this.lengthCountText.setText(getString(R.string.label_for_change_profile_length) + inputText);
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_name_edit_layout);
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            findViewById(R.id.profile_name_edit_layout).setBackgroundColor(getResources().getColor(R.color.off_white_gb_color));
        }
        Button checkButton = (Button) findViewById(R.id.right_btn);
        this.nameInput = (EditTextWithClearButtonWidget) findViewById(R.id.name_editor);
        this.nameInput.setSubmitButton(checkButton);
        checkButton.setOnClickListener(new EditProfileNameClickListener(this));
        // Must be assigned before the watcher is attached, because setText below triggers
        // afterTextChanged.
        this.lengthCountText = (TextView) findViewById(R.id.name_length_text);
        EditText nameText = this.nameInput.getEditText();
        nameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        nameText.addTextChangedListener(this);
        // Setting the stored nickname fires afterTextChanged, which fills the counter for the
        // initial text. The length filter also applies here, so a stored nickname longer than 20
        // characters is cut to 20.
        nameText.setText(userSettings.getNickname());
        nameText.setOnEditorActionListener(new EditProfileNameEditorActionListener(this));
        showSoftInput(nameText);
    }
}
