/*
 * Builds a text field with a clear button by inflating one of four background layouts into this
 * RelativeLayout. The constructors inflate nothing, so init(type) must run before any getter or
 * setter that touches editMessage; until then those calls hit a null field. Once inflated,
 * initailizeWidget hands this widget to a click listener on the clear image and to a text watcher
 * on the edit field. minLength, listener and button are package-visible and never read inside this
 * class.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kakao.talk.R;

public class CustomEditTextWithClearButtonWidget extends RelativeLayout {

	public static final int	BG_TYPE_ROUND_CORNER_TOP	= 1;
	public static final int	BG_TYPE_ROUND_CORNER_CENTER	= 2;
	public static final int	BG_TYPE_ROUND_CORNER_BOTTOM	= 3;

	int						minLength					= 0;
	private LayoutInflater	inflater;
	private View			root;
	EditText				editMessage;
	ImageView				clearImage;
	OnClearListener			listener;
	Button					button;

	// get. set.
	public EditText getEditText() {
		return editMessage;
	}

	public ImageView getImageView() {
		return clearImage;
	}

	public String getText() {
		return editMessage.getText().toString();
	}

	public void setText(String text) {
		editMessage.setText(text);
	}

	public void setOnClearListener(OnClearListener listener) {
		this.listener = listener;
	}

	public void setHint(String text) {
		editMessage.setHint(text);
	}

	public void setInputType(int type) {
		editMessage.setInputType(type);
	}

	public void setSubmitButton(Button button) {
		this.button = button;
	}

	public void setPasswordMode() {
		editMessage.setTransformationMethod(new PasswordTransformationMethod());
	}

	/**
	 * Stores one less than the requested length, and clamps zero or negative values to 0. For
	 * example, 5 becomes 4, while 1, 0 and -3 all become 0.
	 */
	public void setMinLength(int minLength) {
		if (minLength <= 0) {
			this.minLength = 0;
		} else {
			this.minLength = (minLength - 1);
		}
	}

	// constructor
	public CustomEditTextWithClearButtonWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditTextWithClearButtonWidget(Context context) {
		super(context);
	}

	/**
	 * Because the layout is inflated with this widget as its parent, the returned root is this
	 * layout itself. findViewById therefore searches only the children just added. Both helper
	 * objects receive the widget rather than the views, so they can reach editMessage, clearImage
	 * and the other package-visible fields.
	 */
	private void initailizeWidget(int layoutId) {
		inflater = (LayoutInflater)super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(layoutId, this);

		editMessage = (EditText)root.findViewById(R.id.edit_message);
		clearImage = (ImageView)root.findViewById(R.id.clear_button);
		clearImage.setOnClickListener(new ClearButtonClickListener(this));
		editMessage.addTextChangedListener(new ClearButtonTextWatcher(this));
	}

	public interface OnClearListener {
		public void onClear(CustomEditTextWithClearButtonWidget v);
	}

	/**
	 * Types 1 to 3 select the top, center and bottom rounded-corner layouts. Any other value,
	 * including 0, falls back to the default layout.
	 */
	public void init(int type) {
		switch (type) {
			case BG_TYPE_ROUND_CORNER_TOP:
				initailizeWidget(R.layout.custom_edittext_widget_bg_round_corner_top);
				break;
			case BG_TYPE_ROUND_CORNER_CENTER:
				initailizeWidget(R.layout.custom_edittext_widget_bg_round_corner_center);
				break;
			case BG_TYPE_ROUND_CORNER_BOTTOM:
				initailizeWidget(R.layout.custom_edittext_widget_bg_round_corner_bottom);
				break;
			default:
				initailizeWidget(R.layout.custom_edittext_widget_bg_default);
				break;
		}
	}
}
