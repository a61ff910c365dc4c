/*
 * Builds the chat input box from message_edit_layout: an edit field plus an emoticon preview with
 * a close button. It listens to its own edit field as a TextWatcher: image spans inside replaced
 * text are collected before a change and removed after it, the resource listener is run, the text
 * is cut to 1000 characters while an emoticon is shown, and a foreground ping goes out at most
 * every 8 seconds. Selecting an emoticon cuts the field to 2 lines; eraseEmoticonView and
 * onDestroy put it back to 4.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.loco.LocoManager;
import com.kakao.talk.util.BitmapUtils;

import java.lang.ref.WeakReference;

public class MessageEditText extends RelativeLayout implements TextWatcher {
	private static final long DEFAULT_MESSAGE_EDIT_PING_TIME = 8000L; 
	private LayoutInflater inflater;
	private ImageView emoticonView;
	private ImageButton btnClose;
	CustomEditText customExtractEditText;
	/**
	 * Filled by beforeTextChanged and emptied by afterTextChanged, so it only carries spans across
	 * one edit.
	 */
	private ImageSpan[] imageSpansToRemove = null;
	EmoticonItemResource selectedEmoticonResource;
	private static final int MESSAGE_MAX_LINE = 4;
	private static final int MESSAGE_MAX_LINE_WITH_EMOTICONS = 2;
	private long lastMessageEditedPingTime;

	public MessageEditText(final Context context) {
		super(context);
		initView();
	}

	public MessageEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MessageEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void clearSpansToRemove() {
		imageSpansToRemove = null;
	}

	private void initView() {
		ThemeManager theme = ThemeManager.getInstance();
		inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.message_edit_layout, this, true);
		RelativeLayout emoticonLayout = (RelativeLayout)layout.findViewById(R.id.emoticon_layout);
		BaseCompatibility.getInstance().setBackground(emoticonLayout, theme.getDrawable2(ThemeResource.CHATROOM_INPUT_MESSAGE_BG));
		customExtractEditText = (CustomEditText)layout.findViewById(R.id.message);
		customExtractEditText.addTextChangedListener(this);
		// The runnable gets this view and runs about 100 ms after the view is built.
		new Handler().postDelayed(new MessageEditTextFocusRunnable(this), 100);

		emoticonView = (ImageView)layout.findViewById(R.id.emoticon_view);
		emoticonView.setVisibility(View.GONE);

		btnClose = (ImageButton)layout.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new EmoticonCloseClickListener(this));

		// With send-on-enter, the field uses plain text input and the IME shows a send action,
		// while still wrapping up to 4 lines.
		if (AppSettings.getInstance().isSendOnEnter()) {
			customExtractEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			customExtractEditText.setMaxLines(MESSAGE_MAX_LINE);
			customExtractEditText.setHorizontallyScrolling(false);
			customExtractEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		}
	}

	public void eraseEmoticonView() {
		emoticonView.setVisibility(View.GONE);
		btnClose.setVisibility(View.GONE);
		customExtractEditText.setMaxLines(MESSAGE_MAX_LINE);
	}

	public ImageButton getCloseButton() {
		return btnClose;
	}

	public EditText getEditText() {
		return customExtractEditText;
	}

	public ImageView getEmoticonView() {
		return emoticonView;
	}

	public EmoticonItemResource getSelectedEmoticonResource() {
		return selectedEmoticonResource;
	}

	public void onDestroy() {
		this.selectedEmoticonResource = null;
		customExtractEditText.setMaxLines(MESSAGE_MAX_LINE);
	}

	private void onChangedMessageEditText() {
		if (LocoManager.getInstance().isAlive()) {
			final long now = System.currentTimeMillis();
			// Takes the later of this view's last ping and the manager's ping time, so a ping sent
			// elsewhere also delays this one.
			lastMessageEditedPingTime = Math.max(lastMessageEditedPingTime, LocoManager.getInstance().getPingTime());
			// With the last ping at 10000 ms, an edit at 15000 sends nothing and one at 18000
			// sends a ping and records 18000.
			if (now >= (lastMessageEditedPingTime + DEFAULT_MESSAGE_EDIT_PING_TIME)) { // PING을 시도한지 8초가 지났으면 PING을 전송함
				LocoManager.getInstance().sendForegroundPing("onChanged MessageEditText");
				lastMessageEditedPingTime = now;
			}
		}
	}

	/**
     * 이모티콘 보낼때 최대 글자 수 1000자를 제한한다.
	 */
	private void restrictLongEmoticionMessage(Editable s) {
		if (s != null && s.length() > 1000) {
			// 글자수가 1000자 넘으면
			if(emoticonView.getVisibility() == View.VISIBLE){//이모티콘일 경우
				DialogHelper.showShortToastResId(R.string.message_too_long);
				// Deleting here changes the text again, so the watcher runs once more; the text is
				// then 1000 long and nothing is cut.
				s.delete(1000, s.length());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Removing spans after the edit stops an emoticon image from staying on text that replaced
		// it.
		if (imageSpansToRemove != null && imageSpansToRemove.length > 0) {
			for (ImageSpan span : imageSpansToRemove) {
				s.removeSpan(span);
			}

			clearSpansToRemove();
		}

		if (onResourceChangedListener != null) {
			onResourceChangedListener.run();
		}

		restrictLongEmoticionMessage(s);
		onChangedMessageEditText();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Only replacements (some characters removed and some added) record spans; pure typing or
		// pure deleting leaves none to remove.
		if (count > 0 && after > 0 && s instanceof Spanned) {
			imageSpansToRemove = ((Spanned)s).getSpans(start, start + count, ImageSpan.class);
		}
	}

	OnClickListener onCloseClickListener = null;
	Runnable onResourceChangedListener = null;
	
	public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
		this.onCloseClickListener = onCloseClickListener;
	}

	public void setOnResourceChangedListener(Runnable resourceChangedListener) {
		this.onResourceChangedListener = resourceChangedListener;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	@SuppressWarnings("deprecation")
	public void setEmoticonView() {
		WeakReference<Bitmap> bitmap = new WeakReference<Bitmap>(BitmapUtils.composeOverlayBitmap(getContext(), emoticonView, 
				R.drawable.chat_message_bg, 
				false));
		emoticonView.setImageBitmap(bitmap.get());
		// The length limit is checked again because the text may already be over 1000 characters
		// when the emoticon appears.
		restrictLongEmoticionMessage(customExtractEditText.getEditableText());
	}

	public void setSelectedEmoticonResource(EmoticonItemResource selectedEmoticonResource) {
		this.selectedEmoticonResource = selectedEmoticonResource;
		// A null resource doesn't restore the 4-line limit; that happens in eraseEmoticonView or
		// onDestroy.
		if (this.selectedEmoticonResource != null) {
			customExtractEditText.setMaxLines(MESSAGE_MAX_LINE_WITH_EMOTICONS);
		}

		if (onResourceChangedListener != null) {
			onResourceChangedListener.run();
		}
	}
}
