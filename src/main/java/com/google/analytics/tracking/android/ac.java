/*
 * Sets case numbers 1 to 6 for six ad constants, one slot per constant, with the array length
 * taken from ad.a().
 */
package com.google.analytics.tracking.android;

// Lookup table from the ad constants to switch case indices.
final class ac {
    static final int[] a = new int[ad.a().length];

    static {
        try {
            // The index is the constant minus one. A NoSuchFieldError leaves that slot at 0 and
            // does not stop the other entries.
            a[ad.c - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            a[ad.b - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            a[ad.a - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            a[ad.e - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            a[ad.f - 1] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            a[ad.g - 1] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
