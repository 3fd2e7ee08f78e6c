// Stand-in for the StartApp SDK class NativeAdDetails: one received native ad (none is ever received here).
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {

    void sendImpression(Context context);

    Bitmap getImageBitmap();
}
