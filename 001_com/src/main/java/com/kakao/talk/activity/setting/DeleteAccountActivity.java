/*
 * Runs the account deletion screen, where the user types confirmation text, ticks an acceptance
 * checkbox and presses the right-hand button, whose listener gets that checkbox. Package-level
 * static methods take the activity as an argument and do each step: a pre-check request, an error
 * dialog, and the final delete request that sends the typed text. The accountInput field is
 * shared: onCreate configures it and finishAccountDeletion reads it.
 */
package com.kakao.talk.activity.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.R;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;
import android.view.View;

public class DeleteAccountActivity extends BaseSettingActivity {
    EditText accountInput;

    /**
     * Static bridge to the private formatter, so other classes in the package can call it.
     */
    static String getAccountInfoText(DeleteAccountActivity activity, String phone) {
        return activity.formatAccountInfo(phone);
    }

    private String formatAccountInfo(String phone) {
        // Null yields an empty string with no message. Any non-null value, even "", is put into
        // the removal message.
        if (phone == null) {
            return "";
        }
        // The phone value is passed through toDisplayString before it goes into the message
        // template.
        return String.format(getString(R.string.message_for_remove_account), new Object[]{StringUtils.toDisplayString(phone)});
    }

    static void confirmDeleteAccount(DeleteAccountActivity activity) {
        ApiClient.checkDeleteAccount(new DeleteAccountResponseHandler(activity));
    }

    static void showError(DeleteAccountActivity activity, String message) {
        // The positive and negative buttons each get their own listener object holding the
        // activity.
        new AlertDialog.Builder(activity.activity).setTitle(R.string.delete_account_show_delete_confirm_dialog).setMessage(message)
                .setPositiveButton(R.string.api_level4_compatibility_post_url, new DeleteAccountConfirmDialogListener(activity)).setNegativeButton(R.string.phone_number_show_confirm_dialog, new DeleteAccountCancelListener(activity)).show();
    }

    static void finishAccountDeletion(DeleteAccountActivity activity) {
        // Reads the input when this method is called, so the text present at confirmation is what
        // gets sent.
        String account = activity.accountInput.getText().toString();
        // ResetAppDataTask is handed the delete request's response.
        ApiClient.deleteAccount(new ResetAppDataTask(activity), account);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page id is queued before super.onCreate runs.
        PageTracker.getInstance().enqueuePageId("S022");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account_layout);
        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            findViewById(R.id.delete_account_layout).setBackgroundColor(getResources().getColor(R.color.off_white_gb_color));
        }
        this.accountInput = ((EditTextWithClearButtonWidget) findViewById(R.id.confirm_account_input)).getEditText();
        TextView accountText = (TextView) findViewById(R.id.confirm_account_text);
        // setFilters replaces any existing filters, so ByteLengthFilter is the only filter on this
        // field.
        this.accountInput.setFilters(new InputFilter[]{new ByteLengthFilter(this)});
        this.accountInput.setSingleLine(false);
        // The watcher is given the info text view so it can update it as the user types.
        this.accountInput.addTextChangedListener(new DeleteAccountTextWatcher(this, accountText));
        this.accountInput.setEllipsize(null);
        this.accountInput.setTextSize(18.0f);
        this.accountInput.setHint(getString(R.string.message_for_remove_account_input));
        // Passing "" rather than null shows the removal message with an empty phone value.
        accountText.setText(formatAccountInfo(""));
        TextView reactivateText = (TextView) findViewById(R.id.reactivate_account_text);
        TextView reactivateTitle = (TextView) findViewById(R.id.reactivate_title);
        // The reactivation title and link appear only when isKoreanAccount is true. Otherwise both
        // are set to GONE and take no layout space.
        if (AppSettings.getInstance().isKoreanAccount()) {
            reactivateTitle.setVisibility(View.VISIBLE);
            reactivateText.setVisibility(View.VISIBLE);
            // The label is wrapped in <u> tags and parsed as HTML, so it renders underlined.
            reactivateText.setText(Html.fromHtml("<u>" + getString(R.string.message_for_reactivate_account) + "</u>"));
            reactivateText.setOnClickListener(new DeleteAccountClickListener(this));
        } else {
            reactivateTitle.setVisibility(View.GONE);
            reactivateText.setVisibility(View.GONE);
        }
        ((Button) findViewById(R.id.right_btn)).setOnClickListener(new DeleteAccountCheckBoxListener(this, (CheckBox) findViewById(R.id.delete_account_accept_checkbox)));
    }
}
