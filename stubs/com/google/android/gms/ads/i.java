// Stand-in for the ad SDK's interstitial ad (the real SDK is a service, not rebuilt here): a load
// completes at once, and a shown ad closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class i {
    public String adUnitId;
    public d_2 request;
    private a_2 listener;
    private boolean loaded;

    public i(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void a(d_2 request) {
        this.request = request;
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Whether a load is under way; none ever is, as loads complete at once. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad, which the user closes at once. */
    public void c() {
        loaded = false;
        if (listener != null) {
            listener.c();
        }
    }
}
