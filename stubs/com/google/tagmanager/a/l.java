// Stand-in for protobuf-lite's CodedOutputStream (obfuscated as com.google.tagmanager.a.l), only the members the GTM leftovers use.
package com.google.tagmanager.a;

import java.io.IOException;
import java.io.OutputStream;

public final class l {
    private final OutputStream output;

    private l(OutputStream output) {
        this.output = output;
    }

    public static l a(OutputStream output) {
        // Writes go straight to the stream, whereas protobuf's CodedOutputStream buffers them
        // until flushed.
        return new l(output);
    }

    // Writes the value as a base-128 varint.
    public final void b(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            this.output.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.output.write(value);
    }

    public final void a() throws IOException {
        this.output.flush();
    }
}
