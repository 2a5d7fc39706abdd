/*
 * Checks the owner z for inactivity: it calls k() and stops, or it schedules a fresh copy of
 * itself on a.m after a.s.
 */
package com.google.analytics.tracking.android;

import java.util.TimerTask;

final class ae extends TimerTask {
    final z a;

    private ae(z owner) {
        this.a = owner;
    }

    ae(z owner, byte unused) {
        this(owner);
    }

    @Override
    public final void run() {
        // All three must hold: state is ad.b, a.i is empty, and a.a plus a.s is less than a.r.a().
        if ((a.b == ad.b) && (a.i.isEmpty()) && (a.a + a.s < a.r.a())) {
            ar.c("Disconnecting due to inactivity");
            a.k();
            return;
        }
        a.m.schedule(new ae(a), a.s);
    }
}
