/*
 * A TextView used as a scrolling log display. Text is always stored as editable, so getText can
 * return it as Editable, and append both logs a message and scrolls so the newest line stays in
 * view.
 */
package com.kakao.vox.jni;

import android.content.Context;
import android.text.Editable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.kakao.skeleton.log.Logger;

public class LogTextBox extends TextView {

	public LogTextBox(Context context, AttributeSet attrset)
	{
		this(context, attrset, android.R.attr.textViewStyle);
	}

	public LogTextBox(Context context)
	{
		this(context, null);
	}

	public LogTextBox(Context context, AttributeSet attrset, int defStyle)
	{
		super(context, attrset, defStyle);
	}

	@Override
	protected MovementMethod	getDefaultMovementMethod()
	{
		return ScrollingMovementMethod.getInstance();
	}

	@Override
	public Editable	getText()
	{
		return (Editable) super.getText();
	}

	/**
	 * Every text set is forced to the editable buffer type, which is what lets getText cast its
	 * result to Editable.
	 */
	@Override
	public void		setText(CharSequence text, BufferType type)
	{
		super.setText(text, BufferType.EDITABLE);
	}

	/**
	 * After adding the line, scrolls to the bottom; for example 10 lines of height 20 give 200,
	 * and in a 150-pixel view the scroll goes to 50, while text shorter than the view is not
	 * scrolled.
	 */
	public void append(String message)
	{
		Logger.log(message);

		super.append(message + "\n");
		final int scrollAmount = getLineCount() * getLineHeight();
		final int viewHeight = getHeight();
		if (scrollAmount > viewHeight)
			scrollTo(0, scrollAmount - viewHeight);
	}

	/**
	 * Resets the scroll as well, because the offset from earlier appends would otherwise stay
	 * after the text is emptied.
	 */
	public void clear()
	{
		super.setText("");
		scrollTo(0, 0);
	}
}
