// Stand-in for the parser protoc generates for Property (obfuscated as com.google.analytics.a.a.m).
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ao;

final class m implements ao<l> {
    @Override
    public final l a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        return new l(input, registry, (byte) 0);
    }
}
