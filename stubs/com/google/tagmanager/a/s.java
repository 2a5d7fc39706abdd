// Stand-in for protobuf-lite's GeneratedMessageLite (obfuscated as com.google.tagmanager.a.s), only the members the GTM leftovers use.
package com.google.tagmanager.a;

import java.io.IOException;

public abstract class s implements ak {
    protected int b_3;

    protected s() {
    }

    protected s(byte unused) {
    }

    // Skips a field the message does not know; false when the tag ends a group.
    protected boolean a(j input, l unknownFields, n registry, int tag) throws IOException {
        switch (tag & 7) {
            case 0:
                input.d();
                return true;
            case 1:
                input.k();
                input.k();
                return true;
            case 2:
                input.g();
                return true;
            case 4:
                return false;
            case 5:
                input.k();
                return true;
            default:
                throw new ae("Protocol message tag had invalid wire type.");
        }
    }

    protected void t() {
    }

    public abstract ao<?> b();
}
