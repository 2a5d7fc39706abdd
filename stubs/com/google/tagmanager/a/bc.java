// Stand-in for protobuf-lite's UninitializedMessageException (obfuscated as com.google.tagmanager.a.bc), only the member the GTM leftovers use.
package com.google.tagmanager.a;

public class bc extends RuntimeException {
    public bc() {
        super("Message was missing required fields.");
    }
}
