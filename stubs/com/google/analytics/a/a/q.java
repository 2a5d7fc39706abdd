// Stand-in for the parser protoc generates for Resource (obfuscated as com.google.analytics.a.a.q).
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ao;

final class q implements ao<p> {
    @Override
    public final p a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        return new p(input, registry, (byte) 0);
    }
}
