/* Stand-in for the ads SDK's MobileAds: remembers the application id it was started with. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static String applicationId;

    public static void initialize(Context context, String applicationId) {
        MobileAds.applicationId = applicationId;
    }
}
