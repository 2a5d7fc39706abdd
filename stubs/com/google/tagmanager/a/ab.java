// Stand-in for protobuf-lite's Internal (obfuscated as com.google.tagmanager.a.ab), only the hash helpers the GTM leftovers use.
package com.google.tagmanager.a;

public final class ab {
    private ab() {
    }

    public static int a(boolean value) {
        return value ? 1231 : 1237;
    }

    public static int a(ac value) {
        return value.a();
    }
}
