/*
 * Draws a single pie wedge for one vote percentage, starting at twelve o'clock. setPercent stores
 * the sweep and invalidates, onMeasure records the size from the layout params, and onDraw paints
 * a blurred shadow wedge shifted down, then the same wedge with a vertical yellow gradient on top.
 * One Paint and one RectF are reused, so each pass resets the shader, mask filter and bounds it
 * needs.
 */
package com.kakao.talk.activity.vote;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.kakao.talk.R;

class VoteCircleGraph extends View {
	Paint paint;
	Shader gradient;
	RectF arcBounds;
	BlurMaskFilter blurFilter;
	int viewWidth = 0;
	int viewHeight = 0;
	int sweepAngle = 0;
	Resources resources;

	public VoteCircleGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public VoteCircleGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VoteCircleGraph(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		resources = context.getResources();
		// graphSize sets the gradient span: dark yellow at y=0 to light yellow at y=graphSize,
		// clamped beyond.
		float graphSize = resources.getDimension(R.dimen.vote_graph_length);

		// for drawing circle gradient color
		gradient = new LinearGradient(graphSize / 2, 0f, graphSize / 2,
				graphSize,
				resources.getColor(R.color.vote_circle_graph_dark_yellow),
				resources.getColor(R.color.vote_circle_graph_light_yellow),
				Shader.TileMode.CLAMP);
		arcBounds = new RectF();
		blurFilter = new BlurMaskFilter(3f, BlurMaskFilter.Blur.NORMAL);
	}

	public final void setPercent(int percent) {
		// Integer math truncates: 33 gives 11880/100 = 118 degrees, and 100 gives 360.
		sweepAngle = percent * 360 / 100;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 그림자 아크가 그려질 위치
		float graphLineFullWidth = resources.getDimension(R.dimen.vote_graph_full_length);
		float graphShadowWidth = resources.getDimension(R.dimen.vote_graph_shadow_length);
		// Example with a 100x100 view, full length 5 and shadow 2: shadow bounds (5,7,95,97), main
		// bounds (5,5,95,95).
		arcBounds.left = graphLineFullWidth;
		arcBounds.top = graphLineFullWidth + graphShadowWidth;
		arcBounds.right = viewWidth - graphLineFullWidth;
		arcBounds.bottom = (viewHeight - graphLineFullWidth) + graphShadowWidth;

		// 그림자 아크를 그린다
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(resources.getColor(R.color.vote_circle_graph_shadow));
		// The gradient left on the paint from the previous pass must be cleared or it would
		// override the shadow colour.
		paint.setShader(null);
		paint.setMaskFilter(blurFilter);
		canvas.drawArc(arcBounds, 270, sweepAngle, true, paint);

		// change arcBounds for real vote data arc
		arcBounds.left = graphLineFullWidth;
		arcBounds.top = graphLineFullWidth;
		arcBounds.right = viewWidth - graphLineFullWidth;
		arcBounds.bottom = viewHeight - graphLineFullWidth;

		// 실제 보팅값이 들어있는 아크 그리기 그라데이션
		paint.setColor(Color.GREEN);
		paint.setShader(gradient);
		// Removes the blur left from the shadow pass so the main wedge stays sharp.
		paint.setMaskFilter(null);
		paint.setAntiAlias(true);
		canvas.drawArc(arcBounds, 270, sweepAngle, true, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = this.getLayoutParams().width;
		viewHeight = this.getLayoutParams().height;
	}

}
