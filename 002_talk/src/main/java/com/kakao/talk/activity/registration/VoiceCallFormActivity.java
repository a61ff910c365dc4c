/*
 * Requests a voice call to a phone number. onCreate shows a loading dialog and asks for the
 * country list through VoiceCallCountryHandler. The btn_voice_call view and the country_name view,
 * held in callButton, share one CountryPickerClickListener. requestCall sends the phoneNumber
 * field as it stands to RequestSender.requestVoiceCall with a VoiceCallResponseHandler.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.net.RequestSender;

import java.util.Map;

public class VoiceCallFormActivity extends BaseRegistrationActivity {
	TextView callButton;
	String phoneNumber;
	Map callOptions;
	TextView statusView;
	private View.OnClickListener clickListener = new CountryPickerClickListener(this);

	DialogInterface.OnClickListener dialogClickListener = new CountrySelectListener(this);

	static void requestCall(VoiceCallFormActivity activity) {
		VoiceCallResponseHandler handler = new VoiceCallResponseHandler(activity);
		RequestSender.getInstance().requestVoiceCall(handler, activity.phoneNumber);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_call);
		this.callButton = ((TextView) findViewById(R.id.country_name));
		this.statusView = ((TextView) findViewById(R.id.call_status));
		this.progress.showProgress(R.string.message_loading, false);
		RequestSender.getInstance().sendGroupList(
				new VoiceCallCountryHandler(this));
		findViewById(R.id.btn_voice_call).setOnClickListener(clickListener);
		this.callButton.setOnClickListener(clickListener);
	}

}
