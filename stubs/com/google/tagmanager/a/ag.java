// Stand-in for protobuf-lite's LazyStringArrayList (obfuscated as com.google.tagmanager.a.ag), only the members the GTM leftovers use.
package com.google.tagmanager.a;

import java.util.ArrayList;

public class ag extends ArrayList<String> implements ah {
    public static final ah a = new bd(new ag());

    public ag() {
    }

    @Override
    public void a(g bytes) {
        // Decodes the bytes now, whereas protobuf's list keeps them and decodes on first read.
        add(bytes.e());
    }
}
