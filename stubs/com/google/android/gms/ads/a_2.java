// Stand-in for Play services' AdRequest (obfuscated as com.google.android.gms.ads.a_2), only the test-device constant the AdMob shim copies.
package com.google.android.gms.ads;

public final class a_2 {
    public static final String a = "emulator";

    private a_2() {
    }
}
