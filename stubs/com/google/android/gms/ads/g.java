// Stand-in for the ad SDK's banner view (the real SDK is a service, not rebuilt here): an empty
// view that keeps its ad unit and request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class g extends View {
    public String adUnitId;
    public d_2 request;

    public g(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(f_2 adSize) {
    }

    /** Loads a banner for the request. */
    public void a(d_2 request) {
        this.request = request;
    }

    public void a(a_2 listener) {
    }

    /** Destroys the banner. */
    public void d() {
    }
}
