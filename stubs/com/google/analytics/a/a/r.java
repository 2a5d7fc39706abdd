// Stand-in for GTM's Resource.Builder (obfuscated as com.google.analytics.a.a.r), only the members the Resource leftover uses.
// Merging keeps the last non-default message whole.
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.bc;

public final class r extends com.google.tagmanager.a.u {
    private p a = p.a();

    r() {
    }

    static r access$2200() {
        return new r();
    }

    public final r a(p message) {
        if (message != p.a()) {
            this.a = message;
        }
        return this;
    }

    @Override
    public final com.google.tagmanager.a.b a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        return a(p.a.a(input, registry));
    }

    @Override
    public final al b(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
        return a(p.a.a(input, registry));
    }

    @Override
    public final com.google.tagmanager.a.u a(com.google.tagmanager.a.s message) {
        return a((p) message);
    }

    @Override
    public final com.google.tagmanager.a.s b() {
        return p.a();
    }

    @Override
    public final com.google.tagmanager.a.u c() {
        return new r().a(this.a);
    }

    @Override
    public final com.google.tagmanager.a.b d() {
        return c();
    }

    @Override
    public final ak e() {
        if (!this.a.i()) {
            throw new bc();
        }
        return this.a;
    }

    @Override
    public final boolean i() {
        return this.a.i();
    }

    @Override
    public final ak m() {
        return p.a();
    }
}
