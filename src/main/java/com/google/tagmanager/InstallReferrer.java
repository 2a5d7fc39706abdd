/*
 * Records an install referrer: storeInstallReferrer always persists the raw string, and when it
 * carries a non-empty conv parameter also keeps it in clickReferrers and in prefs under that ID.
 * setReferrer updates a static field under the class lock.
 */
package com.google.tagmanager;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

class InstallReferrer {
    private static String referrer;
    static Map<String, String> clickReferrers = new HashMap<>();

    InstallReferrer() {
    }

    static void storeInstallReferrer(Context context, String referrerString) {
        Prefs.store(context, "gtm_install_referrer", "referrer", referrerString);
        // The dummy host and '?' make Uri treat the referrer as a query string, so 'conv=42&x=y'
        // yields conv '42'.
        Uri uri = Uri.parse(new StringBuilder("http://hostname/?").append(referrerString).toString());
        String conversionId = uri.getQueryParameter("conv");
        if (conversionId != null && conversionId.length() > 0) {
            clickReferrers.put(conversionId, referrerString);
            Prefs.store(context, "gtm_click_referrers", conversionId, referrerString);
        }
    }

    static void setReferrer(String referrer) {
        synchronized (InstallReferrer.class) {
            InstallReferrer.referrer = referrer;
        }
    }
}
