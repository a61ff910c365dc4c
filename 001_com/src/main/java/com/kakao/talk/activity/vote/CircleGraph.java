/*
 * Draws a vote result as a raised pie chart: a full base disc, then one wedge per slice laid
 * clockwise from the top. Each is painted in its secondary paint, then again in its primary paint
 * 2*dpScale higher, so a secondary edge shows below it. onMeasure sets both bounds rectangles from
 * the layout params, and onDraw shifts them up and back in place.
 */
package com.kakao.talk.activity.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CircleGraph extends View {
    /**
     * Static, so every instance shares the value set by the latest constructor; it is 1 /
     * (densityDpi / 160), e.g. 0.5 at 320 dpi and 1 at 160 dpi.
     */
    private static float dpScale = 1;
    private List<VoteCircleSegment> slices = new ArrayList<VoteCircleSegment>();
    private VoteCircleSegment baseSlice;
    static SparseArray<Paint> paintCache = new SparseArray<Paint>();

	private RectF outerBounds = new RectF(0, 0, 0, 0);
    private RectF innerBounds = new RectF(0, 0, 0, 0);

    public CircleGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        computeDensityScale(context);
    }

    public CircleGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        computeDensityScale(context);
    }

    private static void computeDensityScale(Context context) {
        dpScale = 1.0f / (context.getResources().getDisplayMetrics().densityDpi / 160.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas angles run clockwise from three o'clock, so 270 starts the first wedge at twelve
        // o'clock.
        int startAngle = 270;

        super.onDraw(canvas);
        // draw outer circle
        if (baseSlice != null) {
            canvas.drawArc(outerBounds, 0, 360, true, baseSlice.getSecondaryPaint());
            // Raising the primary disc 2*dpScale above the secondary one leaves a strip of
            // secondary paint showing along the bottom as a shadow. This edits the bounds in
            // place and moves them back after drawing.
            outerBounds.top -= 2 * dpScale;
            outerBounds.bottom -= 2 * dpScale;
            canvas.drawArc(outerBounds, 0, 360, true, baseSlice.getPrimaryPaint());
            outerBounds.offset(0, 2 * dpScale);
        }

        // draw inner shadow
        int currentAngle = startAngle;
        // currentAngle advances separately so startAngle stays at 270 for the primary pass below,
        // and both passes lay the wedges at the same angles.
        for (VoteCircleSegment slice : slices) {
            canvas.drawArc(innerBounds, currentAngle, slice.getValue(), true, slice.getSecondaryPaint());
            currentAngle += slice.getValue();
        }

        // draw inner slices
        innerBounds.top -= 2 * dpScale;
        innerBounds.bottom -= 2 * dpScale;
        for (VoteCircleSegment slice : slices) {
            canvas.drawArc(innerBounds, startAngle, slice.getValue(), true, slice.getPrimaryPaint());
            startAngle += slice.getValue();
        }
        innerBounds.offset(0, 2 * dpScale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getLayoutParams().width;
		int height = getLayoutParams().height;
        
        // Reads explicit pixel sizes from the layout params rather than the measure specs. Example
        // at 160 dpi with 100x100: outer (0,2,100,100), inner (6,8,94,94), which onDraw lifts to
        // (6,6,94,92) for the primary pass.
        outerBounds.set(0, 2 * dpScale, width, height);
        innerBounds.set(6 * dpScale, 6 * dpScale + 2 * dpScale, width - 6 * dpScale, height - 6 * dpScale);
    }

}
