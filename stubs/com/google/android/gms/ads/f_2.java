// Stand-in for the ad SDK's ad size (the real SDK is a service, not rebuilt here).
package com.google.android.gms.ads;

public final class f_2 {
    /** A banner as wide as the screen. */
    public static final f_2 g = new f_2();
}
