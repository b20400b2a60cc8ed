package com.cyrerex.travel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one picture fitted into the view, centred. One finger drags it, two fingers pinch to zoom
 * (between the fitted size and 5 times that).
 */
public class ViewArea extends View {

	private static final float MAX_ZOOM = 5f;

	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/** Scale that fits the whole picture into the view. */
	private float fitScale = 1f;

	private float lastX, lastY;
	private float lastDistance;
	private boolean zooming = false;

	public ViewArea(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToView();
	}

	private void fitToView() {
		matrix.reset();
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		fitScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		matrix.postScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * fitScale) / 2f,
				(getHeight() - bitmap.getHeight() * fitScale) / 2f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				lastDistance = distance(event);
				zooming = lastDistance > 10f;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming && event.getPointerCount() >= 2) {
				float newDistance = distance(event);
				if (newDistance > 10f) {
					zoom(newDistance / lastDistance, (event.getX(0) + event.getX(1)) / 2f,
							(event.getY(0) + event.getY(1)) / 2f);
					lastDistance = newDistance;
				}
			} else if (!zooming) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				keepInView();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the screen continues as a drag from where it is now.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			zooming = false;
			break;
		default:
			break;
		}
		return true;
	}

	private float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoom(float factor, float px, float py) {
		float scale = currentScale();
		float target = scale * factor;
		if (target < fitScale) {
			factor = fitScale / scale;
		} else if (target > fitScale * MAX_ZOOM) {
			factor = fitScale * MAX_ZOOM / scale;
		}
		matrix.postScale(factor, factor, px, py);
		keepInView();
		invalidate();
	}

	/**
	 * A picture smaller than the view stays centred on that axis; a larger one cannot be dragged
	 * past its edges.
	 */
	private void keepInView() {
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}
}
