// Stand-in for protobuf-lite's MessageLite.Builder (obfuscated as com.google.tagmanager.a.al), only the members the GTM leftovers use.
package com.google.tagmanager.a;

import java.io.IOException;

public interface al {
    al b(j input, n registry) throws IOException;

    ak e();

    boolean i();

    ak m();
}
