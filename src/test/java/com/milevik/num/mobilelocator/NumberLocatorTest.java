/*
 * Drives NumberLocatorFragment, built as an activity, by typing a number and pressing search. It
 * then reads the operator and state labels together to check found numbers, a number with a
 * country prefix and spaces, an unknown series and too-short input.
 */
package com.milevik.num.mobilelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevik.num.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberLocatorTest {

    private NumberLocatorFragment screen;

    /**
     * Types the number, clicks search and returns the operator and state texts joined by " / ", so
     * one string shows both results.
     */
    private String locate(String typed) {
        ((EditText) screen.findViewById(R.id.etNumber)).setText(typed);
        screen.findViewById(R.id.btnSearch).performClick();
        return ((TextView) screen.findViewById(R.id.tvOperator)).getText() + " / "
                + ((TextView) screen.findViewById(R.id.tvState)).getText();
    }

    @Test
    public void typedNumbersShowOperatorAndStateOrSaySo() {
        screen = Robolectric.buildActivity(NumberLocatorFragment.class).setup().get();
        assertEquals("Bharti Airtel / Delhi", locate("9810012345"));
        ImageView icon = screen.findViewById(R.id.ivOperator);
        // The operator icon must be created from the airtel drawable for this number.
        assertEquals(R.drawable.airtel, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A "+91" prefix and spaces in the typed text are expected to be accepted.
        assertEquals("Vodafone India / Mumbai", locate("+91 98200 12345"));
        // An unlisted series is reported in the state field.
        assertEquals("Not found / Series 9000 is not in the list", locate("9000012345"));
        // Five digits give only a message in the operator field and an empty state, and the icon
        // shown for the earlier lookups must be cleared.
        assertEquals("Enter a valid 10-digit mobile number / ", locate("98100"));
        assertNull(icon.getDrawable());
    }

}
