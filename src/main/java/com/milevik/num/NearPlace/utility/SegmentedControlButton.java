/*
 * Draws a radio button as a flat segment. onDraw paints a top-to-bottom gradient chosen by the
 * checked state, then the text centred at mX, then a black outline, and it never calls the
 * superclass draw. onSizeChanged sets mX to half the new width, so the text stays centred after a
 * resize. Until the first size change mX is 0.
 */
package com.milevik.num.NearPlace.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * To create the view for apps
 * 
 *
 */
@SuppressLint("AppCompatCustomView")
public class SegmentedControlButton extends RadioButton {
	
	private static final float TEXT_SIZE = 16.0f;
    /**
     * Horizontal anchor for the text. Because the paint uses Paint.Align.CENTER, the text is drawn
     * centred on this x.
     */
    private float mX;
    public SegmentedControlButton(Context context) {
            super(context);
    }

    public SegmentedControlButton(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public SegmentedControlButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
            String text = this.getText().toString();

            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);

            float textWidth = textPaint.measureText(text);
            // textHeight is the width of "x" at the new Paint's default size, measured before the
            // view's text size is applied. It is the drop below the vertical middle. For example,
            // a height of 40 and a textHeight of 6 put the baseline at 20 + 6 = 26, since
            // getHeight() / 2 is integer division.
            float textHeight = textPaint.measureText("x");

            // From here on the paint uses the view's own text size, so the drawn text matches the
            // size set on the TextView.
            textPaint.setTextSize(getTextSize());
            textPaint.setTextAlign(Paint.Align.CENTER);

            textWidth = canvas.getWidth();

            float buttonWidth = textPaint.measureText(text);

            //draw button
            int pressedColor1 = 0xffdcdcdc;
            int pressedColor2 = 0xff111111;

            int normalColor1 =  0xffa5a5a5;
            int normalColor2 =  0xff000000;

            // Checked buttons get the pressed colour pair and white text. Unchecked ones get the
            // normal pair and the other fixed text colour.
            if (isChecked()) {
                    GradientDrawable kGrad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int [] {pressedColor1, pressedColor2});
                    // A new drawable is built on every draw and stretched over the whole view
                    // before it paints.
                    kGrad.setBounds(0, 0, getWidth(), getHeight());
                    kGrad.draw(canvas);
                    textPaint.setColor(Color.WHITE);
            } else {
                
                    GradientDrawable kGrad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int [] {normalColor1, normalColor2});
                    kGrad.setBounds(0, 0, getWidth(), getHeight());
                    kGrad.draw(canvas);
                    textPaint.setColor(0xffcccccc);
            }

          
            int centerX = getWidth() / 2;
            canvas.drawText(text, mX, textHeight + (getHeight() / 2), textPaint);
           
            // The outline is drawn last, so it sits over the gradient's edges. STROKE leaves the
            // inside unfilled.
            Paint kPaint = new Paint();
            kPaint.setColor(Color.BLACK);
            kPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(new Rect(0,0,getWidth(),getHeight()), kPaint);
       
    }
  
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // For example, a new width of 120 gives mX = 60.
            mX = w * 0.5f;
    }
}
