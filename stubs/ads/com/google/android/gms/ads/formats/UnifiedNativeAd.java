/*
 * Stand-in for the ads SDK's native ad: its assets under the names the app calls them
 * (d headline, b body, c call to action, e icon, g price, i store, h stars, a advertiser).
 * Only tests make these; the stand-in serves none by itself.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final String price;
    private final String store;
    private final Double stars;
    private final String advertiser;

    public UnifiedNativeAd(String headline, String body, String callToAction, Drawable icon,
                           String price, String store, Double stars, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
        this.price = price;
        this.store = store;
        this.stars = stars;
        this.advertiser = advertiser;
    }

    public String d() {
        return headline;
    }

    public String b() {
        return body;
    }

    public String c() {
        return callToAction;
    }

    public Image e() {
        return icon;
    }

    public String g() {
        return price;
    }

    public String i() {
        return store;
    }

    public Double h() {
        return stars;
    }

    public String a() {
        return advertiser;
    }

    /** An image asset; a() is its drawable. */
    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }

    /** Told of each native ad that loads. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }
}
