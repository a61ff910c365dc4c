/*
 * Shows the location service terms screen. It sets the title, optionally paints the chat
 * background, and renders the terms link as underlined text built with Html.fromHtml. Each
 * checkbox, the send button and the link get a listener that holds this activity. shareCheckBox
 * and sendLocationButton are package-private fields, so other code in the package can reach them.
 */
package com.kakao.talk.activity.media.location;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.DeviceIdentifier;

public class LocationServiceTermsActivity extends BaseActivity {
    private CheckBox agreeCheckBox;
    CheckBox shareCheckBox;
    Button sendLocationButton;
    private TextView termsLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_share);
        setTitleText(getString(R.string.title_for_location_service_terms));
        DeviceIdentifier.getInstance();
        // The chat background colour is applied only when DeviceIdentifier reports it as enabled;
        // otherwise the layout keeps its own background.
        if (DeviceIdentifier.isBackgroundColorEnabled()) {
            findViewById(R.id.root_view).setBackgroundColor(getResources().getColor(R.color.chat_bg));
        }
        this.agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        this.shareCheckBox = (CheckBox) findViewById(R.id.real_time_share_box);
        this.sendLocationButton = (Button) findViewById(R.id.send_location_button);
        this.termsLink = (TextView) findViewById(R.id.location_service_terms_link);
        // The title string is wrapped in underline tags, so the link reads as the same text as the
        // screen title, underlined.
        this.termsLink.setText(Html.fromHtml("<u>" + getString(R.string.title_for_location_service_terms) + "</u>"));
        this.agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedListener(this));
        this.shareCheckBox.setOnCheckedChangeListener(new ShareCheckedListener(this));
        this.sendLocationButton.setOnClickListener(new ConfirmClickListener(this));
        this.termsLink.setOnClickListener(new TermsLinkClickListener(this));
    }
}
