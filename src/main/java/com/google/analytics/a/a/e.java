/*
 * Three-valued enum carrying the numbers 1, 2 and 3, returned by a(). The static a(int) maps a
 * number back to its constant and returns null for any other number. b's parser relies on that
 * null to keep unrecognised values as unknown bytes.
 */
package com.google.analytics.a.a;

import com.google.tagmanager.a.ac;
import com.google.tagmanager.a.ad;

public enum e implements ac {
    NO_CACHE(1),
    PRIVATE(2),
    PUBLIC(3);
    
    private static ad<e> d = new f();
    private final int e;

    private e(int value) {
        this.e = value;
    }

    public static e a(int number) {
        switch (number) {
            case 1:
                return NO_CACHE;
            case 2:
                return PRIVATE;
            case 3:
                return PUBLIC;
            default:
                return null;
        }
    }

    @Override
    public final int a() {
        return this.e;
    }
}
