/*
 * Stand-in for the ads SDK's InterstitialAd. It serves no ad: a load ends in onAdFailedToLoad and
 * a() (loaded) and b() (loading) stay false, unless a test's own call sets fill. The app's code
 * never sets it. click() and close() stand for the person on a shown ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    /** Set only by tests: loads then succeed. */
    public static boolean fill;
    /** The ad shown last, for a test to click or close. */
    public static InterstitialAd shown;

    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public boolean b() {
        return false;
    }

    public void loadAd(AdRequest request) {
        loaded = fill && adUnitId != null;
        if (listener != null) {
            if (loaded) {
                listener.k();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    }

    public void h() {
        if (loaded) {
            loaded = false;
            shown = this;
        }
    }

    public void click() {
        listener.i();
        listener.j();
    }

    public void close() {
        shown = null;
        listener.f();
    }
}
