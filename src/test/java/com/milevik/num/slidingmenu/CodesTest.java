/*
 * Checks the STD and ISD code lists and the country XML handler. Each list screen must hold a
 * given number of rows, with a known row at a given position. The handler must keep a country name
 * whole when the parser splits its text around an entity.
 */
package com.milevik.num.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milevik.num.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class CodesTest {

    /** Row at the given position of a screen's list, which must hold the expected count. */
    private static View row(Activity screen, int expectedCount, int position) {
        ListView list = screen.findViewById(R.id.list);
        // The count is asserted before the row is built, so a wrong data size fails here rather
        // than showing up as a missing or shifted row.
        assertEquals(expectedCount, list.getAdapter().getCount());
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void stdCodesListFromAsset() {
        View pune = row(Robolectric.buildActivity(STDCodesFragment.class).setup().get(), 37, 7);
        // Row 7 of 37 must join city, state and code as shown.
        assertEquals("Pune Maharashtra 020", text(pune, R.id.tvCity) + " " + text(pune, R.id.tvState) + " " + text(pune, R.id.tvCode));
    }

    @Test
    public void isdCodesListFromAsset() {
        View india = row(Robolectric.buildActivity(ISDCodesFragment.class).setup().get(), 26, 0);
        assertEquals("India +91 (IN)", text(india, R.id.tvCountry) + " " + text(india, R.id.tvCode));
        // The flag must come from the flag_in drawable.
        assertEquals(R.drawable.flag_in, shadowOf(((ImageView) india.findViewById(R.id.ivFlag)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void countryTextSplitAroundAnEntityIsKeptWhole() throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(new Countryhandler());
        // A SAX parser may hand text to characters() in several pieces, such as on each side of
        // &amp;, so this input checks that the handler joins them.
        reader.parse(new InputSource(new StringReader("<codes><eachcountry><country>Trinidad &amp; Tobago</country>"
                + "<isocode>TT</isocode><ccode>1868</ccode><cimage>flag_tt</cimage></eachcountry></codes>")));
        // cDetails is a static list on Countryhandler, so the newest entry is taken from its end;
        // remove also takes it out of the shared list.
        Cdata last = (Cdata) Countryhandler.cDetails.remove(Countryhandler.cDetails.size() - 1);
        // The entity must come back as "&" inside one whole name.
        assertEquals("Trinidad & Tobago", last.getCountry());
    }
}
