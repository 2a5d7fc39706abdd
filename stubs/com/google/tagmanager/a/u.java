// Stand-in for protobuf-lite's GeneratedMessageLite.Builder (obfuscated as com.google.tagmanager.a.u), only the members the GTM leftovers use.
package com.google.tagmanager.a;

public abstract class u extends b {
    private g unknownFields = g.a;

    protected u() {
    }

    public final g h() {
        return this.unknownFields;
    }

    public final u a(g unknownFields) {
        this.unknownFields = unknownFields;
        return this;
    }

    public abstract u a(s message);

    public abstract s b();

    public abstract u c();
}
