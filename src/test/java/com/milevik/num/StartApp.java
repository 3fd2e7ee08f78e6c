/*
 * Builds the launcher screen and waits until its catalog grid and banner have content. It then
 * lays the whole window out at 480 by 800 pixels and writes two files under target/start:
 * screen.txt with each visible non-empty text, and screen.png with the drawn window. writeTexts
 * walks the view tree depth first in child order, so the text file follows the order of the
 * layout.
 */
package com.milevik.num;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milevik.num.activity.StarterActivity;
import com.milevik.num.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/** The README's start command: runs the launcher screen against the stand-in server and writes what it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.useStandIn();
        StarterActivity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        ViewGroup banner = activity.findViewById(R.id.adViewContainer);
        // Capturing earlier would record an empty grid and no banner, since both fill from answers
        // delivered on the main looper.
        TestSupport.waitFor(() -> activity.adapter.getItemCount() > 0 && banner.getChildCount() > 0);
        View root = activity.getWindow().getDecorView();
        // Measure and layout must run before drawing and text collection; without them the views
        // have zero size and the PNG is blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        File dir = new File("target/start");
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            writeTexts(root, out);
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void writeTexts(View view, PrintWriter out) {
        // isShown is false when this view or any ancestor is not visible, so the whole subtree of
        // a hidden group is skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
