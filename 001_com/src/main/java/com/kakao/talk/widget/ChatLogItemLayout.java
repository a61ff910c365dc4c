/*
 * Lays out a chat row of two children: child 1 is the chat view, and child 0 is an auxiliary view
 * placed beside it. onMeasure measures the chat view first, then fits the auxiliary view into the
 * remaining width, splitting the width in half when the chat view is wide. onLayout pins the chat
 * view at the left and places the auxiliary view after it or by its horizontal gravity. Both
 * children need FrameLayout.LayoutParams for margins and gravity, and the layout needs at least
 * two children. Every touch-down is also broadcast through NotificationCenter before normal
 * dispatch.
 */
package com.kakao.talk.widget;

import android.view.MotionEvent;
import com.kakao.skeleton.util.NotificationCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ChatLogItemLayout extends ViewGroup {
	/** Posted on a touch on any chat item, so the room can close its panels. */
	public static final String NOTIFICATION_ITEM_CLICKED = "ChatLogItemLayout.NOTIFICATION_ITEM_CLICKED";

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Posts on each ACTION_DOWN passing through this layout, then defers to the default
		// behaviour, so the touch still reaches the children.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			NotificationCenter.getInstance().notifyWithoutData(NOTIFICATION_ITEM_CLICKED);
		}
		return super.onInterceptTouchEvent(ev);
	}

	public ChatLogItemLayout(Context context) {
		super(context);
	}

	public ChatLogItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatLogItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Uses the child's own vertical gravity and falls back to boundGravity when none is set. Any
	 * vertical gravity other than TOP or BOTTOM is centred as ((2 × top padding + height − bottom
	 * padding) >> 1) − child height / 2. With top padding 10, bottom 6, height 100 and a child of
	 * 40 that gives (20 + 100 − 6) / 2 − 20 = 37.
	 */
	private int calculateChildTop(View v, int boundGravity) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
		final int childHeight = v.getMeasuredHeight();
		int gravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
		if (gravity == 0) {
			gravity = boundGravity;
		}
		int childTop = 0;

		switch (gravity) {
		case Gravity.TOP:
			childTop = getPaddingTop() + lp.topMargin;
			break;
		case Gravity.BOTTOM:
			childTop = getMeasuredHeight() - getPaddingBottom() - lp.bottomMargin - childHeight;
			break;
		default:
			childTop = ((getPaddingTop() << 1) + getMeasuredHeight() - getPaddingBottom() >> 1) - (childHeight >> 1);
			break;
		}
		return childTop;
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof FrameLayout.LayoutParams;
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FrameLayout.LayoutParams(getContext(), attrs);
	}

	@Override
	protected FrameLayout.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return new FrameLayout.LayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Chat is placed first because its right edge, realChatWidth, is where the auxiliary
		// view's default position starts.
		View viewChat = getChildAt(1);
		View viewAux = getChildAt(0);
		int width;
		int height;
		FrameLayout.LayoutParams lp;
		int childTop, childLeft;

		int chatWidth = viewChat.getMeasuredWidth();
		int chatHeight = viewChat.getMeasuredHeight();
		lp = (FrameLayout.LayoutParams) viewChat.getLayoutParams();

		childTop = calculateChildTop(viewChat, Gravity.CENTER_VERTICAL);

		int realChatWidth = getPaddingLeft() + lp.leftMargin + chatWidth + lp.rightMargin;
		viewChat.layout(getPaddingLeft() + lp.leftMargin, childTop, realChatWidth, childTop + chatHeight);

		width = viewAux.getMeasuredWidth();
		height = viewAux.getMeasuredHeight();
		lp = (FrameLayout.LayoutParams) viewAux.getLayoutParams();
		childTop = calculateChildTop(viewAux, Gravity.BOTTOM);

		final int width2 = lp.rightMargin;
		final int height2 = lp.gravity;
		// Masking with 7 keeps the horizontal gravity bits, the same bits
		// Gravity.HORIZONTAL_GRAVITY_MASK selects.
		int xGravity = 7 & height2;
		switch (xGravity) {
		case Gravity.CENTER_HORIZONTAL:
			// Centres the auxiliary view between the chat's right edge plus the auxiliary left
			// margin and the inner right edge minus its right margin.
			childLeft = (realChatWidth + lp.leftMargin + this.getMeasuredWidth() - this.getPaddingRight() - width2 >> 1)
					- (width >> 1);
			break;
		case Gravity.RIGHT:
			childLeft = -width2 + (-getPaddingRight() + this.getMeasuredWidth() - width);
			break;
		default:
			childLeft = realChatWidth + lp.leftMargin;
			break;
		}
		viewAux.layout(childLeft, childTop, childLeft + width, childTop + height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View viewChat = getChildAt(1);
		View viewAux = getChildAt(0);

		FrameLayout.LayoutParams lpAux = (FrameLayout.LayoutParams) viewAux.getLayoutParams();
		FrameLayout.LayoutParams lpBg = (FrameLayout.LayoutParams) viewChat.getLayoutParams();

		final int horizontalPadding = getPaddingLeft() + getPaddingRight();
		final int verticalPadding = getPaddingTop() + getPaddingBottom();
		final int parentLeft = 0;
		// Content width inside the horizontal padding; the Double round-trip yields the same int.
		final int parentWidth = Double.valueOf(MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding).intValue();
		int bgWidth = 0;
		int auxWidth = 0;
		int totalHeight;

		// 1. 우선 뷰챗을 그려.
		if (viewChat.getVisibility() != View.GONE) {
			measureChildWithMargins(viewChat, widthMeasureSpec, parentLeft, heightMeasureSpec, 0);
			bgWidth = (Integer) (viewChat.getMeasuredWidth() + lpBg.leftMargin + lpBg.rightMargin);
		}

		final int parentHalf = parentWidth >> 1;

		// 2. 뷰챗이 부모 사이즈의 절반 미만이면, 그 다음 옆에 그리고
		if (viewAux.getVisibility() != View.GONE) {
			// A chat view no wider than half the width leaves the auxiliary view everything to its
			// right. Otherwise the auxiliary view gets half the width first, and the chat view is
			// remeasured if the two no longer fit. Example: content width 400 and chat 300; the
			// auxiliary view is measured with 200 used and comes to 120; 300 + 120 > 400, so the
			// chat view is remeasured with 120 used.
			if (bgWidth <= parentHalf) {
				measureChildWithMargins(viewAux, widthMeasureSpec, bgWidth, heightMeasureSpec, 0);
				auxWidth = (Integer) (viewAux.getMeasuredWidth() + lpAux.leftMargin + lpAux.rightMargin);
			} else {
				measureChildWithMargins(viewAux, widthMeasureSpec, parentHalf, heightMeasureSpec, 0);
				auxWidth = (Integer) (viewAux.getMeasuredWidth() + lpAux.leftMargin + lpAux.rightMargin);
				if (auxWidth == parentHalf) {
					// An auxiliary view that fills its half pushes the chat view down to the other
					// half.
					measureChildWithMargins(viewChat, widthMeasureSpec, parentHalf, heightMeasureSpec, 0);
					bgWidth = (Integer) parentHalf;
				} else if (bgWidth + auxWidth > parentWidth) {
					measureChildWithMargins(viewChat, widthMeasureSpec, auxWidth, heightMeasureSpec, 0);
					bgWidth = (Integer) (viewChat.getMeasuredWidth() + lpBg.leftMargin + lpBg.rightMargin);
				}
			}
		}

		int bgHeight = viewChat.getMeasuredHeight() + lpBg.topMargin + lpBg.bottomMargin;
		int auxHeight = viewAux.getMeasuredHeight() + lpAux.topMargin + lpAux.bottomMargin;
		int bgHeightActual = bgHeight, auxHeightActual = auxHeight;
		// A GONE child still has leftover measurements, so its width and height are zeroed here
		// and not counted.
		if (viewChat.getVisibility() == View.GONE) {
			bgHeightActual = bgWidth = 0;
		}
		if (viewAux.getVisibility() == View.GONE) {
			auxHeightActual = auxWidth = 0;
		}

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an exact width spec the row takes that width; otherwise it takes the two children's
		// widths plus padding. In both cases the height is the padding plus the taller child.
		if (widthMode == MeasureSpec.EXACTLY) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), verticalPadding
					+ Math.max(auxHeightActual, bgHeightActual));
		} else {
			final int minWidth = auxWidth + bgWidth + horizontalPadding;
			totalHeight = verticalPadding + Math.max(auxHeightActual, bgHeightActual);
			setMeasuredDimension(minWidth, totalHeight);
		}

	}
}
