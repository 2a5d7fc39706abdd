/*
 * Mutable holder extending e, with a string that starts null and an int that starts at -1.
 */
package com.google.a.a.a;

import com.google.ads.mediation.e;

public final class a_2 extends e {
    public String a = null;

    public int b = -1;
}
