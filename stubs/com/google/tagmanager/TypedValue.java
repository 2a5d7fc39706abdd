// Stand-in for GTM's typed number (com.google.tagmanager.TypedValue), only the members ValueConverter uses.
package com.google.tagmanager;

final class TypedValue {
    private static final TypedValue UNDEFINED = new TypedValue();

    private TypedValue() {
    }

    static TypedValue undefined() {
        return UNDEFINED;
    }

    boolean isDouble() {
        return false;
    }

    boolean isInteger() {
        return false;
    }
}
