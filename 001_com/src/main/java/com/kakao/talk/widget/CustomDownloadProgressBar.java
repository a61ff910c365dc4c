/*
 * Compound widget that inflates a progress bar and a stop button, then forwards its max, progress
 * and stop-click calls to them.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.kakao.talk.R;

public class CustomDownloadProgressBar extends LinearLayout {
	private ImageButton stopButton;
	private ProgressBar progressBar;

	public CustomDownloadProgressBar(Context context) {
		super(context);
		initWidget();
	}

	public CustomDownloadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget();
	}

	private void initWidget() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this returns this as the root, so both children are found inside this
		// layout.
		View rootView = layoutInflater.inflate(R.layout.custom_download_progress_bar, this, true);
		stopButton = (ImageButton) (rootView.findViewById(R.id.stop_button));
		progressBar = (ProgressBar) (rootView.findViewById(R.id.progress_bar));
	}

	public void setMax(int max) {
		 progressBar.setMax(max);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	public void setUploadStopListener(OnClickListener listener) {
		// Skips attaching the listener when the inflated layout has no stop button.
		if (stopButton == null) {
			return;
		}

		stopButton.setOnClickListener(listener);
	}
}
