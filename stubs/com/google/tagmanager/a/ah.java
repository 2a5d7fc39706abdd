// Stand-in for protobuf-lite's LazyStringList (obfuscated as com.google.tagmanager.a.ah), only the member the GTM leftovers use.
package com.google.tagmanager.a;

import java.util.List;

public interface ah extends List<String> {
    void a(g bytes);
}
