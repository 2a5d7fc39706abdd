// Stand-in for GA v3's Log (obfuscated as com.google.analytics.tracking.android.ar), only the member the leftovers use.
package com.google.analytics.tracking.android;

final class ar {
    private ar() {
    }

    static void c(String message) {
        android.util.Log.i("GAV3", message);
    }
}
