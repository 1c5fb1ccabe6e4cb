// Stand-in for the ad SDK's entry point (the real SDK is a service, not rebuilt here).
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.e.b;

public final class c {
    private static final c instance = new c();

    public static c a() {
        return instance;
    }

    /** Initializes the SDK; the stand-in has nothing to set up. */
    public void a(Context context) {
    }

    /** The rewarded video ad of the context. */
    public b b(Context context) {
        return new b();
    }
}
