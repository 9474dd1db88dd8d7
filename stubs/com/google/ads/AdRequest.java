// Stand-in for AdMob's ad request: carries nothing, no ad is fetched.
package com.google.ads;

public class AdRequest {
}
