// Stand-in for protobuf-lite's GeneratedMessageLite.ExtendableBuilder (obfuscated as com.google.tagmanager.a.v), only the members the GTM leftovers use.
// No extensions are ever registered, so there are none to check or merge.
package com.google.tagmanager.a;

public abstract class v extends u {
    public abstract v f();

    protected final boolean j() {
        return true;
    }

    protected final void a(w message) {
    }
}
