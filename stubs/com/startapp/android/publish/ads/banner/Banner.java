// Stand-in for the StartApp SDK class Banner: a plain, empty view (no ad is served).
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
