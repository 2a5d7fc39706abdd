// Stand-in for GA v3's GAServiceProxy connection states (obfuscated as com.google.analytics.tracking.android.ad), only the members the leftovers use.
package com.google.analytics.tracking.android;

final class ad {
    static final int a = 1;
    static final int b = 2;
    static final int c = 3;
    static final int e = 4;
    static final int f = 5;
    static final int g = 6;

    private ad() {
    }

    static int[] a() {
        return new int[]{a, b, c, e, f, g};
    }
}
