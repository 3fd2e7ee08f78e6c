package com.milevik.num.NearPlace.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 
 * Autofitting the text in textview
 *
 */
@SuppressLint("AppCompatCustomView")
public class FontFitTextView extends TextView {
	/**
	 * Captured once at construction, in px. It is the ceiling for every refit, so text can grow
	 * back after shrinking, because setTextSize changes getTextSize() but not this.
	 */
	private float defaultTextSize;
	
	public FontFitTextView(Context context) {
		super(context);
		initialize();
	}
	
	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
		
	private Paint mTestPaint;
	/**
	 * A separate paint is used for trial measurements, so trial sizes never touch the view's own
	 * paint.
	 */
	private void initialize() {
		mTestPaint = new Paint();
		mTestPaint.set(this.getPaint());
		defaultTextSize = this.getTextSize();
	}
	
	/*
	 * Re size the font so the specified text fits in the text box
	 * assuming the text box is the specified width.
	 */
	@SuppressLint("NewApi")
	private void refitText(String text, int textWidth) {
		
		if (textWidth > 0 && !text.isEmpty()) {
			int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
			if(availableWidth > 2){
				
			
			mTestPaint.set(this.getPaint());
			mTestPaint.setTextSize(defaultTextSize);

			float testTextWidth = mTestPaint.measureText(text);
			if (testTextWidth<=availableWidth){
				// Text already fits at the default size
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
			}else{

			
			// Binary search between 2 px and the default size, stopping when the gap is 0.5 px or
			// less. For a default of 32 px the gap goes 30, 15, 7.5, 3.75, 1.875, 0.94, 0.47,
			// which takes six measurements.
			float hi = defaultTextSize;		
			float lo = 2;
			
			final float threshold = 0.5f; // How close we have to be

			while((hi - lo) > threshold) {
				float size = (hi+lo)/2;
				mTestPaint.setTextSize(size);
				// A size that exactly fills the width counts as too big. lo only moves to sizes
				// measured narrower than the available width.
				if(mTestPaint.measureText(text) >= availableWidth) 
					hi = size; // too big
				else
					lo = size; // too small
			}
			// Use lo so that we undershoot rather than overshoot
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		// Height is read from super.onMeasure before refitText changes the text size.
		int height = getMeasuredHeight();
		refitText(this.getText().toString(), parentWidth);
		this.setMeasuredDimension(parentWidth, height);
	}
	
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		// getWidth() is 0 before the first layout, so refitText does nothing here until onMeasure
		// or onSizeChanged has run.
		refitText(text.toString(), this.getWidth());        
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			refitText(this.getText().toString(), w);
		}
	}

	
}
