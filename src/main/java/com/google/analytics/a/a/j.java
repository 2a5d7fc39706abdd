/*
 * Mutable builder for h. Its bits in a are laid out differently from h.e: 1 means list b is a
 * private ArrayList this builder may mutate, and 2, 4, 8 and 16 mark fields 2, 4, 6 and 1. Merges
 * with a(h) may adopt a message's list without copying it, so the list is copied only when it must
 * grow. g() builds a message and shifts the bits down by one place. i() and e() both treat field 2
 * as required.
 */
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.bc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class j extends com.google.tagmanager.a.u implements k {
    private int a;
    /**
     * May be the shared empty list or a list borrowed from a message; it is mutated only while bit
     * 1 is set.
     */
    private List<Integer> b = Collections.emptyList();
    private boolean e;
    private int d;
    private boolean f;
    private int c;

    j() {
    }

    /**
     * Parses a whole h and merges it; on failure the partial message carried by the exception is
     * merged before rethrowing.
     */
    private j c(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        h partial = null;
        try {
            partial = h.a.a(input, registry);
        } catch (ae ex) {
            partial = (h) ex.a();
            throw ex;
        } finally {
            if (partial != null) {
                a(partial);
            }
        }
        return this;
    }

    static j access$2200() {
        return new j();
    }

    private j f() {
        return new j().a(g());
    }

    @Override
    public final com.google.tagmanager.a.b a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        return c(input, registry);
    }

    @Override
    public final com.google.tagmanager.a.u a(com.google.tagmanager.a.s message) {
        return a((h) message);
    }

    @Override
    public final al b(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        return c(input, registry);
    }

    @Override
    public final com.google.tagmanager.a.u c() {
        return f();
    }

    @Override
    public final Object clone() {
        return f();
    }

    @Override
    public final com.google.tagmanager.a.b d() {
        return f();
    }

    @Override
    public final ak m() {
        return h.a();
    }

    @Override
    public final ak e() {
        h partial = g();
        if (partial.i()) {
            return partial;
        }
        throw new bc();
    }

    /**
     * Matches h.i(): the builder is initialized only when field 2 (bit 2) is set.
     */
    @Override
    public final boolean i() {
        return (this.a & 2) == 2;
    }

    @Override
    public final com.google.tagmanager.a.s b() {
        return h.a();
    }

    /**
     * An owned list is frozen and bit 1 cleared, because the new message now shares it and later
     * merges must copy it first. The remaining bits shift down one place. For example a=22 (bits
     * 2, 4 and 16) gives e=1|2|8=11.
     */
    private h g() {
        h result = new h(this, (byte) 0);
        int from = this.a;
        int to = (this.a & 1) == 1 ? 1 : 0;
        if (to != 0) {
            this.b = Collections.unmodifiableList(this.b);
            this.a &= -2;
        }
        result.f = this.b;
        // The variable is reused here; the list has no bit in the message, so this starts h's bit
        // 1 from builder bit 2.
        to = ((from & 2) == 2 ? 1 : 0);
        result.g_2 = this.c;
        if ((from & 4) == 4) {
            to |= 2;
        }
        result.h = this.d;
        if ((from & 8) == 8) {
            to |= 4;
        }
        result.i = this.e;
        if ((from & 16) == 16) {
            to |= 8;
        }
        result.j_2 = this.f;
        result.e = to;
        return result;
    }

    /**
     * An empty builder list adopts the message's list as is and clears bit 1. Otherwise the list
     * is copied once into an ArrayList before addAll. For example, holding [1,2] borrowed from
     * message A and merging [3] gives a new [1,2,3], while A's list stays [1,2].
     */
    public final j a(h message) {
        if (message != h.a()) {
            if (!message.f.isEmpty()) {
                if (this.b.isEmpty()) {
                    this.b = message.f;
                    this.a &= -2;
                } else {
                    if ((this.a & 1) != 1) {
                        this.b = new ArrayList(this.b);
                        this.a |= 1;
                    }
                    this.b.addAll(message.f);
                }
            }
            if (message.c()) {
                this.a |= 2;
                this.c = message.d();
            }
            if (message.e()) {
                this.a |= 4;
                this.d = message.f();
            }
            if (message.g()) {
                this.a |= 8;
                this.e = message.h();
            }
            if (message.j()) {
                this.a |= 16;
                this.f = message.n();
            }
            // The message's unknown bytes are passed through the inherited h() and a(...).
            a(h().a(message.d));
        }
        return this;
    }
}
