/*
 * Mutable builder for b. It keeps its own presence bits in a (1 for b_3, 2 for c, 4 for d), which
 * use the same bit values as b.e_2. Fields are filled by merging a message with a(b), or by
 * parsing with c(), which parses a whole b and merges it. a() copies the state into a new b, and
 * e() does the same but also checks i().
 */
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.bc;

public final class d extends com.google.tagmanager.a.u implements g {
    private int a;
    private int c;
    private int d;
    /**
     * Starts at NO_CACHE to match b's defaults, so a() yields NO_CACHE when field 1 was never set.
     */
    private e b_3 = e.NO_CACHE;

    d() {
    }

    /**
     * Parses a complete b with b.a and merges it. If parsing fails, the partial message that the
     * exception carries is still merged in finally before the exception is rethrown, so the fields
     * read so far are kept.
     */
    private d c(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        b partial = null;
        try {
            partial = b.a.a(input, registry);
        } catch (ae ex) {
            partial = (b) ex.a();
            throw ex;
        } finally {
            if (partial != null) {
                a(partial);
            }
        }
        return this;
    }

    static d access$2200() {
        return new d();
    }

    @Override
    public final Object clone() {
        return g();
    }

    /**
     * Copies by building a message from this builder and merging it into a fresh builder.
     */
    private d g() {
        return new d().a(a());
    }

    @Override
    public final com.google.tagmanager.a.b a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        return c(input, registry);
    }

    @Override
    public final com.google.tagmanager.a.u a(com.google.tagmanager.a.s message) {
        return a((b) message);
    }

    @Override
    public final al b(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        return c(input, registry);
    }

    @Override
    public final com.google.tagmanager.a.u c() {
        return g();
    }

    @Override
    public final com.google.tagmanager.a.b d() {
        return g();
    }

    @Override
    public final ak m() {
        return b.a();
    }

    /**
     * Builds and then checks i(); bc is thrown when the built message reports it is not
     * initialized.
     */
    @Override
    public final ak e() {
        b partial = a();
        if (partial.i()) {
            return partial;
        }
        throw new bc();
    }

    @Override
    public final com.google.tagmanager.a.s b() {
        return b.a();
    }

    @Override
    public final boolean i() {
        return true;
    }

    /**
     * Values are copied unconditionally, but only set bits carry over. For example, a=5 (fields 1
     * and 3) gives e_2=5, and g_2 receives c even though bit 2 is clear.
     */
    public final b a() {
        b result = new b(this, (byte) 0);
        int from = this.a;
        int to = (from & 1) == 1 ? 1 : 0;
        result.f = this.b_3;
        if ((from & 2) == 2) {
            to |= 2;
        }
        result.g_2 = this.c;
        if ((from & 4) == 4) {
            to |= 4;
        }
        result.h = this.d;
        result.e_2 = to;
        return result;
    }

    /**
     * Merging the default instance changes nothing. Only fields set in message overwrite this
     * builder, and a null enum throws NullPointerException. The message's unknown bytes are passed
     * through the inherited h() and a(...).
     */
    public final d a(b message) {
        if (message != b.a()) {
            if (message.c()) {
                e scope = message.d();
                if (scope == null) {
                    throw new NullPointerException();
                }
                this.a |= 1;
                this.b_3 = scope;
            }
            if (message.e()) {
                this.a |= 2;
                this.c = message.f();
            }
            if (message.g()) {
                this.a |= 4;
                this.d = message.h();
            }
            a(h().a(message.d_2));
        }
        return this;
    }
}
