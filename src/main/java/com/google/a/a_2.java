/*
 * Re-exports the string constant a of com.google.android.gms.ads.a_2 under this package as its own
 * constant.
 */
package com.google.a;

public final class a_2 {
    public static final String a = com.google.android.gms.ads.a_2.a;
}
