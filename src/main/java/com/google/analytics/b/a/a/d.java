/*
 * Builds an immutable b message field by field and merges in parsed or existing b instances. Bit
 * field a records two things: which scalar fields were set, and which of the five lists this
 * builder owns as a private ArrayList. l() packs the set-field bits into the message. It also
 * wraps each owned list as unmodifiable and gives up ownership, so the builder and the built
 * message can share lists. Any later add or merge copies a list that is no longer owned before
 * changing it.
 */
package com.google.analytics.b.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.bc;
import com.google.tagmanager.a.j;
import com.google.tagmanager.a.n;
import com.google.tagmanager.a.s;
import com.google.tagmanager.a.u;
import com.google.tagmanager.a.v;
import com.google.tagmanager.a.w;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class d extends v implements i {

    /**
     * Set-field bits are 0x1, 0x2, 0x20, 0x40, 0x80, 0x100 and 0x800. List-ownership bits are 0x4
     * for d, 0x8 for e, 0x10 for f, 0x200 for k and 0x400 for l.
     */
    private int a;

    private g b_4 = g.STRING;

    private Object c = "";

    private long i;

    /**
     * Every list starts as the shared empty list with its ownership bit clear, so the first add
     * copies it into a new ArrayList.
     */
    private List<b> d = Collections.emptyList();

    private List<b> e = Collections.emptyList();

    private Object g_2 = "";

    private Object h = "";

    private boolean j;

    private boolean m;

    private List<e> l = Collections.emptyList();
    private List<b> k = Collections.emptyList();
    private List<b> f = Collections.emptyList();

    d() {
    }

    private d c(j input, n extensionRegistry)
            throws ae {
        b partial = null;

        b parsed;
        try {
            try {
                // If parsing throws ae, the exception carries the partly read message, which is
                // kept in partial so the outer handler can merge it before rethrowing.
                parsed = b.a.a(input, extensionRegistry);
            } catch (ae parseError) {
                partial = (b) parseError.a();
                throw parseError;
            }
        } catch (Throwable thrown) {
            // keep whatever was read before the failure
            if (partial != null) {
                a(partial);
            }
            throw thrown;
        }
        a(parsed);
        return this;
    }

    private d k() {
        return new d().a(l());
    }

    /**
     * The builder's set-field bits are renumbered into the message's compact bits and list bits
     * are dropped. Example: with a = 0x25 (bits 0x1, 0x20 and 0x4), from_bit ends up 0x5. Because
     * bit 0x4 was set, d is frozen and a becomes 0x21.
     */
    private b l() {
        int from_bit = 1 & a;
        b item = new b(this, (byte) 0);

        if ((a & 0x1) == 0x1) {
            from_bit |= 0x1;
        }
        item.f = this.b_4;
        if ((this.a & 0x2) == 2) {
            from_bit |= 0x2;
        }
        item.g_2 = this.c;
        if ((this.a & 0x4) == 4) {
            // Freezing the list and clearing the ownership bit lets the message hold the list
            // without a copy. A later add through n() then copies it instead of changing the
            // message's list.
            this.d = Collections.unmodifiableList(this.d);
            this.a &= -5;
        }
        item.h = this.d;
        if ((this.a & 0x8) == 8) {
            this.e = Collections.unmodifiableList(this.e);
            this.a &= -9;
        }
        item.i = this.e;
        if ((this.a & 0x10) == 16) {
            this.f = Collections.unmodifiableList(this.f);
            this.a &= -17;
        }
        item.j = this.f;
        if ((this.a & 0x20) == 32) {
            from_bit |= 0x4;
        }
        item.k = this.g_2;
        if ((this.a & 0x40) == 64) {
            from_bit |= 0x8;
        }
        item.l_2 = this.h;
        if ((this.a & 0x80) == 128) {
            from_bit |= 0x10;
        }
        item.m = this.i;
        if ((this.a & 0x100) == 256) {
            from_bit |= 0x20;
        }
        item.n = this.j;
        if ((this.a & 0x200) == 512) {
            this.k = Collections.unmodifiableList(this.k);
            this.a &= -513;
        }
        item.o = this.k;
        if ((this.a & 0x400) == 1024) {
            this.l = Collections.unmodifiableList(this.l);
            this.a &= -1025;
        }

        item.p = this.l;
        if ((this.a & 0x800) == 2048) {
            from_bit |= 0x40;
        }
        item.q = this.m;
        item.e_2 = from_bit;
        return item;
    }

    /**
     * Makes d a private mutable list if it is not one already. o() and p() do the same for e and
     * f.
     */
    private void n() {
        if ((this.a & 0x4) != 4) {
            this.d = new ArrayList<>(this.d);
            this.a |= 4;
        }
    }

    private void o() {
        if ((this.a & 0x8) != 8) {
            this.e = new ArrayList<>(this.e);
            this.a |= 8;
        }
    }

    private void p() {
        if ((this.a & 0x10) != 16) {
            this.f = new ArrayList<>(this.f);
            this.a |= 16;
        }
    }

    /**
     * Building freezes the owned lists exactly as l() does, even if the check then throws bc.
     */
    public final b a() {
        b item = l();

        if (!item.i()) {
            throw new bc();
        }

        return item;
    }

    public final d a(long value) {
        this.a |= 128;
        this.i = value;

        return this;
    }

    public final d a(b item) {
        // Merging the default instance changes nothing.
        if (item == b.a()) {
            return this;
        }
        // Only fields the incoming message marks as present are copied, each through its setter so
        // the has-bit is set too.
        if (item.c()) {
            a(item.d());
        }

        if (item.e()) {
            this.a |= 2;
            this.c = item.g_2;
        }
        if (!item.h.isEmpty()) {
            // An empty builder list adopts the incoming list without copying and clears its
            // ownership bit. Otherwise the builder takes its own copy and appends, so entries from
            // both sides are kept in order.
            if (this.d.isEmpty()) {
                this.d = item.h;
                this.a &= -5;
            } else {
                n();
                this.d.addAll(item.h);
            }
        }
        if (!item.i.isEmpty()) {
            if (this.e.isEmpty()) {
                this.e = item.i;
                this.a &= -9;
            } else {
                o();
                this.e.addAll(item.i);
            }
        }
        if (!item.j.isEmpty()) {
            if (this.f.isEmpty()) {
                this.f = item.j;
                this.a &= -17;
            } else {
                p();
                this.f.addAll(item.j);
            }
        }
        if (item.f()) {
            this.a |= 32;
            this.g_2 = item.k;
        }
        if (item.g()) {
            this.a |= 64;
            this.h = item.l_2;
        }
        if (item.h()) {
            a(item.j());
        }

        if (item.n()) {
            a(item.o());
        }
        if (!item.o.isEmpty()) {
            if (this.k.isEmpty()) {
                this.k = item.o;
                this.a &= -513;
            } else {
                // k and l have no helper like n(), so the copy-before-append step is written
                // inline here.
                if ((this.a & 0x200) != 512) {
                    this.k = new ArrayList<>(this.k);
                    this.a |= 512;
                }
                this.k.addAll(item.o);
            }
        }
        if (!item.p.isEmpty()) {
            if (this.l.isEmpty()) {
                this.l = item.p;
                this.a &= -1025;
            } else {
                if ((this.a & 0x400) != 1024) {
                    this.l = new ArrayList<>(this.l);
                    this.a |= 1024;
                }
                this.l.addAll(item.p);
            }
        }

        if (item.p()) {
            b(item.q());
        }
        a((w) item);
        a(h().a(item.d_2));

        return this;
    }

    public final d a(g value) {
        // Null is rejected, and bit 0x1 is set. i() requires bit 0x1, so a builder never given a g
        // value is not initialized.
        if (value == null) {
            throw new NullPointerException();
        }
        this.a |= 1;
        this.b_4 = value;

        return this;
    }

    public final d a(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.a |= 2;
        this.c = value;

        return this;
    }

    public final d a(boolean value) {
        this.a |= 256;
        this.j = value;

        return this;
    }

    @Override
    public final com.google.tagmanager.a.b a(j input, n extensionRegistry)
            throws ae {
        return c(input, extensionRegistry);
    }

    @Override
    public final u a(s message) {
        // Any message that is not a b fails this cast with ClassCastException.
        return a((b) message);
    }

    public final d b(b value) {
        if (value == null) {
            throw new NullPointerException();
        }
        n();
        this.d.add(value);

        return this;
    }

    public final d b(boolean value) {
        this.a |= 2048;
        this.m = value;

        return this;
    }

    @Override
    public final al b(j input, n extensionRegistry) throws ae {
        return c(input, extensionRegistry);
    }

    @Override
    public final s b() {
        return b.a();
    }

    public final d c(b value) {
        if (value == null) {
            throw new NullPointerException();
        }
        o();
        this.e.add(value);

        return this;
    }

    @Override
    public final u c() {
        // k() builds a fresh d and merges l() into it. The copy and this builder then share frozen
        // lists until either one writes to them.
        return k();
    }

    @Override
    public final Object clone() {
        return k();
    }

    public final d d(b value) {
        if (value == null) {
            throw new NullPointerException();
        }
        p();
        this.f.add(value);

        return this;
    }

    @Override
    public final com.google.tagmanager.a.b d() {
        return k();
    }

    @Override
    public final ak e() {
        return a();
    }

    @Override
    public final v f() {
        return k();
    }

    @Override
    public final boolean i() {
        // The result is true only if bit 0x1 is set, every element of d, e, f and k passes its own
        // i(), and j() agrees. If bit 0x1 is missing, the result is false without checking
        // anything else.
        if ((this.a & 0x1) == 1) {
            for (int index = 0; index < this.d.size(); index++) {
                if (!this.d.get(index).i()) {
                    return false;
                }
            }
            for (int index = 0; index < this.e.size(); index++) {
                if (!this.e.get(index).i()) {
                    return false;
                }
            }
            for (int index = 0; index < this.f.size(); index++) {
                if (!this.f.get(index).i()) {
                    return false;
                }
            }
            for (int index = 0; index < this.k.size(); index++) {
                if (!this.k.get(index).i()) {
                    return false;
                }
            }
            if (j()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final ak m() {
        return b.a();
    }

}
