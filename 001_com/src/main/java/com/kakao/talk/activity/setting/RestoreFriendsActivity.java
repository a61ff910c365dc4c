/*
 * Screen where the user types a 20-digit number to restore friends. formatCardNumber keeps the
 * input as four-digit groups separated by dashes and enables the confirm button only for a
 * complete number. restoreFriends sends the entered text to the server, or shows an error if the
 * text is blank. onResume runs formatCardNumber, so the button state matches any restored text.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;
import org.apache.commons.lang3.StringUtils;

public class RestoreFriendsActivity extends BaseSettingActivity {
    Button confirmButton;
    EditText editText;
    TextView errorText;
    private EditTextWithClearButtonWidget inputWidget;
    private TextWatcher textWatcher = new RestoreFriendsTextWatcher(this);
    private View.OnClickListener restoreClickListener = new RestoreClickListener(this);

    final void restoreFriends() {
        String text = this.editText.getText().toString();
        // Blank or whitespace-only input shows the error and sends nothing. Otherwise the text is
        // sent as typed, dashes included.
        if (StringUtils.isBlank(text)) {
            this.errorText.setText(R.string.restore_friends_restore_friends);
            return;
        }
        ApiClient.restoreFriends(new RestoreRequestHandler(this), text);
    }

    // Groups the digits as 4-digit blocks separated by dashes and enables the button for a full 20-digit number.
    final void formatCardNumber() {
        String text = this.editText.getText().toString();
        boolean isWellFormed = false;
        // Text that already fits a partial grouping is left as it is, so normal typing does not
        // rewrite the field. For example, "1234-56" is kept unchanged.
        if (text.matches("^[0-9]{0,4}$") || text.matches("^[0-9]{4}-[0-9]{1,4}$") || text.matches("^[0-9]{4}-[0-9]{4}-[0-9]{1,4}$") || text.matches("^[0-9]{4}(-[0-9]{4}){2}-[0-9]{1,4}$") || text.matches("^[0-9]{4}(-[0-9]{4}){3}-[0-9]{1,4}$")) {
            isWellFormed = true;
        }
        if (!isWellFormed) {
            // Any other text is reduced to at most 20 digits and regrouped. For example,
            // "123456789" has 9 digits and becomes "1234-5678-9".
            text = text.replaceAll("[^0-9]", "");
            if (text.length() > 20) {
                text = text.substring(0, 20);
            }
            if (text.length() > 16) {
                text = text.replaceAll("^([0-9]{4})([0-9]{4})([0-9]{4})([0-9]{4})([0-9]{1,4})$", "$1-$2-$3-$4-$5");
            } else if (text.length() > 12) {
                text = text.replaceAll("^([0-9]{4})([0-9]{4})([0-9]{4})([0-9]{1,4})$", "$1-$2-$3-$4");
            } else if (text.length() > 8) {
                text = text.replaceAll("^([0-9]{4})([0-9]{4})([0-9]{1,4})$", "$1-$2-$3");
            } else if (text.length() > 4) {
                text = text.replaceAll("^([0-9]{4})([0-9]{1,4})$", "$1-$2");
            }
            // The cursor moves to the end after the rewrite. If the text watcher reacts to this
            // change, the new text already matches a grouped pattern and is not rewritten again.
            this.editText.setText(text);
            this.editText.setSelection(text.length());
        }
        // A complete number is 20 digits plus 4 dashes, which is 24 characters. For example,
        // "1234-5678-9012-3456-7890" enables the button.
        this.confirmButton.setEnabled(text.length() == 24 && text.matches("^[0-9]{4}(-[0-9]{4}){4}$"));
    }

    @Override
    public final String getPageId() {
        return "S012";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_restore_friends);
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            // Only legacy devices get the app background color on the wrapper.
            findViewById(R.id.restore_friends_wrapper).setBackgroundColor(getResources().getColor(R.color.app_background));
        }
        this.confirmButton = (Button) findViewById(R.id.restore_friends_restore);
        this.confirmButton.setOnClickListener(this.restoreClickListener);
        this.errorText = (TextView) findViewById(R.id.restore_friends_error_msg);
        this.inputWidget = (EditTextWithClearButtonWidget) findViewById(R.id.restore_friends_card_number_input);
        this.editText = this.inputWidget.getEditText();
        this.editText.setInputType(2);
        this.editText.addTextChangedListener(this.textWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Formats any text already in the field, so the button state is correct when the screen
        // returns.
        formatCardNumber();
    }
}
