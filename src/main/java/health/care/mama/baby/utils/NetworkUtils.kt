package health.care.mama.baby.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

object NetworkUtils {

    /**
     * Log hook, currently does nothing
     * @param msg String
     */
    fun logMessage(msg: String) {
    }

    /**
     * Split string by dot symbol
     * @param string String
     */
    fun splitByDot(string: String): List<String> {
        // The dot is a literal delimiter, not a regex. "a.b.c" gives [a, b, c], "abc" gives [abc],
        // and "a." gives [a, ""].
        return string.split(".")
    }

    /**
     * Check if network available
     * @param context: Context value
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork and getNetworkCapabilities need API 23, so older devices take the
        // deprecated branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(network) ?: return false
            // Any one of these transports counts as available. Internet reachability is not
            // checked, so a connected network with no route out still returns true.
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> true
                else -> false
            }
        } else {
            // A missing active network yields false.
            @Suppress("DEPRECATION")
            return connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
    }

    /**
     * Populate native ad view
     * @param nativeAd: UnifiedNativeAd value
     * @param adView: UnifiedNativeAdView value
     */
    fun bindNativeAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {

        // Some assets are guaranteed to be in every NativeAd.
        (adView.headlineView as TextView).text = nativeAd.d()
        (adView.bodyView as TextView).text = nativeAd.b()
        (adView.callToActionView as Button).text = nativeAd.c()

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        val icon = nativeAd.e()
        // INVISIBLE rather than GONE keeps each slot's space in the layout when an asset is
        // absent. The casts in this method throw if the layout's views are missing or not of these
        // types.
        if (icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.a())
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.g() == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.g()
        }

        if (nativeAd.i() == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.i()
        }

        if (nativeAd.h() == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.h().toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.a() == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.a()
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

}
