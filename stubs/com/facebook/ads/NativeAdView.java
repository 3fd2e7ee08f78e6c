// Stand-in for the Facebook Audience Network SDK class NativeAdView: renders a native ad into an empty view of the type's height.
package com.facebook.ads;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class NativeAdView {

    /** The template height, in dp. */
    public enum Type {
        HEIGHT_120(120),
        HEIGHT_300(300);

        private final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    private NativeAdView() {
    }

    /** A full-width view of the template's height; it holds no ad content. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        FrameLayout view = new FrameLayout(context);
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, type.heightDp,
                context.getResources().getDisplayMetrics()));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
