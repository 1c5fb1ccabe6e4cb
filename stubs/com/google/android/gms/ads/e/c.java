// Stand-in for the ad SDK's rewarded video listener (the real SDK is a service, not rebuilt here).
package com.google.android.gms.ads.e;

public interface c {
    /** The rewarded video was closed. */
    void a();

    /** The user earned the reward. */
    void b();
}
