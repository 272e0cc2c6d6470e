/*
 * Wraps a row whose root view is the native ad view and ties each asset view to its slot once per
 * holder, so later binding only fills them in. If the row layout's root is not a
 * UnifiedNativeAdView, the cast throws ClassCastException when the holder is created.
 */
package health.care.mama.baby.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import health.care.mama.baby.R;

/**
 * Holds a native ad row and registers its asset views with the ad view, where bindNativeAd reads
 * them.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
    private final UnifiedNativeAdView adView;

    public UnifiedNativeAdViewHolder(View itemView) {
        super(itemView);
        adView = (UnifiedNativeAdView) itemView;
        // findViewById returns null for an id the layout lacks, and that slot is then registered
        // as null.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
