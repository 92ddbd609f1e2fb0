// Stand-in for the maker's zoomable image view (not served by a registry): an ImageView that
// zooms between its min and max scale by pinching, and steps mid -> max -> min on a double tap.
// A single tap is its click.
package com.zenlanor.imageeffect.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ScaleView extends ImageView {

	private float minScale = 1f;
	private float midScale = 1.75f;
	private float maxScale = 3f;
	private final ScaleGestureDetector pinch;
	private final GestureDetector taps;

	public ScaleView(Context context) {
		this(context, null);
	}

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(getScaleX() * detector.getScaleFactor());
				return true;
			}
		});
		taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScaleX();
				zoom(scale < midScale ? midScale : scale < maxScale ? maxScale : minScale);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public void setMidScale(float midScale) {
		this.midScale = midScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	private void zoom(float scale) {
		scale = Math.max(minScale, Math.min(maxScale, scale));
		setScaleX(scale);
		setScaleY(scale);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pinch.onTouchEvent(event);
		taps.onTouchEvent(event);
		return true;
	}
}
