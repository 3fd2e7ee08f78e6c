// Stand-in for the Facebook Audience Network SDK interface Ad: an ad request for one placement.
package com.facebook.ads;

public interface Ad {

    String getPlacementId();
}
