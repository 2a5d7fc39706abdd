// Stand-in for the parser protoc generates for FunctionCall (obfuscated as com.google.analytics.a.a.i).
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ao;

final class i implements ao<h> {
    @Override
    public final h a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        return new h(input, registry, (byte) 0);
    }
}
