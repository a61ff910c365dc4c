/*
 * Shows the terms the user must accept before registration goes on. onCreate loads the terms text
 * through TermsLoadHandler. In the Korea region it also loads a second text and wires the
 * marketing link. Elsewhere it pre-checks the marketing box, enlarges the terms frame and removes
 * the terms_agree view. updateAgreeState and TermsLoadHandler make the agree boxes clickable once
 * contentLoaded and scrolledToEnd are both true, and outside Korea scrolledToEnd is forced true.
 * agree either records TermsDone and opens UserInfoFormActivity or, for the updated-terms action
 * type, sends both flags through RequestSender.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.RegistrationStep;

public class TermsActivity extends BaseRegistrationActivity {
	private Button agreeButton;
	ScrollView termsScrollView;
	CheckBox marketingCheckBox;
	CheckBox agreeCheckBox;
	String termsHtml;
	String serviceTerms;
	String privacyTerms;
	String marketingTerms;
	private Button updateButton;
	boolean scrolledToEnd;
	boolean contentLoaded;
	String actionType;

	static void agree(TermsActivity activity, boolean agreedTerms, boolean agreedMarketing) {
		if (activity.acquireSubmitLock()) {
			// The two agreement flags are used only on the updated-terms path. A new registration
			// records the step and replaces this screen with the user info form without sending
			// them.
			if (!"TermsActivity.ACTION_TYPE_UPDATED".equals(activity.actionType)) {
				activity.appPrefs.setSyncStatus(RegistrationStep.TermsDone);
				activity.startActivity(new Intent(activity, UserInfoFormActivity.class));
				activity.finish();
				return;
			}
			RequestSender.sendTwoFlags(new TermsResponseHandler(activity), agreedTerms, agreedMarketing);
		}
	}

	static void showTermsDialog(TermsActivity activity, String text) {
		View dialogView = LayoutInflater.from(activity.self).inflate(R.layout.dialog_terms, null);
		((TextView) dialogView.findViewById(R.id.terms_dialog_text)).setText(text);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.self);
		builder.setView(dialogView);
		builder.setPositiveButton(R.string.button_confirm, new TermsDialogListener(activity));
		builder.show();
	}

	static void showAgreementConfirm(TermsActivity activity) {
		activity.progress.showConfirmWithLabels(2131296350, new TermsConfirmClickListener(activity), null, 2131296304, 2131296298);
	}

	// the agree boxes become usable once the terms are loaded and read to the end
	static void updateAgreeState(TermsActivity activity) {
		// It runs from onResume, and TermsLoadHandler repeats the same test once the terms arrive.
		if (!activity.appPrefs.isKoreaRegion()) {
			activity.scrolledToEnd = true;
		}
		if (activity.contentLoaded && activity.scrolledToEnd) {
			activity.agreeCheckBox.setClickable(true);
			if (activity.marketingCheckBox != null) {
				activity.marketingCheckBox.setClickable(true);
			}
			activity.progress.dismissProgress();
		}
	}

	public final void handleKeyEvent(KeyEvent keyEvent) {
		// For updated terms back is consumed and the base key handling is skipped.
		if (!"TermsActivity.ACTION_TYPE_UPDATED".equals(this.actionType)) {
			super.handleKeyEvent(keyEvent);
		}
	}

	/**
	 * The update button of changed terms shows or hides the terms text.
	 */
	final void toggleTermsDetail() {
		View termsFrame = findViewById(R.id.fl_terms_frame);
		termsFrame.setVisibility(termsFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/**
	 * Fetches the privacy and service terms ahead, so that their links open at once.
	 */
	final void requestCacheTerms() {
		// Each text is requested only while it is still blank. The two requests share
		// TermsCacheHandler, told apart by its boolean: true for the privacy request, false for
		// the service one.
		if (StringUtils.isBlank(this.privacyTerms)) {
			RequestSender.sendAccountInfo(new TermsCacheHandler(this, true));
		}
		if (StringUtils.isBlank(this.serviceTerms)) {
			RequestSender.sendLogoutNotice(new TermsCacheHandler(this, false));
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action type is read from the intent's MIME type, not from an extra.
		this.actionType = getIntent().getType();
		setContentView(R.layout.activity_terms);
		this.termsScrollView = ((ScrollView) findViewById(R.id.terms_box));
		this.marketingCheckBox = ((CheckBox) findViewById(R.id.cb_marketing));
		this.agreeCheckBox = ((CheckBox) findViewById(R.id.cb_agree));
		this.agreeButton = ((Button) findViewById(R.id.btn_submit));
		this.agreeButton.setOnClickListener(new TermsAgreeClickListener(this));
		if ("TermsActivity.ACTION_TYPE_UPDATED".equals(this.actionType)) {
			// Only the updated-terms variant shows the update button, resized to wrap its content.
			this.updateButton = ((Button) findViewById(R.id.btn_update));
			ViewGroup.LayoutParams layoutParams = this.updateButton
					.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			this.updateButton.setLayoutParams(layoutParams);
			this.updateButton.setVisibility(View.VISIBLE);
			this.updateButton.setOnClickListener(new TermsDetailClickListener(
					this));
		}
		AppManager.refresh();
		// If AppManager is not initialized, a TermsToastRunnable is posted for two seconds later
		// and setup stops here, so no terms are requested and no loading dialog appears.
		if (!AppManager.isInitialized()) {
			this.handler.postDelayed(new TermsToastRunnable(this), 2000L);
			return;
		}
		// The loading dialog stays up until TermsLoadHandler enables the boxes or gets an error;
		// onDestroy also dismisses it.
		this.progress.showProgress(R.string.message_loading, false);
		TextView termsText = (TextView) findViewById(R.id.terms);
		termsText.setOnTouchListener(new TermsTouchListener(this));
		RequestSender.sendUserRequest(new TermsLoadHandler(this, termsText));
		findViewById(R.id.btn_go_back).setOnClickListener(new TermsSecondClickListener(this));
		// In the Korea region setup returns here, skipping the layout changes below.
		if (this.appPrefs.isKoreaRegion()) {
			TextView secondTermsText = (TextView) findViewById(R.id.terms02);
			secondTermsText
					.setOnTouchListener(new TermsScrollTouchListener(this));
			RequestSender.sendProfileInfo(new TermsTextHandler(this, secondTermsText));
			findViewById(R.id.url_marketing).setOnClickListener(
					new TermsClickListener(this));
			return;
		}
		// Outside Korea the terms frame is made 2.5 times its layout height, so a height of 200 px
		// becomes 500.
		this.marketingCheckBox.setChecked(true);
		View termsFrame = this.findViewById(R.id.fl_terms_frame);
	    ViewGroup.LayoutParams layoutParams = termsFrame.getLayoutParams();
	    layoutParams.height = ((int)(2.5D * layoutParams.height));
	    termsFrame.setLayoutParams(layoutParams);
	    View termsAgreeView = findViewById(R.id.terms_agree);
	    ViewGroup termsAgreeParent = (ViewGroup)termsAgreeView.getParent();
	    termsAgreeParent.removeView(termsAgreeView);
	}

	protected void onDestroy() {
		super.onDestroy();
		this.progress.dismissProgress();
	}

	protected void onResume() {
		super.onResume();
		updateAgreeState(this);
	}

}
