// Stand-in for protobuf-lite's CodedInputStream (obfuscated as com.google.tagmanager.a.j), only the members the GTM leftovers use.
// Nothing in the leftovers creates one, so the reads stay abstract.
package com.google.tagmanager.a;

import java.io.IOException;

public abstract class j {
    public abstract int a() throws IOException;

    public abstract int d() throws IOException;

    public abstract boolean e() throws IOException;

    public abstract g g() throws IOException;

    public abstract int h() throws IOException;

    public abstract int i() throws IOException;

    public abstract int k() throws IOException;

    public abstract int b(int byteLimit) throws IOException;

    public abstract void c(int oldLimit);

    public abstract int m();

    public abstract <T> T a(ao<T> parser, n registry) throws IOException;
}
