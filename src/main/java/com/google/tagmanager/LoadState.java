/*
 * Integer load-state constants, INITIAL 1 and DEFAULT 2, also gathered in a private array.
 */
package com.google.tagmanager;

public final class LoadState {
    public static final int DEFAULT = 2;
    public static final int INITIAL = 1;
    private static final int[] VALUES;

    static {
        VALUES = new int[]{INITIAL, DEFAULT};
    }

    protected LoadState() {
    }
}
