/*
 * Configures the incoming voice-call screen on top of the default message controller. onSetup runs
 * the base setup, reads the group-call and transparency extras from the launching intent, styles
 * the container and button labels, then calls bindData itself. bindData runs the base binding,
 * hides the progress indicator and attaches the call and hang-up listeners, both of which hold
 * this handler. The group-call flag stored by onSetup is what any later bindData call reads.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;

public final class MvoipMessageHandler extends DefaultMessageController {
	/**
	 * Set from the intent in onSetup; decides whether the negative button reads exit or cancel.
	 */
	protected boolean isGroupCall;

	public MvoipMessageHandler() {
		isGroupCall = false;
	}

	@Override
	public final IncomingMessageType getMessageType() {
		return IncomingMessageType.Mvoip;
	}

	@Override
	public final void onSetup(Activity curActivity, final IncomingInfo incomingInfo) {
		super.onSetup(curActivity, incomingInfo);

		isGroupCall = curActivity.getIntent().getBooleanExtra("EXTRA_IS_GROUP_CALL", false);
		final boolean isTransparent = curActivity.getIntent().getBooleanExtra("EXTRA_IS_TRANSPARENT", false);

		Logger.info("++ isGroupcall : "+isGroupCall);
		Logger.info("++ isTransparent : "+isTransparent);

		// An opaque call screen gets a black background; a transparent one switches the window to
		// fullscreen and clears the container background.
		if(isTransparent == false){
			curActivity.findViewById(R.id.container).setBackgroundColor(Color.BLACK);
		} else {
			curActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
			curActivity.findViewById(R.id.container).setBackgroundColor(Color.TRANSPARENT);
		}

		positiveButton.setText(curActivity.getResources().getString(R.string.mvoip_res_0x7f090403_mvoip_label_vox_call));

		if(isGroupCall){
			negativeButton.setText(curActivity.getResources().getString(R.string.text_for_exit));
		} else {
			negativeButton.setText(curActivity.getResources().getString(R.string.cancel));
		}

		// Binding here attaches the button listeners right after setup, without waiting for a
		// separate bindData call.
		bindData(curActivity, incomingInfo);
	}

	@Override
	public final void bindData(Activity curActivity, final IncomingInfo incomingInfo) {
		super.bindData(curActivity, incomingInfo);

		setProgressVisible(curActivity, false);

		// call/reject button
		positiveButton.setText(curActivity.getResources().getString(R.string.mvoip_res_0x7f090403_mvoip_label_vox_call));
		// Only the group case is relabelled here; for one-to-one calls the cancel label set in
		// onSetup stays.
		if(isGroupCall){
			negativeButton.setText(curActivity.getResources().getString(R.string.text_for_exit));
		}

		positiveButton.setOnClickListener(new MvoipCallClickListener(this, incomingInfo, curActivity));
		negativeButton.setOnClickListener(new MvoipHangupClickListener(this, curActivity));
	}

	@Override
	protected final boolean showEmptyStateIfNeeded(Activity curActivity, final IncomingInfo incomingInfo) {
		return false;
	}
}
