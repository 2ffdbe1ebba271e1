// Stand-in for Google Mobile Ads' MobileAds: no ads are served, so initialising only has to succeed.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
