package com.milevik.num.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milevik.num.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodesTest {

    private static View searchFor(Activity screen, String typed, int expectedCount) {
        ListView list = screen.findViewById(R.id.list);
        ((EditText) screen.findViewById(R.id.search)).setText(typed);
        assertEquals(expectedCount, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void stdCodesListAndFilterOnCity() {
        STDCodesFragment screen = Robolectric.buildActivity(STDCodesFragment.class).setup().get();
        assertEquals(37, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
        View pune = searchFor(screen, "pun", 1);
        assertEquals("Pune Maharashtra 020", text(pune, R.id.tvCity) + " " + text(pune, R.id.tvState) + " " + text(pune, R.id.tvCode));
    }

    @Test
    public void isdCodesListAndFilterOnCountry() {
        ISDCodesFragment screen = Robolectric.buildActivity(ISDCodesFragment.class).setup().get();
        assertEquals(26, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
        View india = searchFor(screen, "Ind", 1);
        assertEquals("India +91 (IN)", text(india, R.id.tvCountry) + " " + text(india, R.id.tvCode));
        assertEquals(R.drawable.flag_in, shadowOf(((ImageView) india.findViewById(R.id.ivFlag)).getDrawable()).getCreatedFromResId());
    }
}
