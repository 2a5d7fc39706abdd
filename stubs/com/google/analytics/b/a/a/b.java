// Stand-in for GTM's TypeSystem.Value message (obfuscated as com.google.analytics.b.a.a.b), only the members the leftovers use.
// Built through its builder d; reading one from the wire is not part of the leftovers.
package com.google.analytics.b.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.ao;
import com.google.tagmanager.a.u;
import com.google.tagmanager.a.w;

import java.util.Collections;
import java.util.List;

public final class b extends w implements i {
    public static ao<b> a = new ao<b>() {
        @Override
        public b a(com.google.tagmanager.a.j input, com.google.tagmanager.a.n registry) throws ae {
            // This stub's parser always throws, while a protoc-generated parser reads the
            // message's fields from the input and returns a new message.
            throw new ae("Value messages are not read here.");
        }
    };

    private static final b DEFAULT = new b();

    final com.google.tagmanager.a.g d_2;
    int e_2;
    g f;
    Object g_2;
    List<b> h;
    List<b> i;
    List<b> j;
    Object k;
    Object l_2;
    long m;
    boolean n;
    List<b> o;
    List<e> p;
    boolean q;

    private b() {
        this.d_2 = com.google.tagmanager.a.g.a;
        this.f = g.STRING;
        this.g_2 = "";
        this.h = Collections.emptyList();
        this.i = Collections.emptyList();
        this.j = Collections.emptyList();
        this.k = "";
        this.l_2 = "";
        this.o = Collections.emptyList();
        this.p = Collections.emptyList();
    }

    b(u builder, byte marker) {
        this.d_2 = builder.h();
    }

    public static b a() {
        return DEFAULT;
    }

    @Override
    public final ao<b> b() {
        return a;
    }

    public final boolean c() {
        return (this.e_2 & 1) == 1;
    }

    public final g d() {
        return this.f;
    }

    public final boolean e() {
        return (this.e_2 & 2) == 2;
    }

    public final boolean f() {
        return (this.e_2 & 4) == 4;
    }

    public final boolean g() {
        return (this.e_2 & 8) == 8;
    }

    public final boolean h() {
        return (this.e_2 & 16) == 16;
    }

    public final long j() {
        return this.m;
    }

    public final boolean n() {
        return (this.e_2 & 32) == 32;
    }

    public final boolean o() {
        return this.n;
    }

    public final boolean p() {
        return (this.e_2 & 64) == 64;
    }

    public final boolean q() {
        return this.q;
    }

    // A value needs its type.
    @Override
    public final boolean i() {
        return c();
    }

    @Override
    public final al k() {
        return new d().a(this);
    }

    @Override
    public final al l() {
        return new d();
    }

    @Override
    public final ak m() {
        return DEFAULT;
    }
}
