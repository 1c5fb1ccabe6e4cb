// Stand-in for the ad SDK's ad listener (the real SDK is a service, not rebuilt here).
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Called when an ad that was shown is closed. */
    public void c() {
    }
}
