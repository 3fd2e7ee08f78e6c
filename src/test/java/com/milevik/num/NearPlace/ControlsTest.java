/*
 * Renders FontFitTextView and SegmentedControlButton into bitmaps under Robolectric to check what
 * they draw. The text view must shrink a long string to fit and return to its default size for a
 * short one. The button must paint differently at its top edge once checked.
 */
package com.milevik.num.NearPlace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.milevik.num.NearPlace.utility.FontFitTextView;
import com.milevik.num.NearPlace.utility.SegmentedControlButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives real text measurement and real pixel output, which both tests read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures with exact specs, then lays out, then draws, in that order, since a view draws at
     * the size set by layout. The bitmap is the rendered result.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void fontFitTextShrinksToFitAndGrowsBack() {
        FontFitTextView view = new FontFitTextView(context);
        float defaultSize = view.getTextSize();
        view.setText("A rather long place name that cannot fit");
        draw(view, 120, 40);
        assertTrue(view.getTextSize() < defaultSize);
        // The shrunk text must also measure narrower than the 120-pixel width.
        assertTrue(view.getPaint().measureText(view.getText().toString()) < 120);
        view.setText("ATM");
        draw(view, 120, 40);
        assertEquals(defaultSize, view.getTextSize(), 0.01);
    }

    @Test
    public void segmentedButtonDrawsCheckedAndUncheckedApart() {
        SegmentedControlButton button = new SegmentedControlButton(context);
        button.setText("Map");
        // Pixel (50, 2) sits near the top edge at the horizontal middle.
        int unchecked = draw(button, 100, 40).getPixel(50, 2);
        button.setChecked(true);
        int checked = draw(button, 100, 40).getPixel(50, 2);
        assertNotEquals(unchecked, checked);
    }
}
