// Stand-in for the Facebook Audience Network SDK class AdError: the error a load answers with (always no fill).
package com.facebook.ads;

public class AdError {

    /** The answer to every load: no ad to fill the placement. */
    static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
