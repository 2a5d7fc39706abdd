// Stand-in for protobuf-lite's Parser (obfuscated as com.google.tagmanager.a.ao), only the member the GTM leftovers use.
package com.google.tagmanager.a;

public interface ao<T> {
    T a(j input, n registry) throws ae;
}
