// Stand-in for protobuf-lite's ByteString.Output (obfuscated as com.google.tagmanager.a.i), only the members the GTM leftovers use.
package com.google.tagmanager.a;

import java.io.ByteArrayOutputStream;

public final class i extends ByteArrayOutputStream {
    i() {
    }

    public final g a() {
        return new g(toByteArray());
    }
}
