// Stand-in for the parser protoc generates for Serving.CacheOption (obfuscated as com.google.analytics.a.a.c).
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ao;

final class c implements ao<b> {
    @Override
    public final b a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        return new b(input, registry, (byte) 0);
    }
}
