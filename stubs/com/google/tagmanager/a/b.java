// Stand-in for protobuf-lite's AbstractMessageLite.Builder (obfuscated as com.google.tagmanager.a.b), only the members the GTM leftovers use.
package com.google.tagmanager.a;

import java.io.IOException;

public abstract class b implements al {
    public abstract b a(j input, n registry) throws IOException;

    public abstract b d();
}
