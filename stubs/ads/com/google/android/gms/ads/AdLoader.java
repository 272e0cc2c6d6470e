/*
 * Stand-in for the ads SDK's native AdLoader. It serves no ad: loadAds ends in onAdFailedToLoad,
 * unless a test's own call has put ads in served; then it hands out up to the asked count.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public final class AdLoader {
    /** Filled only by tests. */
    public static final List<UnifiedNativeAd> served = new ArrayList<>();

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener;
    private final AdListener listener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.adListener = builder.adListener;
        this.listener = builder.listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAds(AdRequest request, int count) {
        int n = Math.min(count, served.size());
        if (n == 0) {
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
            return;
        }
        loading = true;
        for (int index = 0; index < n; index++) {
            loading = index < n - 1;
            adListener.onUnifiedNativeAdLoaded(served.get(index));
        }
    }

    public static final class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
