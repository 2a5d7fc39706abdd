// Stand-in for protobuf-lite's ByteString (obfuscated as com.google.tagmanager.a.g), only the members the GTM leftovers use.
package com.google.tagmanager.a;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class g {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final g a = new g(new byte[0]);

    private final byte[] bytes;

    g(byte[] bytes) {
        this.bytes = bytes;
    }

    public static i h() {
        return new i();
    }

    public final g a(g other) {
        byte[] joined = Arrays.copyOf(this.bytes, this.bytes.length + other.bytes.length);
        System.arraycopy(other.bytes, 0, joined, this.bytes.length, other.bytes.length);
        return new g(joined);
    }

    public final String e() {
        return new String(this.bytes, UTF_8);
    }

    public final boolean f() {
        return Arrays.equals(e().getBytes(UTF_8), this.bytes);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof g && Arrays.equals(this.bytes, ((g) obj).bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }
}
