// Stand-in for the ad SDK's rewarded video ad (the real SDK is a service, not rebuilt here). It
// unlocks paid-for content, so it never becomes ready and never rewards by itself: only a test's
// own call of its listener delivers a reward.
package com.google.android.gms.ads.e;

import com.google.android.gms.ads.d_2;

public final class b {
    public String adUnitId;
    public d_2 request;

    public void a(c listener) {
    }

    /** Requests an ad; none is ever served. */
    public void a(String adUnitId, d_2 request) {
        this.adUnitId = adUnitId;
        this.request = request;
    }

    /** Whether an ad is ready to show. */
    public boolean b() {
        return false;
    }

    /** Shows the ready ad. */
    public void a() {
    }

    /** Pauses with the activity. */
    public void c() {
    }

    /** Resumes with the activity. */
    public void d() {
    }

    /** Destroys the ad. */
    public void e() {
    }
}
