// Stand-in for protobuf-lite's Internal.EnumLite (obfuscated as com.google.tagmanager.a.ac), only the member the GTM leftovers use.
package com.google.tagmanager.a;

public interface ac {
    int a();
}
