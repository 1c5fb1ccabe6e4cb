// Stand-in for the ad SDK's ad request (the real SDK is a service, not rebuilt here).
package com.google.android.gms.ads;

public final class d_2 {
    /** The test device id of an emulator. */
    public static final String a = "EMULATOR";
}
