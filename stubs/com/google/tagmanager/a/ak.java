// Stand-in for protobuf-lite's MessageLite (obfuscated as com.google.tagmanager.a.ak), only the members the GTM leftovers use.
package com.google.tagmanager.a;

public interface ak {
    boolean i();

    al k();

    al l();

    ak m();
}
