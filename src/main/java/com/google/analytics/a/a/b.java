/*
 * Immutable message with three optional fields: an e value read under tag 8 (field 1, varint), an
 * int under tag 16 (field 2) and an int under tag 24 (field 3). Each field has one presence bit in
 * e_2. Instances come either from the parsing constructor, which the parser a drives, or from
 * builder d through the builder constructor, after which d.a() writes values and bits straight
 * into the package-visible fields. Bytes for tags it does not recognise, and for unknown enum
 * numbers, are kept in d_2 so they reach hashCode and later merges.
 */
package com.google.analytics.a.a;

import com.google.tagmanager.a.ab;
import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.an;
import com.google.tagmanager.a.ao;

import java.io.IOException;

public final class b extends com.google.tagmanager.a.s implements g {
    /**
     * Parser used by d.c to read a b from a stream.
     */
    public static ao<b> a = new c();
    private static volatile an k = null;
    /**
     * Shared default instance with every field absent; d.a(b) treats merging it as a no-op.
     */
    private static final b c = new b();
    /**
     * Cached answer of i(): -1 means not yet computed, 1 means initialized, 0 means not.
     */
    private byte i = -1;
    private int j = -1;
    /**
     * Unknown-field bytes captured at parse or build time; hashCode mixes them in, equals does not
     * compare them.
     */
    final com.google.tagmanager.a.g d_2;
    /**
     * Presence bits: 1 for f, 2 for g_2, 4 for h; a value only counts when its bit is set.
     */
    int e_2;
    int g_2;
    int h;
    e f;

    static {
        // Resets the default instance's fields so that f reads NO_CACHE instead of null.
        c.n();
    }

    private b() {
        this.d_2 = com.google.tagmanager.a.g.a;
    }

    /**
     * The marker byte only selects this package-visible overload for the parser.
     */
    b(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry, byte marker) {
        this(input, registry);
    }

    // Lets a checked exception leave a constructor that declares none.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reads tags until tag 0 or until the inherited a(...) returns false for an unhandled tag, and
     * sends those unhandled tags to unknownStream. The finally block always flushes that stream
     * into the final d_2 and calls t(), even when parsing fails.
     */
    private b(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) {
        try {
            // Defaults are set first, so a field missing from the input reads NO_CACHE or 0 with
            // its bit clear.
            n();
            com.google.tagmanager.a.i unknownOutput = com.google.tagmanager.a.g.h();
            com.google.tagmanager.a.l unknownStream = com.google.tagmanager.a.l.a(unknownOutput);
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            int value = input.h();
                            // e.a returns null for any number outside 1..3 (for example 7). The
                            // tag and the raw value are then written to the unknown stream so they
                            // are kept, and bit 1 stays clear.
                            e scope = e.a(value);
                            if (scope == null) {
                                unknownStream.b(tag);
                                unknownStream.b(value);
                                break;
                            }
                            this.e_2 |= 1;
                            this.f = scope;
                            break;
                        }
                        case 16:
                            this.e_2 |= 2;
                            this.g_2 = input.d();
                            break;
                        case 24:
                            this.e_2 |= 4;
                            this.h = input.d();
                            break;
                        default:
                            if (!a(input, unknownStream, registry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (ae ex) {
                // Attaches this half-built message to the exception so d.c can still merge what
                // was read.
                throw ex.a(this);
            } catch (IOException ex) {
                throw new ae(ex.getMessage()).a(this);
            } finally {
                try {
                    // A flush failure is ignored; the inner finally still assigns d_2 so the final
                    // field is always set.
                    unknownStream.a();
                } catch (IOException ex) {
                } finally {
                    this.d_2 = unknownOutput.a();
                }
                t();
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Copies only the builder's unknown bytes; d.a() fills the fields and presence bits
     * afterwards.
     */
    private b(com.google.tagmanager.a.u builder) {
        super((byte) 0);
        this.d_2 = builder.h();
    }

    b(com.google.tagmanager.a.u builder, byte marker) {
        this(builder);
    }

    public static b a() {
        return c;
    }

    /**
     * Returns a new builder already holding a copy of message's set fields.
     */
    public static d a(b message) {
        return d.access$2200().a(message);
    }

    private void n() {
        this.f = e.NO_CACHE;
        this.g_2 = 0;
        this.h = 0;
    }

    @Override
    public final ao<b> b() {
        return a;
    }

    public final boolean c() {
        return (this.e_2 & 1) == 1;
    }

    public final e d() {
        return this.f;
    }

    public final boolean e() {
        return (this.e_2 & 2) == 2;
    }

    public final int f() {
        return this.g_2;
    }

    public final boolean g() {
        return (this.e_2 & 4) == 4;
    }

    public final int h() {
        return this.h;
    }

    /**
     * b has no required fields, so the first call caches 1 and every call returns true.
     */
    @Override
    public final boolean i() {
        byte state = this.i;
        if (state != -1) {
            if (state != 1) {
                return false;
            }
            return true;
        }
        this.i = 1;
        return true;
    }

    public final d j() {
        return d.access$2200().a(this);
    }

    @Override
    public final al l() {
        return d.access$2200();
    }

    @Override
    public final al k() {
        return j();
    }

    @Override
    public final ak m() {
        return c;
    }

    /**
     * Values are compared only for fields whose presence bits match and are set. For example, two
     * messages with field 2 absent compare equal whatever g_2 holds. Objects that are not b fall
     * back to super.equals.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj != this) {
            if (!(obj instanceof b)) {
                z = super.equals(obj);
            } else {
                b other = (b) obj;
                boolean same = c() == other.c();
                if (c()) {
                    same = same && this.f == other.f;
                }
                same = same && e() == other.e();
                if (e()) {
                    same = same && this.g_2 == other.g_2;
                }
                same = same && g() == other.g();
                if (g()) {
                    if (!same || this.h != other.h) {
                        z = false;
                    }
                } else {
                    z = same;
                }
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited b_3, and 0 means not computed. For each set field it
        // does hash*37 + field number, then *53 + value. With only field 2 set to 5 this gives
        // ((H*37+2)*53)+5, where H is the class hash plus 779.
        int hash = this.b_3;
        if (hash == 0) {
            hash = b.class.hashCode() + 779;
            if (c()) {
                hash = (((hash * 37) + 1) * 53) + ab.a(this.f);
            }
            if (e()) {
                hash = (((hash * 37) + 2) * 53) + this.g_2;
            }
            if (g()) {
                hash = (((hash * 37) + 3) * 53) + this.h;
            }
            // Unknown-field bytes are mixed in last.
            hash = (hash * 29) + this.d_2.hashCode();
            this.b_3 = hash;
        }
        return hash;
    }
}
