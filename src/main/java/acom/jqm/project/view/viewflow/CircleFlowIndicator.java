package acom.jqm.project.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of circles under a ViewFlow, one per page (the flow's getViewsCount()), with the circle of
 * the shown page filled. Positions wrap around, so an endless banner adapter maps onto the row.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow mViewFlow;
	private float mRadius;
	private float mSpacing;
	private float mPosition;
	private Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		super(context);
		init();
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mSpacing = 6 * density;
		mPaintActive.setStyle(Paint.Style.FILL);
		mPaintActive.setColor(0xFFFFFFFF);
		mPaintInactive.setStyle(Paint.Style.FILL);
		mPaintInactive.setColor(0x66FFFFFF);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldH, int oldV) {
		if (mViewFlow != null && mViewFlow.getWidth() > 0) {
			mPosition = (float) h / mViewFlow.getWidth();
			invalidate();
		}
	}

	@Override
	public void onSwitched(View view, int position) {
		mPosition = position;
		requestLayout();
		invalidate();
	}

	private int getCount() {
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mSpacing + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0) {
			return;
		}
		float rowWidth = count * 2 * mRadius + (count - 1) * mSpacing;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float step = 2 * mRadius + mSpacing;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + mRadius + i * step, cy, mRadius, mPaintInactive);
		}
		float pos = mPosition % count;
		if (pos < 0) {
			pos += count;
		}
		// Between the last page and the first the circle jumps instead of sliding off the row.
		if (pos > count - 1) {
			pos = pos - (count - 1) < 0.5f ? count - 1 : 0;
		}
		canvas.drawCircle(left + mRadius + pos * step, cy, mRadius, mPaintActive);
	}
}
