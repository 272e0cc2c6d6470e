/*
 * Stand-in for the ads SDK's banner AdView: an empty view. A load ends in onAdFailedToLoad unless
 * a test's own call sets InterstitialAd.fill; click() stands for the person on a loaded banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
    private AdListener listener;
    private AdSize adSize;
    private String adUnitId;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = InterstitialAd.fill && adUnitId != null && adSize != null;
        if (listener != null && !loaded) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void click() {
        listener.i();
        listener.j();
    }

    public void destroy() {
        loaded = false;
    }
}
