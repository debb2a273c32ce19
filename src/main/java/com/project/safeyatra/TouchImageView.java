/*
 * Applies pinch zoom through the image matrix. Each scale step multiplies the accumulated zoom,
 * clamps it to the range 1 to maxScale, and scales the matrix by the ratio of new to old zoom
 * around the gesture's focus point.
 */
package com.project.safeyatra;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms its image with a pinch, from its own size up to the maximum zoom.
 */
public class TouchImageView extends ImageView {
	Matrix matrix = new Matrix();
	float saveScale = 1f;
	float maxScale = 3f;
	ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// For example, at saveScale 2.5 a factor of 1.5 gives 3.75, which is
						// clamped to 3, so the matrix scales by 3 / 2.5 = 1.2.
						float scale = Math.max(1f, Math.min(saveScale * detector.getScaleFactor(), maxScale));
						matrix.postScale(scale / saveScale, scale / saveScale,
								detector.getFocusX(), detector.getFocusY());
						saveScale = scale;
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	public void setMaxZoom(float x) {
		maxScale = x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// Returning true claims the touch stream, so the detector keeps receiving the moves that
		// follow the first finger down.
		return true;
	}
}
