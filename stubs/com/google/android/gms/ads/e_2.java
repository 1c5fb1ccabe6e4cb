// Stand-in for the ad SDK's ad request builder (the real SDK is a service, not rebuilt here).
package com.google.android.gms.ads;

public final class e_2 {
    /** Adds a test device id; the stand-in serves no ads, to test devices or others. */
    public e_2 b(String deviceId) {
        return this;
    }

    /** Builds the request. */
    public d_2 a() {
        return new d_2();
    }
}
