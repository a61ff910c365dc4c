/*
 * Builds a text field with a clear button by inflating the default background layout into this
 * RelativeLayout during construction, so the getters and setters can be used straight away. The
 * clear image and the edit field get a click listener and a text watcher, each constructed with
 * this widget, and minLength, listener and button are left package-visible because none of them is
 * read here.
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

public class EditTextWithClearButtonWidget extends RelativeLayout {
    int minLength = 0;
    private LayoutInflater inflater;
    private View root;
    EditText editMessage;
    ImageView clearImage;
    OnClearListener listener;
    Button button;

    public interface OnClearListener {
        void onClear(EditTextWithClearButtonWidget editTextWithClearButtonWidget);
    }

    public EditText getEditText() {
        return this.editMessage;
    }

    public ImageView getImageView() {
        return this.clearImage;
    }

    public String getText() {
        return this.editMessage.getText().toString();
    }

    public void setText(String text) {
        this.editMessage.setText(text);
    }

    public void setOnClearListener(OnClearListener listener) {
        this.listener = listener;
    }

    public void setHint(String text) {
        this.editMessage.setHint(text);
    }

    public void setInputType(int type) {
        this.editMessage.setInputType(type);
    }

    public void setSubmitButton(Button button) {
        this.button = button;
    }

    public void setPasswordMode() {
        this.editMessage.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Stores one less than the requested length, and clamps zero or negative values to 0. For
     * example, 3 becomes 2, while 1 and -1 both become 0.
     */
    public void setMinLength(int minLength) {
        if (minLength <= 0) {
            this.minLength = 0;
        } else {
            this.minLength = minLength - 1;
        }
    }

    public EditTextWithClearButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initailizeWidget();
    }

    public EditTextWithClearButtonWidget(Context context) {
        super(context);
        initailizeWidget();
    }

    private void initailizeWidget() {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) super.getContext().getSystemService("layout_inflater");
        // Inflating with this widget as the parent attaches the layout's children here and returns
        // this widget. The findViewById lookups below therefore search only these new children.
        this.root = this.inflater.inflate(R.layout.custom_edittext_widget_bg_default, this);

        this.editMessage = (EditText) this.root.findViewById(R.id.edit_message);
        this.clearImage = (ImageView) this.root.findViewById(R.id.clear_button);
        this.clearImage.setOnClickListener(new EditTextClearClickListener(this));
        this.editMessage.addTextChangedListener(new SearchTextWatcher(this));
    }
}
