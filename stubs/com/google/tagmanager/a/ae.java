// Stand-in for protobuf-lite's InvalidProtocolBufferException (obfuscated as com.google.tagmanager.a.ae), only the members the GTM leftovers use.
package com.google.tagmanager.a;

import java.io.IOException;

public class ae extends IOException {
    private ak unfinishedMessage;

    public ae(String message) {
        super(message);
    }

    public final ae a(ak unfinishedMessage) {
        this.unfinishedMessage = unfinishedMessage;
        return this;
    }

    public final ak a() {
        return this.unfinishedMessage;
    }
}
