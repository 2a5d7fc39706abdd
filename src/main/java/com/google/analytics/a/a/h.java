package com.google.analytics.a.a;

import com.google.tagmanager.a.ab;
import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.an;
import com.google.tagmanager.a.ao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable message with a repeated int list f (field 3) and four optional scalars. These are an
 * int g_2 (field 2), an int h (field 4), a boolean i (field 6) and a boolean j_2 (field 1), each
 * with a presence bit in e. The parsing constructor accepts the list either as separate tag-24
 * varints or as packed tag-26 runs, and appends both kinds to the same list in arrival order.
 * Field 2 is required: i() is true only when it is present, and builder j enforces this through
 * e(). Unrecognised tags are kept as bytes in d.
 */
public final class h extends com.google.tagmanager.a.s implements k {
    public static ao<h> a = new i();
    private static volatile an m = null;
    private static final h c = new h();
    /**
     * Presence bits: 1 for g_2, 2 for h, 4 for i, 8 for j_2. The list has no bit; it is present
     * when it is non-empty.
     */
    int e;
    /**
     * Empty list by default; after parsing it is unmodifiable, and it may be shared with a
     * builder.
     */
    List<Integer> f;
    boolean i;
    /**
     * Cached result of i(): -1 means unknown, 1 means field 2 is present, 0 means it is missing.
     */
    private byte k = -1;
    private int l_2 = -1;
    boolean j_2;
    int g_2;
    /**
     * Unknown-field bytes; included in hashCode but not in equals.
     */
    final com.google.tagmanager.a.g d;
    int h;

    // Lets a checked exception leave a constructor that declares none.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Resets the default instance so that f is the empty list rather than null.
        c.o();
    }

    private h() {
        this.d = com.google.tagmanager.a.g.a;
    }

    h(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry, byte marker) {
        this(input, registry);
    }

    /**
     * mutableBits bit 1 records that f has been replaced by a private ArrayList. Until then f is
     * the shared empty list from o(), so adding to it would fail. The finally block freezes the
     * list and captures unknown bytes even when parsing throws.
     */
    private h(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) {
        try {
            this.k = -1;
            this.l_2 = -1;
            o();
            int mutableBits = 0;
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
                        case 8:
                            this.e |= 8;
                            this.j_2 = input.e();
                            break;
                        case 16:
                            this.e |= 1;
                            this.g_2 = input.d();
                            break;
                        case 24:
                            // The list is allocated on the first element, so input with no list
                            // entries keeps the shared empty list.
                            if ((mutableBits & 1) != 1) {
                                this.f = new ArrayList();
                                mutableBits |= 1;
                            }
                            this.f.add(Integer.valueOf(input.d()));
                            break;
                        // Tag 26 is field 3 as length-delimited (3<<3|2): a length followed by
                        // packed varints. It is read under a pushed limit, and m() gives the bytes
                        // left before that limit.
                        case 26: {
                            // Packed list: read values until the pushed limit is reached.
                            int oldLimit = input.b(input.i());
                            // Allocation waits until at least one byte remains, so an empty packed
                            // run leaves f as the empty list.
                            if ((mutableBits & 1) != 1 && input.m() > 0) {
                                this.f = new ArrayList();
                                mutableBits |= 1;
                            }
                            while (input.m() > 0) {
                                this.f.add(Integer.valueOf(input.d()));
                            }
                            // Restores the outer limit so the fields after the packed run are
                            // still read.
                            input.c(oldLimit);
                            break;
                        }
                        case 32:
                            this.e |= 2;
                            this.h = input.d();
                            break;
                        case 48:
                            this.e |= 4;
                            this.i = input.e();
                            break;
                        default:
                            if (!a(input, unknownStream, registry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (ae ex) {
                throw ex.a(this);
            } catch (IOException ex) {
                throw new ae(ex.getMessage()).a(this);
            } finally {
                // Freezes the list before the message is handed out, including the partial message
                // attached to a parse exception.
                if ((mutableBits & 1) == 1) {
                    this.f = Collections.unmodifiableList(this.f);
                }
                try {
                    unknownStream.a();
                } catch (IOException ex) {
                } finally {
                    this.d = unknownOutput.a();
                }
                t();
            }
        } catch (Throwable error) {
            throw rethrow$(error);
        }
    }

    /**
     * Copies only unknown bytes; j.g() assigns the fields, the list and the presence bits
     * afterwards.
     */
    private h(com.google.tagmanager.a.u builder) {
        super((byte) 0);
        this.k = -1;
        this.l_2 = -1;
        this.d = builder.h();
    }

    h(com.google.tagmanager.a.u builder, byte marker) {
        this(builder);
    }

    public static h a() {
        return c;
    }

    private void o() {
        this.f = Collections.emptyList();
        this.g_2 = 0;
        this.h = 0;
        this.i = false;
        this.j_2 = false;
    }

    @Override
    public final ao<h> b() {
        return a;
    }

    public final boolean c() {
        return (this.e & 1) == 1;
    }

    public final int d() {
        return this.g_2;
    }

    public final boolean e() {
        return (this.e & 2) == 2;
    }

    public final int f() {
        return this.h;
    }

    public final boolean g() {
        return (this.e & 4) == 4;
    }

    public final boolean h() {
        return this.i;
    }

    public final boolean j() {
        return (this.e & 8) == 8;
    }

    public final boolean n() {
        return this.j_2;
    }

    /**
     * Example: a message parsed with only field 4 caches 0 and returns false, so j.e() throws bc
     * for it.
     */
    @Override
    public final boolean i() {
        byte state = this.k;
        if (state != -1) {
            if (state != 1) {
                return false;
            }
            return true;
        } else if (c()) {
            this.k = 1;
            return true;
        } else {
            this.k = 0;
            return false;
        }
    }

    /**
     * Returns a builder already merged with this message's contents.
     */
    @Override
    public final al k() {
        j builder = j.access$2200();
        builder.a(this);
        return builder;
    }

    @Override
    public final al l() {
        return j.access$2200();
    }

    @Override
    public final ak m() {
        return c;
    }

    /**
     * Lists are compared first, then each scalar, but only when its presence bit matches and is
     * set. Unknown bytes and non-h objects are handled as in b.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj != this) {
            if (!(obj instanceof h)) {
                z = super.equals(obj);
            } else {
                h other = (h) obj;
                z = this.f.equals(other.f) && c() == other.c();
                if (c()) {
                    z = z && this.g_2 == other.g_2;
                }
                z = z && e() == other.e();
                if (e()) {
                    z = z && this.h == other.h;
                }
                z = z && g() == other.g();
                if (g()) {
                    z = z && this.i == other.i;
                }
                z = z && j() == other.j();
                if (j()) {
                    if (!z || this.j_2 != other.j_2) {
                        z = false;
                    }
                }
            }
        }
        return z;
    }

    /**
     * Cached in the inherited b_3, where 0 means not computed. Each part mixes hash*37 + field
     * number, then *53 + value: 3 for a non-empty list, 2 for g_2, 4 for h, 6 for i and 1 for j_2.
     * Booleans go through ab.a.
     */
    @Override
    public final int hashCode() {
        int hash = this.b_3;
        if (hash == 0) {
            hash = h.class.hashCode() + 779;
            if (this.f.size() > 0) {
                hash = (((hash * 37) + 3) * 53) + this.f.hashCode();
            }
            if (c()) {
                hash = (((hash * 37) + 2) * 53) + this.g_2;
            }
            if (e()) {
                hash = (((hash * 37) + 4) * 53) + this.h;
            }
            if (g()) {
                hash = (((hash * 37) + 6) * 53) + ab.a(this.i);
            }
            if (j()) {
                hash = (((hash * 37) + 1) * 53) + ab.a(this.j_2);
            }
            hash = (hash * 29) + this.d.hashCode();
            this.b_3 = hash;
        }
        return hash;
    }
}
