/*
 * A shared instance collects an flags. Unless disabled, each a(an) call adds the flag to a sorted
 * set and one character to a running trail. b() packs the set into six-bit characters and empties
 * it. c() returns the trail with a leading dot and resets it.
 */
package com.google.analytics.tracking.android;

import java.util.SortedSet;
import java.util.TreeSet;

final class am {
    private static final am d = new am();

    private SortedSet<an> a = new TreeSet<>();

    private StringBuilder b = new StringBuilder();

    private boolean c = false;

    private am() {
    }

    public static am a() {
        return d;
    }

    public final synchronized void a(an flag) {
        if (!c) {
            a.add(flag);
            b.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(flag.ordinal()));
        }
    }

    public final synchronized void a(boolean disabled) {
        this.c = disabled;
    }

    // Packs the pending flags into characters of six bits each, one bit per ordinal.
    public final synchronized String b() {
        StringBuilder sb = new StringBuilder();
        int minFlag = 6;
        int pos = 0;

        while (a.size() > 0) {
            an nextFlag = a.first();
            a.remove(nextFlag);

            int flagPos = nextFlag.ordinal();
            // Looping lets an empty six-bit group be written as 'A', so ordinal 13 alone gives
            // "AAC".
            while (flagPos >= minFlag) {
                sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(pos));
                minFlag += 6;
                pos = 0;
            }

            pos += (1 << (nextFlag.ordinal() % 6));
        }

        // When the set was empty, the single character 'A' is returned, so the result is never
        // empty.
        if ((pos > 0) || (sb.length() == 0)) {
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(pos));
        }

        a.clear();
        return sb.toString();
    }

    public final synchronized String c() {
        if (b.length() > 0) {
            b.insert(0, ".");
        }

        String ret = b.toString();
        b = new StringBuilder();

        return ret;
    }
}
